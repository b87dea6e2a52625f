package com.talvalio.sdk.config;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The channel's own conf: the "channel" object of the aggregator's settings.
 */
public class ChannelConf {

    private final JSONObject conf;

    ChannelConf(JSONObject conf) {
        this.conf = conf;
    }

    public String getHw_ad_id() {
        return conf.optString("hw_ad_id");
    }

    /**
     * Throws when the conf has no value under key.
     */
    public Object getValue(String key) throws JSONException {
        return conf.get(key);
    }
}
