package com.jw.sdk.zhiyue;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.dorvivia.game.StubHost;
import com.dorvivia.game.bus.EventPublisher;
import com.dorvivia.game.bus.SDKEventKey;
import com.talvalio.sdk.callback.ChannelListener;
import com.talvalio.sdk.constant.UrlHome;
import com.talvalio.sdk.manager.ChannelSdkManager;
import com.talvalio.sdk.wrapper.ChannelListenerContainer;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ZhiYuePluginTest {

    /** The game's listener, as the host sets it: each result as "kind code msg". */
    static class Results implements ChannelListener {
        final List<String> seen = new CopyOnWriteArrayList<>();

        @Override
        public void onLoginResult(int code, String msg, JSONObject data) {
            seen.add("login " + code + " " + msg);
        }

        @Override
        public void onPayResult(int code, String msg, JSONObject data) {
            seen.add("pay " + code + " " + msg);
        }

        @Override
        public void onResult(int code, String msg, JSONObject data) {
            seen.add("result " + code);
        }
    }

    private final Results results = new Results();
    private StubServer server;
    private ZhiYuePlugin plugin;
    private Activity activity;

    @Before
    public void setUp() throws IOException {
        server = StubHost.start();
        server.store().reports.clear();
        UrlHome.LOGIN_REPORT = server.url() + "/sdk/login/report";
        plugin = new ZhiYuePlugin();
        ChannelSdkManager.getInstance().setPlugin(plugin);
        ChannelListenerContainer.getInstance().setListener(results);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void loginBeforeInitReportsNotInit() {
        plugin.login(activity);
        assertEquals(List.of("login 3 not init"), results.seen);
    }

    @Test
    public void payLackingARequiredKeyThrowsAndSendsNothing() throws JSONException {
        JSONObject info = new JSONObject();
        for (String key : new String[]{"order", "product_id", "product_name", "amount", "notify_url", "extend",
                "server_id", "server_name", "role_id"}) {
            info.put(key, "1");
        }
        assertThrows(JSONException.class, () -> plugin.pay(info));
        shadowOf(getMainLooper()).idle();
        assertTrue(results.seen.isEmpty());
        for (Map<String, String> request : server.store().received) {
            assertTrue(request.get("path"), !request.get("path").contains("pay"));
        }
    }

    @Test
    public void loginSuccessReachesTheGameAndSendsTheSignedReport() throws Exception {
        // What UnionGame publishes once the channel and publish logins succeed.
        EventPublisher.instance().publish(SDKEventKey.ON_LOGIN_SUCC, "u42", "t42");
        assertTrue(results.seen.contains("login 1 login success"));
        assertEquals("u42", plugin.getLoginData().getString("uid"));
        assertEquals("t42", plugin.getLoginData().getString("token"));

        for (int i = 0; i < 100 && server.store().reports.isEmpty(); i++) {
            Thread.sleep(50);
        }
        shadowOf(getMainLooper()).idle();
        Map<String, String> report = server.store().reports.get(0);
        assertEquals("u42", report.get("account"));
        assertEquals("1001", report.get("game_appid"));
        assertEquals("zhiyue", report.get("sdk_channel"));
    }
}
