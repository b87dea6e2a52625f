package com.jw.sdk.zhiyue;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dorvivia.game.StubHost;
import com.talvalio.sdk.callback.ChannelListener;
import com.talvalio.sdk.callback.ExitListener;
import com.talvalio.sdk.constant.UrlHome;
import com.talvalio.sdk.manager.ChannelSdkManager;
import com.talvalio.sdk.wrapper.ChannelListenerContainer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/**
 * Not a test: the aggregator host's part with the ZhiYue plugin and no more, in the app's host
 * (Robolectric) beside the stand-in server. It prints what the game's listener hears. Run: see the README.
 */
@RunWith(RobolectricTestRunner.class)
public class ZhiYueHostExample {

    @Test
    public void run() throws Exception {
        UrlHome.LOGIN_REPORT = StubHost.start().url() + "/sdk/login/report";
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        ZhiYuePlugin plugin = new ZhiYuePlugin();
        ChannelSdkManager.getInstance().setPlugin(plugin);
        ChannelListenerContainer.getInstance().setListener(new ChannelListener() {
            @Override
            public void onLoginResult(int code, String msg, JSONObject data) {
                System.out.println("login result " + code + " " + msg + ", login data " + plugin.getLoginData());
            }

            @Override
            public void onPayResult(int code, String msg, JSONObject data) {
                System.out.println("pay result " + code + " " + msg);
            }

            @Override
            public void onResult(int code, String msg, JSONObject data) {
                System.out.println("result " + code);
            }
        });

        plugin.initApplication(activity.getApplication());
        plugin.initActivity(activity);
        settle();
        plugin.login(activity);
        settle();
        // A game uploads its role and pays only once logged in, which takes a person on the SDK's screen.
        if (!plugin.getLoginData().has("uid")) {
            Intent screen = shadowOf(activity.getApplication()).getNextStartedActivity();
            System.out.println("not logged in; the screen started: " + screen);
            return;
        }

        Map<String, String> role = new HashMap<>();
        role.put("type", "create");
        role.put("level", "1");
        role.put("server_id", "1");
        role.put("server_name", "server 1");
        role.put("role_id", "r1");
        role.put("role_name", "hero");
        plugin.uploadRole(role);
        settle();

        plugin.pay(new JSONObject().put("order", "o1").put("product_id", "p1").put("product_name", "60 gems")
                .put("amount", "6.00").put("notify_url", "").put("extend", "").put("server_id", "1")
                .put("server_name", "server 1").put("role_id", "r1").put("role_name", "hero"));
        settle();

        plugin.onExit(new ExitListener() {
            @Override
            public void onConfirm() {
                System.out.println("exit confirmed");
            }

            @Override
            public void onCancel() {
                System.out.println("exit cancelled");
            }
        });
        settle();
    }

    /** Lets the stand-in's answers arrive and the main thread handle them. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
    }
}
