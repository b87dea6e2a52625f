/*
 * Builds the pay page address from the launching intent's extras plus the parameters that
 * NewFetchSdkUrlParams adds, then loads it with script enabled and the bridge exposed. Each bridge
 * call is posted to the main thread. Every outcome goes through payEnd, which reports only the
 * first one it sees. close() marks the payment as ended without reporting, because PlatformPay has
 * already reported.
 */
package com.daldara.game.sdk.view.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.daldara.game.sdk.SDKCallBackListener;
import com.daldara.game.sdk.SdkManager;
import com.daldara.game.sdk.platform.PlatformPay;
import com.daldara.game.sdk.task.NewFetchSdkUrlParams;
import com.daldara.game.sdk.task.PayPlatformCallBackListener;
import com.daldara.game.sdk.task.alipay.Alipay;
import com.daldara.game.sdk.util.SdkUrl;

import java.util.HashMap;
import java.util.Map;

/**
 * SDK支付页（SDKActivity 的 KEY_POSITION 2）：加载支付服务的支付页，页面脚本通过 window.appAndroidJS 选择
 * 支付宝（androidAliPay）、渠道支付（platformPay）或关闭（closePay）。结果只回调一次给 SdkManager 的支付监听：
 * 已支付223，取消或关闭支付页221，失败或未支付222，之后关闭支付页。
 */
public class PayWebView extends WebView {

    private final Activity mActivity;
    /**
     * Set once a result has gone out or close() has run. After that payEnd only logs, so the
     * detach that follows finish() does not add a second result.
     */
    private boolean isPayEnd;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public PayWebView(Activity activity) {
        super(activity);
        mActivity = activity;
        Intent intent = activity.getIntent();
        Map<String, String> postMap = new HashMap<>();
        // With no extra, the float is 0 and the value sent is "0.0". A value of 6.0f is sent as
        // "6.0".
        postMap.put("money", String.valueOf(intent.getFloatExtra("KEY_MONEY", 0)));
        postMap.put("product", intent.getStringExtra("KEY_PRDUCTNAME"));
        postMap.put("extInfo", intent.getStringExtra("KEY_EXTINFO"));
        postMap.put("serverId", intent.getStringExtra("KEY_SERVERID"));
        postMap.put("roleId", intent.getStringExtra("KEY_ROLEID"));
        postMap.put("roleName", intent.getStringExtra("KEY_ROLENAME"));
        Uri.Builder url = Uri.parse(SdkUrl.getNewPayUrl("/game/pay_page")).buildUpon();
        // Only the entries that fetchParams returns reach the address. appendQueryParameter
        // encodes each key and value.
        for (Map.Entry<String, String> entry : new NewFetchSdkUrlParams(activity).fetchParams(postMap).entrySet()) {
            url.appendQueryParameter(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        // Script and the appAndroidJS bridge are set up before loadUrl, so the page can call the
        // bridge as soon as it runs.
        getSettings().setJavaScriptEnabled(true);
        // Setting a WebViewClient keeps navigation inside this view instead of handing links to an
        // outside browser.
        setWebViewClient(new WebViewClient());
        addJavascriptInterface(new PayJsInterface(), "appAndroidJS");
        loadUrl(url.build().toString());
    }

    /**
     * 渠道支付成功后由 PlatformPay 调用（它已回调223）
     */
    public void close() {
        // The flag is set before finish(), so the detach that follows reports nothing and no 221
        // follows the earlier 223.
        isPayEnd = true;
        mActivity.finish();
    }

    /**
     * A null listener still uses up the single report, so a listener set afterwards hears nothing.
     */
    private void payEnd(int code, String msg) {
        Log.d(SdkManager.DaldaRaSdkTag, "SDK支付结果 -> " + code + " " + msg);
        if (!isPayEnd) {
            isPayEnd = true;
            SDKCallBackListener listener = SdkManager.defaultSDK().getOnPayListener();
            if (listener != null) {
                listener.callBack(code, msg);
            }
        }
    }

    /**
     * 支付页没有结果就被关闭（返回键、Activity销毁）时算作取消
     */
    @Override
    protected void onDetachedFromWindow() {
        // Each path that finishes the Activity ends here as well. Because those paths report
        // first, this 221 only goes out when nothing else has been reported.
        payEnd(221, "支付已取消");
        super.onDetachedFromWindow();
    }

    class PayJsInterface {

        @JavascriptInterface
        public void androidAliPay(final String productName, final String money, final String orderNum) {
            // Bridge methods are not called on the main thread, so the UI work is posted to the
            // main looper.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    new Alipay(mActivity).doAlipay(productName, money, orderNum, 1, new PayPlatformCallBackListener() {
                        @Override
                        public void callBack(int pCode, String msg) {
                            // Alipay code 1 becomes 223 and 2 becomes 221. Any other code, for
                            // example 0, becomes 222.
                            payEnd(pCode == 1 ? 223 : pCode == 2 ? 221 : 222, msg);
                            mActivity.finish();
                        }
                    });
                }
            });
        }

        @JavascriptInterface
        public void platformPay(final String orderNum, final String money) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Passing this view lets PlatformPay call close() after a success.
                    PlatformPay.getInstance().platformSdkPay(mActivity, orderNum, money, PayWebView.this);
                }
            });
        }

        @JavascriptInterface
        public void closePay() {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Reporting before finish() means the later detach finds isPayEnd already set.
                    payEnd(221, "支付已取消");
                    mActivity.finish();
                }
            });
        }
    }
}
