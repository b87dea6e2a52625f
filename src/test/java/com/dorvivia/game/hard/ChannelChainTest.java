/*
 * Runs the DroidSdk game API end to end against the local StubHost server under Robolectric: init,
 * an unsupported function, a cancelled and an offline login, a registered login, a role report, a
 * cancelled payment and exit. Game subscribes to SDK events and records each as a code string, and
 * await polls that list while moving the main looper. setUp registers Game and calls
 * DroidSdk.Activity.onCreate on a plain activity, and tearDown undoes both. Each step makes a
 * call, drives any SDK activity the call starts, and checks the event it produced.
 */
package com.dorvivia.game.hard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.EditText;

import com.daldara.game.common.util.UtilResources;
import com.daldara.game.sdk.activity.SDKActivity;

import com.dorvivia.game.StubHost;
import com.dorvivia.game.bus.SDKEventKey;
import com.dorvivia.game.bus.SDKEventReceiver;
import com.dorvivia.game.bus.Subscribe;
import com.dorvivia.game.core.DroidSdk;
import com.dorvivia.game.core.param.GameParam;
import com.dorvivia.game.core.param.PayParam;
import com.dorvivia.game.core.param.RoleParam;
import com.dorvivia.game.core.param.SDKParam;
import com.dorvivia.game.okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

/**
 * Drives DroidSdk as a game does, through UnionGame, PublishGame, ChannelGame and SdkManager,
 * against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelChainTest {

    /**
     * Turns each subscribed SDK event into a numeric code plus its arguments, so a failed share
     * becomes "21 share unsupported function: share"; the copy-on-write list lets await iterate it
     * while events are being added.
     */
    public static class Game extends SDKEventReceiver {
        final List<String> events = new CopyOnWriteArrayList<>();

        @Subscribe(SDKEventKey.ON_INIT_SUCC)
        private void onInitSucc() {
            events.add("1");
        }

        @Subscribe(SDKEventKey.ON_INIT_FAILED)
        private void onInitFailed() {
            events.add("2");
        }

        @Subscribe(SDKEventKey.ON_EXECUTE_FAILED)
        private void onExecuteFailed(SDKParam request, String message) {
            events.add("21 " + request.getSdkFunction() + " " + message);
        }

        @Subscribe(SDKEventKey.ON_LOGIN_SUCC)
        private void onLoginSucc(String uid, String token) {
            events.add("4 " + uid + " " + token);
        }

        @Subscribe(SDKEventKey.ON_LOGIN_FAILED)
        private void onLoginFailed(String message) {
            events.add("5 " + message);
        }

        @Subscribe(SDKEventKey.ON_SUBMIT_SUCC)
        private void onRoleSucc() {
            events.add("26");
        }

        @Subscribe(SDKEventKey.ON_PAY_FAILED)
        private void onPayFailed(String message) {
            events.add("8 " + message);
        }
    }

    private final Game game = new Game();
    /**
     * A bare Activity built per test that hosts every DroidSdk call.
     */
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        StubHost.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        DroidSdk.Game.registerSDKEventReceiver(game);
        DroidSdk.Activity.onCreate(activity);
    }

    @After
    public void tearDown() {
        DroidSdk.Activity.onDestroy(activity);
        DroidSdk.Game.unregisterSDKEventReceiver(game);
    }

    /** Runs the main looper, clock included, until an event starting with prefix arrives, five seconds at most; "" runs it once. */
    private String await(String prefix) throws InterruptedException {
        // Every recorded event is scanned, not only new ones, so a prefix seen earlier matches
        // again at once, which is why the test clears events after the cancelled login; an empty
        // prefix matches the first event whenever the list is non-empty.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            for (String event : game.events) {
                if (event.startsWith(prefix)) {
                    return event;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no event " + prefix + " in " + game.events);
    }

    @Test
    public void gameCallsTravelToTheChannelSdkAndBackAsEvents() throws Exception {
        // Init with logout allowed must end in the init-success event, code 1.
        DroidSdk.Game.init(activity, new GameParam().setCanLogout(true));
        await("1");

        // A function the channel does not support comes back as an execute-failed event naming it.
        DroidSdk.Game.execute(activity, new SDKParam().setFunction("share"));
        assertEquals("21 share unsupported function: share", await("21"));

        // A java.util.logging handler on the OkHttpClient logger gathers every HTTP log message,
        // so the token can be searched for once login returns.
        List<String> httpLog = new CopyOnWriteArrayList<>();
        Handler logged = new Handler() {
            @Override public void publish(LogRecord record) { httpLog.add(record.getMessage()); }
            @Override public void flush() { }
            @Override public void close() { }
        };
        Logger.getLogger(OkHttpClient.class.getName()).addHandler(logged);

        // Backing out of the account screen ends in a login-failed event carrying the cancel
        // message.
        DroidSdk.Game.login(activity, null);
        ActivityController<SDKActivity> cancelled = Robolectric.buildActivity(SDKActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup();
        cancelled.get().onBackPressed();
        cancelled.pause().stop().destroy();
        assertEquals("5 取消登录", await("5"));
        game.events.clear();
        // With no active network the login fails; the network is restored right after the call, so
        // the test relies on the check running inside login itself.
        ConnectivityManager network = activity.getSystemService(ConnectivityManager.class);
        NetworkInfo connected = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        DroidSdk.Game.login(activity, null);
        shadowOf(network).setActiveNetworkInfo(connected);
        assertEquals("5 网络不可用", await("5"));

        // A third login registers a new account; its success event splits into code, uid and
        // token.
        DroidSdk.Game.login(activity, null);
        Intent account = shadowOf(activity).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(SDKActivity.class, account).setup().get();
        await("");
        String name = "chain_" + System.nanoTime() % 1000000;
        screen.findViewById(UtilResources.getId("txt_choose_login_switch")).performClick();
        ((EditText) screen.findViewById(UtilResources.getId("edt_registerUserName"))).setText(name);
        ((EditText) screen.findViewById(UtilResources.getId("edt_registerUserPassword"))).setText("secret1");
        ((EditText) screen.findViewById(UtilResources.getId("edt_registerUserRePassword"))).setText("secret1");
        screen.findViewById(UtilResources.getId("btn_registerUserName")).performClick();
        String[] login = await("4").split(" ");
        // The publish login sent by the channel must carry the open- certificate built from the
        // name and the fixed payWay.
        Map<String, String> publishLogin = StubHost.received("/v2/publish/login", 1).get(0);
        assertEquals("open-" + name, publishLogin.get("certificate"));
        assertEquals("huanju", publishLogin.get("payWay"));
        assertTrue(login[1].length() > 0 && login[2].length() > 0);
        Logger.getLogger(OkHttpClient.class.getName()).removeHandler(logged);
        // The handler must have seen traffic, and no line of it may contain the token.
        assertFalse(httpLog.isEmpty());
        for (String line : httpLog) {
            assertFalse(line, line.contains(login[2]));
        }

        // A role submit of type 1 must be answered by the submit-success event, code 26.
        RoleParam role = new RoleParam().setRoleSubmitType(1).setServerId("s1").setServerName("one")
                .setRoleId("r1").setRoleName("hero").setRoleLevel("3");
        DroidSdk.Game.role(activity, role);
        await("26");

        PayParam pay = (PayParam) new PayParam().setProductId("p6").setProductName("60 gems").setProductAmount("6")
                .setServerId("s1").setServerName("one").setRoleId("r1").setRoleName("hero").setRoleLevel("3");
        DroidSdk.Game.pay(activity, pay);
        // The pay activity is started after a server round trip, so this polls up to 100 times,
        // each 50 ms sleep followed by one looper pass through await with an empty prefix.
        for (int i = 0; i < 100 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
            Thread.sleep(50);
            await("");
        }
        Intent payIntent = shadowOf(activity).getNextStartedActivity();
        ActivityController<SDKActivity> payScreen = Robolectric.buildActivity(SDKActivity.class, payIntent).setup();
        // Backing out of the pay screen ends in a pay-failed event, code 8, with the cancel
        // message.
        payScreen.get().onBackPressed();
        payScreen.pause().stop().destroy();
        assertEquals("8 支付已取消", await("8"));

        // Exit shows a confirm dialog after one looper pass; nothing is clicked, so the app does
        // not exit here.
        DroidSdk.Game.exit(activity, null);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(confirm != null && confirm.isShowing());
    }
}
