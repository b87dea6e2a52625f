package com.dorvivia.game;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.daldara.game.sdk.util.SdkUrl;

import stubserver.StubServer;

/**
 * One stand-in server for the whole test run: the HTTP clients are singletons that read their host
 * once, so every test that talks to a server calls start() before its first request.
 */
public final class StubHost {

    private static StubServer sServer;

    /** Starts the stand-in on a free port once, clears what it received and points the config hosts and the channel SDK's hosts at it. */
    public static synchronized StubServer start() throws IOException {
        if (sServer == null) {
            sServer = StubServer.start(0);
        }
        sServer.store().received.clear();
        Constants.getConfig().get(new HashMap<String, String>(), "publish").put("host", sServer.url());
        Constants.Channel.setHost(sServer.url());
        SdkUrl.SETTINGS.setProperty("user.host", sServer.url() + "/sdk");
        SdkUrl.SETTINGS.setProperty("pay.host", sServer.url() + "/sdk/pay");
        return sServer;
    }

    /** Waits up to five seconds for count requests to path and gives their fields (fewer on a time-out). */
    public static List<Map<String, String>> received(String path, int count) throws InterruptedException {
        List<Map<String, String>> found = new ArrayList<>();
        for (int i = 0; i < 100 && found.size() < count; i++) {
            Thread.sleep(i == 0 ? 0 : 50);
            found.clear();
            for (Map<String, String> request : sServer.store().received) {
                if (path.equals(request.get("path"))) {
                    found.add(request);
                }
            }
        }
        return found;
    }
}
