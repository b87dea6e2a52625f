/*
 * Runs an Alipay payment in two stages. doAlipay posts the order number, amount and product name,
 * signed by NewFetchSdkUrlParams, to the pay host's order_info endpoint. A JSON reply with status
 * "1" supplies orderInfo, which pay hands to PayTask on a background thread. A non-200 reply, a
 * rejected status or a network error reaches the listener as code 0.
 */
package com.daldara.game.sdk.task.alipay;

import android.app.Activity;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.daldara.game.common.TwitterRestClient;
import com.daldara.game.common.code.impl.JsonObjectCoder;
import com.daldara.game.sdk.SdkManager;
import com.daldara.game.sdk.task.NewFetchSdkUrlParams;
import com.daldara.game.sdk.task.PayPlatformCallBackListener;
import com.daldara.game.sdk.task.SdkAsyncHttpStandardResponseHandler;
import com.daldara.game.sdk.util.SdkUrl;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付宝支付：向支付服务取该订单签好名的支付宝订单串，再交给支付宝的 PayTask；结果在主线程回调
 * （resultStatus 9000 已支付 → 1，6001 用户取消 → 2，其他 → 0）。
 */
public class Alipay {

    private final Activity mActivity;

    public Alipay(Activity activity) {
        mActivity = activity;
    }

    /**
     * @param flag 支付方式标记（调用方固定传1）
     */
    public void doAlipay(String productName, String money, String orderNum, int flag,
                         final PayPlatformCallBackListener listener) {
        Map<String, String> postMap = new HashMap<>();
        postMap.put("orderNum", orderNum);
        postMap.put("money", money);
        postMap.put("product", productName);
        // The signed map carries the common fields plus these three; flag is not sent.
        TwitterRestClient.post(SdkUrl.getNewPayUrl("/alipay/order_info"), new NewFetchSdkUrlParams(mActivity).fetchParams(postMap),
                new SdkAsyncHttpStandardResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Map<String, String> headers, byte[] responseBody) {
                        Map<String, Object> map = (Map<String, Object>) new JsonObjectCoder().decode(new String(responseBody), null);
                        // Success needs HTTP 200, a decodable body and status "1"; String.valueOf
                        // makes a numeric 1 and the string "1" match alike.
                        if (statusCode == 200 && map != null && "1".equals(String.valueOf(map.get("status")))) {
                            pay(map.get("orderInfo").toString(), listener);
                        } else {
                            // The server's msg is appended directly when present: msg "x" gives
                            // 支付失败x; otherwise only the prefix is sent.
                            listener.callBack(0, "支付失败" + (map != null && map.get("msg") != null ? map.get("msg") : ""));
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Map<String, String> headers, byte[] responseBody, Throwable error) {
                        // Network errors put a space between the prefix and the exception message.
                        listener.callBack(0, "支付失败 " + error.getMessage());
                    }
                });
    }

    /**
     * PayTask 会阻塞，不能在主线程调用
     */
    private void pay(final String orderInfo, final PayPlatformCallBackListener listener) {
        // Each payment gets a new thread because payV2 blocks until the Alipay flow ends.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Map<String, String> result = new PayTask(mActivity).payV2(orderInfo, true);
                Log.d(SdkManager.DaldaRaSdkTag, "支付宝支付结果 -> " + result);
                // Switches back so that the listener runs on the main thread, as
                // PayPlatformCallBackListener expects.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String status = result.get("resultStatus");
                        if ("9000".equals(status)) {
                            listener.callBack(1, "支付成功");
                        } else if ("6001".equals(status)) {
                            listener.callBack(2, "支付已取消");
                        } else {
                            // memo carries Alipay's own description of a status other than 9000 or
                            // 6001.
                            listener.callBack(0, "支付失败" + result.get("memo"));
                        }
                    }
                });
            }
        }).start();
    }
}
