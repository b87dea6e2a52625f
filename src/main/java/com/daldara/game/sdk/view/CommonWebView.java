/*
 * Hosts a web page inside the SDK's activity and exposes a JavaScript bridge named appAndroidJS
 * through which the page can close the activity, log the user out, update the locally stored
 * password, report identity checks, start a payment, go back, probe for an installed app and copy
 * text. The constructor configures the view and then loads the given URL, so the bridge and
 * clients exist before the first page runs. Bridge methods are called from the WebView's
 * background bridge thread, so most of them post their work to the main looper before touching the
 * activity or the view. Results go back to the page by loading javascript: URLs that call page
 * functions.
 */
package com.daldara.game.sdk.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.daldara.game.common.code.impl.MD5Encode;
import com.daldara.game.sdk.SdkManager;
import com.daldara.game.sdk.data.LoginHistoryService;
import com.daldara.game.sdk.task.PayPlatformCallBackListener;
import com.daldara.game.sdk.task.alipay.Alipay;
import com.daldara.game.sdk.util.UserCookies;
import com.daldara.game.sdk.util.Utils;
import com.daldara.game.sdk.view.web.BoRanWebChromeClient;
import com.daldara.game.sdk.view.web.BoRanWebViewClient;
import com.daldara.game.sdk.view.web.BoRanWebViewDownLoadListener;

import java.util.Locale;

public class CommonWebView extends WebView {
    /**
     * The activity that bridge calls and the back key finish; also passed to the web clients and
     * download listener.
     */
    private Activity mActivity;
    private String mUrl;
    /**
     * Fetched once in the constructor and used only by copyText.
     */
    private ClipboardManager mClipboardManager;
    private BoRanWebChromeClient mBoRanWebChromeClient;

    public CommonWebView(Activity context, String url) {
        super(context);
        mActivity = context;
        mUrl = url;
        mClipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        initView();
    }

    /**
     * Configuration must come before loadUrl so the clients, key handling and the appAndroidJS
     * bridge are already attached when the first page loads.
     */
    private void initView() {
        configWebView();
        loadUrl(mUrl);
    }

    /**
     * JavaScript, DOM storage, file access and geolocation are enabled, caching is off
     * (LOAD_NO_CACHE), and saved form data, cache and history are cleared, so each instance starts
     * from a fresh page state.
     */
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void configWebView() {
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        WebSettings webSetting = getSettings();
        webSetting.setSaveFormData(false);
        webSetting.setUseWideViewPort(true);
        webSetting.setAllowFileAccess(true);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setBuiltInZoomControls(false);
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSetting.setDomStorageEnabled(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setGeolocationEnabled(true);
        this.requestFocus();
        this.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // Kept in a field because onActivityResult forwards activity results to this client.
        mBoRanWebChromeClient = new BoRanWebChromeClient(mActivity);
        this.setWebChromeClient(mBoRanWebChromeClient);
        this.setWebViewClient(new BoRanWebViewClient(mActivity, true, true));
        this.setDownloadListener(new BoRanWebViewDownLoadListener(mActivity));
        this.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View view, int keycode, KeyEvent event) {
                boolean handled = false;

                // On the home page, or before any page has loaded, back closes the activity;
                // elsewhere it navigates back
                if ((keycode == KeyEvent.KEYCODE_BACK)
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // A null URL means nothing has loaded yet; the marker string is matched
                    // anywhere in the URL, not only in the path.
                    if (getUrl() == null || getUrl().contains("_6lyx_init_home")) {
                        mActivity.finish();
                    } else {
                        goBack();
                    }
                    // Only the ACTION_DOWN of the back key is consumed; its ACTION_UP and every
                    // other key return false and get default handling.
                    handled = true;
                }
                return handled;
            }

        });
        this.requestFocus();
        this.clearCache(true);
        this.clearHistory();
        this.clearFormData();
        // Exposes JSInterfaceObj to page scripts as window.appAndroidJS; only its
        // @JavascriptInterface methods can be called from JavaScript.
        this.addJavascriptInterface(new JSInterfaceObj(), "appAndroidJS");
    }

    /**
     * The host activity must call this from its own onActivityResult; the chrome client is always
     * set by the constructor through configWebView.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mBoRanWebChromeClient != null) {
            mBoRanWebChromeClient.onActivityResult(requestCode, resultCode, data);
        }
    }

    private static String toJsStringLiteral(String value) {
        StringBuilder sb = new StringBuilder("\"");
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                sb.append(c);
            } else {
                sb.append(String.format(Locale.US, "\\u%04x", (int) c));
            }
        }
        return sb.append('"').toString();
    }

    /**
     * Returns true only when the package manager knows the package; null or empty names return
     * false without a lookup.
     */
    private boolean checkApkExist(Context context, String packageName) {
        if (packageName == null || "".equals(packageName)) {
            return false;
        }
        boolean result = false;
        try {
            context.getPackageManager().getApplicationInfo(
                    packageName, PackageManager.GET_META_DATA);
            result = true;
        } catch (PackageManager.NameNotFoundException e) {
            result = false;
        }
        return result;
    }

    /**
     * Every public method here is callable from page JavaScript and runs on the WebView's bridge
     * thread, not the UI thread.
     */
    class JSInterfaceObj {
        @android.webkit.JavascriptInterface
        public void exitWebView() {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    if (mActivity != null) {
                        mActivity.finish();
                    }
                }
            });
        }

        @android.webkit.JavascriptInterface
        public void userExit() {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    if (mActivity != null) {
                        if (SdkManager.defaultSDK().getOnLogoutListener() != null) {
                            UserCookies.getInstance(mActivity).clearUserInfo();
                            SdkManager.defaultSDK().getOnLogoutListener()
                                    .callBack(215, "注销");
                        }
                        mActivity.finish();
                    }
                }
            });
        }

        @android.webkit.JavascriptInterface
        public void changeAccount() {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    if (mActivity != null) {
                        if (SdkManager.defaultSDK().getOnLogoutListener() != null) {
                            UserCookies.getInstance(mActivity).clearUserInfo();
                            SdkManager.defaultSDK().getOnLogoutListener()
                                    .callBack(215, "注销");
                        }
                        mActivity.finish();
                    }
                }
            });
        }

        //修改密码 修改本地密码
        @android.webkit.JavascriptInterface
        public void onPwdChange(final String account, final String pwd) {
            // Empty account or password is ignored without posting anything.
            if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(pwd)) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        if (mActivity != null) {
                            if (UserCookies.getInstance(mActivity).isLogin()) {
                                // The new password is applied only when a user is logged in and
                                // the account from the page equals the stored account; otherwise
                                // the call does nothing.
                                if (UserCookies.getInstance(mActivity).getAccount().equals(account)) {
                                    // The plain password is encoded with the device id before
                                    // storage, so neither the cookie store nor the login history
                                    // keeps the text sent by the page.
                                    String finalNewPwd = new MD5Encode().authEncode(pwd, Utils.getInstance().getDeviceId(mActivity));
                                    UserCookies.getInstance(mActivity).pwdChange(finalNewPwd);
                                    // The cookie store is updated first; if the history update
                                    // throws, the error is only printed and the two stores can
                                    // disagree.
                                    try {
                                        new LoginHistoryService(mActivity).updatePwd(account, finalNewPwd);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                });
            }

        }

        //身份认证回调
        @android.webkit.JavascriptInterface
        public void identityAuthenticationCallBack(int code) {
            // Runs on the bridge thread without posting, so the authentication listener is called
            // on that thread; codes other than 250, 251 and 252, or a missing listener, produce no
            // callback.
            Log.d("JSInterfaceObj","code:"+code);
            if (SdkManager.defaultSDK().getOnAuthenticationListener() != null) {
                switch (code) {
                    case 250:
                        SdkManager.defaultSDK().getOnAuthenticationListener()
                                .callBack(250, "身份认证成功");
                        break;
                    case 251:
                       SdkManager.defaultSDK().getOnAuthenticationListener()
                                .callBack(251, "玩家身份认证失败");
                        break;
                    // Code 252 is reported to the listener as 251 with its own message, so
                    // listeners can tell it apart from 251 only by the message text.
                    case 252:
                        SdkManager.defaultSDK().getOnAuthenticationListener()
                                .callBack(251, "玩家跳过或取消身份认证");
                        break;
                    default:
                        break;
                }
            }

        }




        @android.webkit.JavascriptInterface
        public void androidAliPay(final String productName,
                                  final String money, final String orderNum) {
            // All three values must be non-empty or no payment starts and the page gets no
            // paySuccess or payFail call.
            if (!TextUtils.isEmpty(productName) && !TextUtils.isEmpty(money)
                    && !TextUtils.isEmpty(orderNum)) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        new Alipay(mActivity).doAlipay(productName, money, orderNum, 1, new PayPlatformCallBackListener() {

                            @Override
                            public void callBack(int pCode, String msg) {
                                // pCode 1 counts as success; any other code calls payFail. The
                                // order number is escaped with toJsStringLiteral, so paySuccess
                                // receives it as a string argument.
                                if (pCode == 1) {
                                    loadUrl("javascript: paySuccess("
                                            + toJsStringLiteral(orderNum) + ")");
                                } else {
                                    loadUrl("javascript: payFail(" + toJsStringLiteral(orderNum)
                                            + ")");
                                }
                            }
                        });

                    }
                });
            }
        }

        @android.webkit.JavascriptInterface
        public void webGoBack() {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    // With no back history this does nothing, unlike the back key, which finishes
                    // the activity on the home page.
                    if (canGoBack()) {
                        CommonWebView.super.goBack();
                    }
                }
            });
        }


        /**
         * 判断是否有微信
         */
        @android.webkit.JavascriptInterface
        public void haveWeChat() {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    // Reports 1 when the package com.tencent.mm is installed and 2 otherwise, by
                    // calling the page's haveWeChat function.
                    int code = 2;
                    if (checkApkExist(mActivity, "com.tencent.mm")) {
                        code = 1;
                    }
                    loadUrl("javascript: haveWeChat(" + code + ")");
                }
            });
        }


        @android.webkit.JavascriptInterface
        public void copyText(final String content) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // The clip has a null label; the toast is shown after every call, whatever the
                    // content.
                    mClipboardManager.setPrimaryClip(ClipData.newPlainText(null, content));
                    Toast.makeText(mActivity, "内容复制成功", Toast.LENGTH_SHORT).show();
                }
            });

        }

    }
}
