package com.daldara.game.sdk.platform;

/**
 * 平台SDK回调SDK：1 初始化成功，2 初始化失败，3 登录成功（msg为ChannelUser JSON），4 取消登录，5 登录失败，
 * 6 支付成功，7 取消支付，8 支付失败，9 支付已提交。isShowBrProgress：初始化/登录时表示是否显示SDK进度框。
 */
public interface PlatformCallBackListener {
    void callBack(int resultCode, String msg, boolean isShowBrProgress);
}
