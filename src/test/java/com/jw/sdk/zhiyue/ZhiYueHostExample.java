package com.jw.sdk.zhiyue;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.EditText;

import com.daldara.game.common.util.UtilResources;
import com.daldara.game.sdk.activity.SDKActivity;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/**
 * Not a test: the aggregator host's part with the ZhiYue plugin and no more, in the app's host
 * (Robolectric) beside the stand-in server. It prints what the game's listener hears. Where the SDK's
 * screens and the game's exit dialog wait for a person, the example taps for one. Run: see the README.
 */
@RunWith(RobolectricTestRunner.class)
public class ZhiYueHostExample {

    @Test
    public void run() throws Exception {
        UrlHome.LOGIN_REPORT = StubHost.start().url() + "/sdk/login/report";
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The person lets the game read storage and the phone state.
        shadowOf(activity.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE");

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
        // The SDK's account screen: the person registers a new name.
        SDKActivity screen = Robolectric.buildActivity(SDKActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        screen.findViewById(UtilResources.getId("txt_choose_login_switch")).performClick();
        ((EditText) screen.findViewById(UtilResources.getId("edt_registerUserName"))).setText("hero_" + System.nanoTime() % 1000000);
        ((EditText) screen.findViewById(UtilResources.getId("edt_registerUserPassword"))).setText("secret1");
        ((EditText) screen.findViewById(UtilResources.getId("edt_registerUserRePassword"))).setText("secret1");
        screen.findViewById(UtilResources.getId("btn_registerUserName")).performClick();
        settle();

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
        // The SDK's pay screen: the stand-ins never take money, so the person backs out.
        ActivityController<SDKActivity> pay = Robolectric.buildActivity(SDKActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup();
        pay.get().onBackPressed();
        pay.pause().stop().destroy();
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
        // The game's exit dialog: the person keeps playing (confirming ends the process).
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        plugin.onDestory(activity);
    }

    /** Lets the stand-in's answers arrive and the main thread handle them, clock included. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
