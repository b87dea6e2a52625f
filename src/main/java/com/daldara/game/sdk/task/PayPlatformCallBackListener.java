package com.daldara.game.sdk.task;

/**
 * 支付结果回调（主线程）
 */
public interface PayPlatformCallBackListener {

    /**
     * @param pCode 1 已支付，2 用户取消，其他 失败或未支付
     */
    void callBack(int pCode, String msg);
}
