/*
 * Base handler for requests that show the shared progress dialog. A failure toasts a network error
 * on the given activity, and finish dismisses the dialog; subclasses supply onSuccess.
 */
package com.daldara.game.sdk.task;

import android.app.Activity;

import com.daldara.game.sdk.util.Utils;

import java.util.Map;

/**
 * 带等待框的请求回调：调用方先 Utils.showProgress，结束时在这里关闭；网络错误时提示。
 */
public abstract class SdkAsyncHttpProgressBarResponseHandler extends SdkAsyncHttpResponseHandler {

    private final Activity activity;

    public SdkAsyncHttpProgressBarResponseHandler(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Map<String, String> headers, byte[] responseBody, Throwable error) {
        Utils.getInstance().toast(activity, "网络异常，请稍后重试");
    }

    @Override
    public void onFinish() {
        // Dismisses whatever dialog DaldaRaProgress currently holds, not only one shown for this
        // request.
        Utils.getInstance().dismissProgress();
    }
}
