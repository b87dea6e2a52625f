/*
 * Starts a purchase from the order held in SdkManager.payData. The order fields and the platform's
 * pay-way code are posted to the server's /game/init endpoint. The reply's payMode then chooses
 * between two paths: opening SDKActivity for the built-in pay page, or handing the server-issued
 * order number and amount to the platform SDK. The platform SDK's results come back through one
 * shared listener, which turns them into pay-listener codes 221, 222 or 223. The singleton keeps
 * the last activity, web view and platform SDK between these steps.
 */
package com.daldara.game.sdk.platform;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.daldara.game.common.TwitterRestClient;
import com.daldara.game.common.code.impl.JsonObjectCoder;
import com.daldara.game.sdk.DaldaRaSdkSetting;
import com.daldara.game.sdk.SdkManager;
import com.daldara.game.sdk.activity.SDKActivity;
import com.daldara.game.sdk.task.NewFetchSdkUrlParams;
import com.daldara.game.sdk.task.SdkAsyncHttpStandardResponseHandler;
import com.daldara.game.sdk.util.DaldaRaProgress;
import com.daldara.game.sdk.util.SdkUrl;
import com.daldara.game.sdk.util.Utils;
import com.daldara.game.sdk.view.pay.PayWebView;

import java.util.HashMap;
import java.util.Map;

public class PlatformPay {

    /**
     * 平台支付方式code
     */
    private String mPayWayCode;
    /**
     * Created lazily by getInstance and then reused for every later payment.
     */
    private static PlatformPay mInstance = null;
    private IPlatformSdk mPlatformSdk;
    /**
     * Refreshed by platformPay and platformSdkPay; the server-error toast is shown on it.
     */
    private Activity mActivity;
    /**
     * Set only by platformSdkPay. When it is non-null, the platform listener reports codes 6 and 9
     * and closes this view, and it ignores every other code.
     */
    private PayWebView mPayWebView;
    private DaldaRaSdkSetting mBoRanSdkSetting;

    /**
     * The constructor reads the SDK setting on the first call, so SdkManager.defaultSDK() must
     * already hold its setting by then.
     */
    public static PlatformPay getInstance() {
        if (mInstance == null) {
            synchronized (PlatformPay.class) {
                if (mInstance == null) {
                    mInstance = new PlatformPay();
                }
            }
        }
        return mInstance;
    }

    /**
     * Returns this so it can be chained off getInstance(). With no platform SDK set, the pay-way
     * code falls back to "boRan" and platformSdkPay does nothing.
     */
    public PlatformPay setPlatformSdk(IPlatformSdk platformSdk) {
        mPlatformSdk = platformSdk;
        return this;
    }

    private PlatformPay() {
        mBoRanSdkSetting = SdkManager.defaultSDK().getBoRanSdkSetting();
    }

    /**
     * Entry point for a payment; the activity is stored first so the response handler's toast has
     * a target.
     */
    public void platformPay(Activity activity) {
        mActivity = activity;
        initPayChannel(activity);
    }

    /**
     * 初始化支付渠道源信息
     */
    private void initPayChannel(final Activity activity) {
        Log.d(SdkManager.DaldaRaSdkTag, "调用方法 -> 初始化支付数据信息 initPayChannel()");
        //接口验签所需要的参数参数
        Map<String, String> postMap = new HashMap<>();
        if (mPlatformSdk != null) {
            mPayWayCode = mPlatformSdk.getPayWayCode(activity);
        } else {
            mPayWayCode = "boRan";
        }
        // The float amount goes out as Java prints it, so 6f is sent as "6.0".
        postMap.put("money", String.valueOf(SdkManager.payData.getMoney()));
        postMap.put("serverId", SdkManager.payData.getServerId());
        postMap.put("roleId", SdkManager.payData.getRoleId());
        // The sign is computed while the map holds only money, serverId and roleId, so only those
        // three values are covered by it. The fields added below are sent unsigned.
        postMap.put("sign", SdkUrl.getSign(postMap, "YOUR_SIGN_KEY"));
        postMap.put("extInfo", SdkManager.payData.getExtInfo());
        postMap.put("roleName", SdkManager.payData.getRoleName());
        postMap.put("payWayCode", mPayWayCode);
        postMap.put("product", SdkManager.payData.getProductName());
        // The map goes through NewFetchSdkUrlParams before posting; the handler's callbacks below
        // receive the outcome.
        TwitterRestClient.post(SdkUrl.getNewPayUrl("/game/init"), new NewFetchSdkUrlParams(activity).fetchParams(postMap), new SdkAsyncHttpStandardResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Map<String, String> headers, byte[] responseBody) {
                String responseString = new String(responseBody);
                Log.d(SdkManager.DaldaRaSdkTag, "初始化支付数据信息JSON结果 -> " + responseString);
                // Only 200 is parsed. Any other status that reaches onSuccess is reported as
                // failure 222 with the "pay mode 3" message.
                if (statusCode == 200) {
                    // The decoded map is used without checks, so a reply that lacks status,
                    // payMode or a readable number throws here instead of calling the listener.
                    Map<String, Object> dataMap = (Map<String, Object>) new JsonObjectCoder().decode(responseString, null);
                    // Status 1 means the server accepted the order. Any other status shows the
                    // server "msg" as a toast and reports it to the pay listener as failure 222.
                    if (Integer.parseInt(dataMap.get("status").toString()) == 1) {
                        // 1.波然自己的支付
                        // 2.平台SDK支付
                        if ((Integer.parseInt(dataMap.get("payMode").toString()) != 1) &&
                                !SdkManager.defaultSDK().getPlatformName().equals("yxchannelmain")) {
                            final Map<String, Object> orderDataMap = (Map<String, Object>) dataMap.get("orderInfo");
                            // The platform SDK call is posted to the UI thread, so its payment
                            // screens start from there.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // A null web view makes the platform listener use its second
                                    // branch, which reports every code to the pay listener.
                                    platformSdkPay(activity, orderDataMap.get("orderNum").toString(), orderDataMap.get("orderMoney").toString(), null);
                                }
                            });
                        } else {
                            boRanPay(activity);
                        }
                    } else {
                        String errMsg = dataMap.get("msg").toString();
                        Utils.getInstance().toast(mActivity, errMsg);
                        SdkManager.defaultSDK().getOnPayListener().callBack(222, errMsg);
                    }
                } else {
                    SdkManager.defaultSDK().getOnPayListener().callBack(222, "支付失败 pay mode 3（statusCode=" + statusCode + "）");
                }
            }

            @Override
            public void onFailure(int statusCode, Map<String, String> headers, byte[] responseBody, Throwable error) {
                SdkManager.defaultSDK().getOnPayListener().callBack(222, "支付失败 pay mode 1（statusCode=" + statusCode + "_error=" + (error != null ? error.toString() : "") + "）");
                Log.d(SdkManager.DaldaRaSdkTag, "初始化支付数据信息失败 -> " + (error != null ? error.getMessage() : ""));

            }

            @Override
            public void onFinish() {
                // onFinish dismisses the progress dialog after both success and failure.
                DaldaRaProgress.getInstance(activity).dismissProgress();
            }
        });
    }

    /**
     * 波然支付
     *
     * @param activity
     */
    private void boRanPay(Activity activity) {
        // KEY_POSITION 2 tells SDKActivity which screen to open; the order fields travel as
        // extras.
        Intent intent = new Intent(activity, SDKActivity.class);
        intent.putExtra("KEY_POSITION", 2);
        intent.putExtra("KEY_MONEY", SdkManager.payData.getMoney());
        intent.putExtra("KEY_PRDUCTNAME", SdkManager.payData.getProductName());
        intent.putExtra("KEY_EXTINFO", SdkManager.payData.getExtInfo());
        intent.putExtra("KEY_SERVERID", SdkManager.payData.getServerId());
        intent.putExtra("KEY_ROLEID", SdkManager.payData.getRoleId());
        intent.putExtra("KEY_ROLENAME", SdkManager.payData.getRoleName());
        activity.startActivity(intent);
    }

    /**
     * 接入平台SDK支付
     *
     * @param activity
     * @param orderNum
     * @param money
     * @param payWebView
     */
    public void platformSdkPay(Activity activity, String orderNum, String money, PayWebView payWebView) {
        mPayWebView = payWebView;
        mActivity = activity;
        //此订单为服务端生成订单，下面为商户自身支付订单
        SdkManager.payData.setBoRanOrderNum(orderNum);
        SdkManager.payData.setMoney(Float.valueOf(money));
        if (mPlatformSdk != null) {
            mPlatformSdk.payPlatformSdk(activity, SdkManager.payData, mBoRanSdkSetting, mPlatformCallBackListener);
        }
    }

    /**
     * 接入平台sdk回调
     */
    private PlatformCallBackListener mPlatformCallBackListener = new PlatformCallBackListener() {
        @Override
        public void callBack(int code, String msg, boolean isShowBrProgress) {
            Log.d("PlatformPay", "code:" + code + "--msg:" + msg);
            if (mPayWebView != null) {
                switch (code) {
                    case 9:
                    case 6:
                        SdkManager.defaultSDK().getOnPayListener().callBack(223, msg);
                        mPayWebView.close();
                        break;
                    default:
                        break;
                }
            } else {
                // Example: code 8 from a platform reports 222 "支付失败", and 7 reports 221 cancelled.
                // Both 6 and 9 report 223, with 6 forwarding the platform's message.
                switch (code) {
                    case 6:
                        SdkManager.defaultSDK().getOnPayListener().callBack(223, msg);
                        break;
                    case 7:
                        SdkManager.defaultSDK().getOnPayListener().callBack(221, "支付已取消");
                        break;
                    case 9:
                        SdkManager.defaultSDK().getOnPayListener().callBack(223, "支付完成，等待结果");
                        break;
                    default:
                        SdkManager.defaultSDK().getOnPayListener().callBack(222, "支付失败");
                        break;
                }
            }
        }
    };
}
