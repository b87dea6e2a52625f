package com.talvalio.sdk.wrapper;

import com.talvalio.sdk.callback.ChannelListener;

import org.json.JSONObject;

/**
 * Holds the game's listener; the host sets it before its first call into the plugin.
 */
public class ChannelListenerContainer {

    private static final ChannelListenerContainer instance = new ChannelListenerContainer();

    private ChannelListener listener;

    public static ChannelListenerContainer getInstance() {
        return instance;
    }

    public void setListener(ChannelListener listener) {
        this.listener = listener;
    }

    public ChannelListener getListener() {
        return listener;
    }

    public void onResult(int code, String msg, JSONObject data) {
        listener.onResult(code, msg, data);
    }
}
