package com.talvalio.sdk.manager;

import com.dorvivia.game.Constants;
import com.talvalio.sdk.event.LoginEventHandler;
import com.talvalio.sdk.plugin.PluginProtocol;
import com.talvalio.sdk.wrapper.ChannelListenerContainer;

import org.json.JSONObject;

/**
 * Takes the channel plugin's login and pay results to the game's listener. A successful login is
 * also reported, with the uid from the plugin's login data.
 */
public class ChannelSdkManager {

    private static final ChannelSdkManager instance = new ChannelSdkManager();

    private PluginProtocol plugin;

    public static ChannelSdkManager getInstance() {
        return instance;
    }

    /**
     * The plugin that the host loaded.
     */
    public void setPlugin(PluginProtocol plugin) {
        this.plugin = plugin;
    }

    public void onChannelLogined(int code, String msg, JSONObject data) {
        ChannelListenerContainer.getInstance().getListener().onLoginResult(code, msg, data);
        if (code == 1) {
            LoginEventHandler.reportActive(Constants.getApplication(), plugin.getLoginData().optString("uid"));
        }
    }

    public void onChannelPay(int code, String msg, JSONObject data) {
        ChannelListenerContainer.getInstance().getListener().onPayResult(code, msg, data);
    }
}
