/*
 * Keeps at most one file request from the page waiting at a time. onShowFileChooser stores the
 * callback and starts the system chooser. The host Activity must forward its onActivityResult here
 * so the page gets its answer.
 */
package com.daldara.game.sdk.view.web;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 网页选择文件：打开系统的选择界面，结果由宿主Activity通过 onActivityResult 交回网页
 */
public class BoRanWebChromeClient extends WebChromeClient {

    /**
     * The host passes this code back; onActivityResult ignores every other request code.
     */
    public static final int REQUEST_FILE_CHOOSER = 0x5e1;
    private final Activity mActivity;
    private ValueCallback<Uri[]> mFilePathCallback;

    public BoRanWebChromeClient(Activity activity) {
        mActivity = activity;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        // A new request replaces one still waiting. The old callback is answered with null so the
        // page sees that earlier choice as cancelled.
        if (mFilePathCallback != null) {
            mFilePathCallback.onReceiveValue(null);
        }
        mFilePathCallback = filePathCallback;
        try {
            mActivity.startActivityForResult(fileChooserParams.createIntent(), REQUEST_FILE_CHOOSER);
            return true;
        } catch (ActivityNotFoundException e) {
            // Returning false after clearing the field tells WebView this callback will not be
            // answered.
            mFilePathCallback = null;
            return false;
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_FILE_CHOOSER && mFilePathCallback != null) {
            // A cancel, or a result without data, answers null. One picked file is answered as a
            // one-element array.
            Uri uri = resultCode != Activity.RESULT_OK || data == null ? null : data.getData();
            mFilePathCallback.onReceiveValue(uri == null ? null : new Uri[]{uri});
            mFilePathCallback = null;
        }
    }
}
