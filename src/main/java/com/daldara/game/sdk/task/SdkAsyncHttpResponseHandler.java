/*
 * Abstract base for request callbacks; onFinish is a no-op here, so a subclass overrides it only
 * when it needs end-of-request work, as UserAgeRequest.checkAge does.
 */
package com.daldara.game.sdk.task;

import java.util.Map;

/**
 * TwitterRestClient 的回调（主线程）：收到HTTP应答时 onSuccess（调用方自己判断状态码），网络错误时 onFailure，
 * 之后调用一次 onFinish。
 */
public abstract class SdkAsyncHttpResponseHandler {

    public abstract void onSuccess(int statusCode, Map<String, String> headers, byte[] responseBody);

    public abstract void onFailure(int statusCode, Map<String, String> headers, byte[] responseBody, Throwable error);

    public void onFinish() {
    }
}
