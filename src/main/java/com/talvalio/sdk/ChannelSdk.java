/*
 * Holds the aggregator's single shared instance and reports its version string.
 */
package com.talvalio.sdk;

/**
 * The aggregator SDK itself.
 */
public class ChannelSdk {

    private static final String SDK_VERSION = "1.0.0";

    private static final ChannelSdk instance = new ChannelSdk();

    public static ChannelSdk getInstance() {
        return instance;
    }

    public String getSdkVersion() {
        return SDK_VERSION;
    }
}
