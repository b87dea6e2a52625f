/*
 * The contract a platform SDK class loaded by AutoSdkPlugin implements. The SDK calls it for init,
 * login, payment, role reports, the floating view and exit, and results come back through
 * PlatformCallBackListener or SDKCallBackListener.
 */
package com.daldara.game.sdk.platform;

import android.app.Activity;
import android.view.KeyEvent;

import com.daldara.game.sdk.DaldaRaSdkSetting;
import com.daldara.game.sdk.SDKCallBackListener;
import com.daldara.game.sdk.data.bean.GameRoleInfo;

/**
 * 第三方平台（渠道）SDK接入接口，由 AutoSdkPlugin 按配置加载。
 */
public interface IPlatformSdk {

    /**
     * Receives the same setting object that the game filled in.
     */
    void initPlatformSdk(Activity activity, DaldaRaSdkSetting boRanSdkSetting, PlatformCallBackListener platformCallBackListener);

    void loginPlatformSdk(Activity activity, DaldaRaSdkSetting boRanSdkSetting, PlatformCallBackListener platformCallBackListener);

    /**
     * PayData carries the order number created on the server.
     */
    void payPlatformSdk(Activity activity, PayData payData, DaldaRaSdkSetting boRanSdkSetting, PlatformCallBackListener platformCallBackListener);

    /**
     * 平台名称，非空时替换默认的 "yxchannelmain"
     */
    String getPlatformName(Activity activity);

    void onLiuLianInitComplete(Activity activity, DaldaRaSdkSetting boRanSdkSetting);

    String getPayWayCode(Activity activity);

    /**
     * 生命周期转发，可为null
     */
    IPlatformSdkLifecycle getLifecycle();

    /**
     * Receives the game's role data to report.
     */
    void commitGameRole(GameRoleInfo gameRoleInfo);

    boolean exitGame(Activity activity, int keyCode, KeyEvent event, SDKCallBackListener sdkCallBackListener);

    void showFloatView(Activity activity);

    void closeFloatView(Activity activity);

    void setOnLogoutListener(SDKCallBackListener onLogoutListener);

    void setOnAuthenticationListener(SDKCallBackListener onAuthenticationListener);

    /**
     * true：等平台初始化回调1后再显示初始化界面
     */
    boolean isDelayInit();

    /**
     * true：不显示初始化开屏
     */
    boolean isSkipSplash();
}
