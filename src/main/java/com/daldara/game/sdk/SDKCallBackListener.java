package com.daldara.game.sdk;

/**
 * SDK结果回调：code见各接口说明（101/103 初始化，210/211/212 登录，221/222/223 支付...），msg可能为null。
 */
public interface SDKCallBackListener {
    void callBack(int code, String msg);
}
