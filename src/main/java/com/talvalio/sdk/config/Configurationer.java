/*
 * Loads the settings asset lazily on the first getInstance and keeps the parsed object for the
 * process. The getters read fields with opt calls, so a missing field gives an empty string or
 * false rather than an error.
 */
package com.talvalio.sdk.config;

import com.dorvivia.game.Constants;
import com.dorvivia.game.compat.AssetsCompat;

import org.json.JSONObject;

/**
 * The aggregator's settings, read once from the asset com.talvalio.sdk/config.json; the "channel"
 * object in it is the channel's own conf.
 */
public class Configurationer {

    private static final String CONFIG = "com.talvalio.sdk/config.json";

    private static Configurationer instance;

    private final JSONObject config;

    private Configurationer(JSONObject config) {
        this.config = config;
    }

    /**
     * Synchronized, so concurrent first calls parse the asset once. An unreadable or invalid asset
     * leaves an empty object, and every getter then returns its default instead of throwing.
     */
    public static synchronized Configurationer getInstance() {
        if (instance == null) {
            JSONObject config;
            try {
                config = new JSONObject(AssetsCompat.read(Constants.getApplication(), CONFIG));
            } catch (Exception e) {
                e.printStackTrace();
                config = new JSONObject();
            }
            instance = new Configurationer(config);
        }
        return instance;
    }

    /**
     * Builds a new ChannelConf on each call, over an empty object when "channel" is absent or not
     * an object, so ChannelConf never wraps null.
     */
    public static ChannelConf getChannelConf() {
        JSONObject channel = getInstance().config.optJSONObject("channel");
        return new ChannelConf(channel == null ? new JSONObject() : channel);
    }

    public String getGame_appid() {
        return config.optString("game_appid");
    }

    public String getChannel_id() {
        return config.optString("channel_id");
    }

    public String getSdkchannel() {
        return config.optString("sdkchannel");
    }

    public String getPackage_id() {
        return config.optString("package_id");
    }

    /**
     * Whether logins are reported to the report server.
     */
    public boolean isReport() {
        return config.optBoolean("report");
    }

    /**
     * The report server, e.g. http://127.0.0.1:18080.
     */
    public String getHost() {
        return config.optString("host");
    }
}
