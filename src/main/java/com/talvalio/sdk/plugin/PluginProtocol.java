package com.talvalio.sdk.plugin;

import android.content.Context;

import com.talvalio.sdk.callback.ExitListener;
import com.talvalio.sdk.callback.OnSplashFinishListener;
import com.talvalio.sdk.callback.RealNameCallBack;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * A channel plugin that the aggregator loads: the host calls these as the game calls the aggregator.
 * Results come back through ChannelSdkManager and ChannelListenerContainer.
 */
public interface PluginProtocol {

    void initApplication(Context context);

    void initActivity(Context context);

    void splashAction(Context context);

    void splashAction(Context context, OnSplashFinishListener splashFinishListener);

    void login(Context con);

    void login(Context con, int codenumber);

    boolean isLogined();

    void accountSwitch(Context con);

    /** {uid, token, data1, data2, data3} of the logged-in user. */
    JSONObject getLoginData();

    JSONObject getPayData();

    /** Throws when info lacks a key that the plugin needs; nothing is paid then. */
    void pay(JSONObject info) throws JSONException;

    void uploadRole(Map infomap);

    void onDestory(Context con);

    void onExit(ExitListener exitListener);

    HashMap<String, Object> getLoginExt();

    HashMap<String, Object> getPayExt();

    void ownLogined(JSONObject data);

    boolean isSupportLogoutCallback();

    void logout();

    boolean isSupportLogout();

    Map<String, Object> getIdentityInfo();

    HashMap<String, Object> getLoginResult();

    HashMap<String, Object> geyPayResult();

    void passPayInfo(Map map);

    void loginDataCallback(JSONObject data);

    boolean isNeedJump();

    void jumpLeisureSubject();

    void verifyRealName(RealNameCallBack callBack);

    void startCustomService();
}
