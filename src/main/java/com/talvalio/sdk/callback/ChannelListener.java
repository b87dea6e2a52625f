package com.talvalio.sdk.callback;

import org.json.JSONObject;

/**
 * The game's listener: what the channel plugin reports through ChannelSdkManager and
 * ChannelListenerContainer.
 */
public interface ChannelListener {

    /** 1 logged in (also after an account change), 2 failed, 3 not init. */
    void onLoginResult(int code, String msg, JSONObject data);

    /** 1 paid, 2 failed. */
    void onPayResult(int code, String msg, JSONObject data);

    /** 7 logged out, 8 account change failed. */
    void onResult(int code, String msg, JSONObject data);
}
