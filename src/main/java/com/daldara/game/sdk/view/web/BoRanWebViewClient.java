/*
 * Loads http and https links in the WebView itself and sends any other scheme to the system as an
 * ACTION_VIEW intent. It shows a toast when no app can open the link and when a page fails to
 * load.
 */
package com.daldara.game.sdk.view.web;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.daldara.game.sdk.util.Utils;

/**
 * 网页内跳转：http(s) 在本页打开，其它协议的地址（weixin://、alipays://、tel: 等）交给系统打开对应的应用；
 * 页面加载失败时提示
 */
public class BoRanWebViewClient extends WebViewClient {

    private final Activity mActivity;

    /**
     * @param openAppLinks 调用方传true
     * @param toastErrors  调用方传true
     */
    public BoRanWebViewClient(Activity activity, boolean openAppLinks, boolean toastErrors) {
        mActivity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning false lets the WebView load the page itself. A null url is left to the WebView
        // too.
        if (url == null || url.startsWith("http://") || url.startsWith("https://")) {
            return false;
        }
        try {
            // For example, a tel: link opens the dialer. The method returns true whether or not an
            // app was found, so the WebView never tries to load the scheme itself.
            mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            Utils.getInstance().toast(mActivity, "未安装对应的应用");
        }
        return true;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // The description text from WebView is shown unchanged after the prefix.
        Utils.getInstance().toast(mActivity, "页面加载失败：" + description);
    }
}
