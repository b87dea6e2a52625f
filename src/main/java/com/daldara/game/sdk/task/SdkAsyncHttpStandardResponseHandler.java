package com.daldara.game.sdk.task;

/**
 * 不带界面的请求回调，进度与提示由调用方处理
 */
public abstract class SdkAsyncHttpStandardResponseHandler extends SdkAsyncHttpResponseHandler {
}
