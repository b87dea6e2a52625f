package com.jw.sdk.zhiyue;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.daldara.game.common.util.UtilResources;
import com.daldara.game.sdk.activity.SDKActivity;
import com.dorvivia.game.ExitTrap;
import com.dorvivia.game.StubHost;
import com.dorvivia.game.bus.SDKEventKey;
import com.dorvivia.game.bus.SDKEventReceiver;
import com.dorvivia.game.bus.Subscribe;
import com.talvalio.sdk.callback.ChannelListener;
import com.talvalio.sdk.callback.ExitListener;
import com.talvalio.sdk.constant.UrlHome;
import com.talvalio.sdk.manager.ChannelSdkManager;
import com.talvalio.sdk.wrapper.ChannelListenerContainer;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** The plugin as the aggregator host calls it, down the chain to the channel SDK and the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ZhiYuePluginTest {

    /** The game's listener and exit listener, as the host sets them: each result as "kind code msg". */
    static class Results implements ChannelListener, ExitListener {
        /**
         * Entries keep arrival order, and tests compare the whole list, so any extra or missing
         * callback fails them; the copy-on-write list can be appended to while the test thread
         * reads it in await.
         */
        final List<String> seen = new CopyOnWriteArrayList<>();

        @Override
        public void onLoginResult(int code, String msg, JSONObject data) {
            // The data object is dropped; only code and msg go in, giving entries such as "login 3
            // not init" or "login 1 login success".
            seen.add("login " + code + " " + msg);
        }

        @Override
        public void onPayResult(int code, String msg, JSONObject data) {
            seen.add("pay " + code + " " + msg);
        }

        @Override
        public void onResult(int code, String msg, JSONObject data) {
            // Only the code is kept here; msg and data are dropped.
            seen.add("result " + code);
        }

        @Override
        public void onConfirm() {
            seen.add("exit confirm");
        }

        @Override
        public void onCancel() {
            seen.add("exit cancel");
        }
    }

    /**
     * JUnit builds a new instance for each test, so seen starts empty in every test.
     */
    private final Results results = new Results();
    private StubServer server;
    private ZhiYuePlugin plugin;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = StubHost.start();
        // Only reports is cleared, so reports.get(0) in the login test is this test's report;
        // received is not cleared here, so sent() may also see requests from earlier tests.
        server.store().reports.clear();
        UrlHome.LOGIN_REPORT = server.url() + "/sdk/login/report";
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE");
        plugin = new ZhiYuePlugin();
        // The plugin goes into ChannelSdkManager and Results into ChannelListenerContainer; the
        // plugin's results reach the test through that listener.
        ChannelSdkManager.getInstance().setPlugin(plugin);
        ChannelListenerContainer.getInstance().setListener(results);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Runs after every test, including loginBeforeInitReportsNotInit, where init never ran.
        plugin.onDestory(activity);
    }

    /** Runs the main looper, clock included, until done holds, five seconds at most. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // At most 100 rounds. Each round sleeps 50 ms of real time so network replies can arrive,
        // then advances the main looper's clock by 100 ms so delayed posts run. That gives about 5
        // s of wall time and 10 s of looper time. The condition is checked before each round.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Fails the test if done still does not hold after the last round.
        assertTrue(done.getAsBoolean());
    }

    /** The host's init, awaited through the init event that the plugin hears too. */
    private void init() throws InterruptedException {
        List<String> inited = new CopyOnWriteArrayList<>();
        // The watcher is registered before initApplication, so an init event posted during the two
        // init calls is not missed.
        SDKEventReceiver watch = new SDKEventReceiver() {
            @Subscribe(SDKEventKey.ON_INIT_SUCC)
            void onInitSucc() {
                inited.add("1");
            }
        };
        plugin.initApplication(activity.getApplication());
        plugin.initActivity(activity);
        await(() -> !inited.isEmpty());
        // Detached after init so the receiver does not outlive this test's init.
        watch.detach();
    }

    private List<Map<String, String>> sent(String path) {
        // Each call builds a new list from the server's current record, so await lambdas see
        // requests that arrive later, in the order the server received them.
        List<Map<String, String>> found = new CopyOnWriteArrayList<>();
        for (Map<String, String> request : server.store().received) {
            if (request.get("path").equals(path)) found.add(request);
        }
        return found;
    }

    @Test
    public void loginBeforeInitReportsNotInit() {
        // With no init, login answers synchronously with code 3 and no looper run; exactly one
        // entry is expected.
        plugin.login(activity);
        assertEquals(List.of("login 3 not init"), results.seen);
    }

    @Test
    public void sdkScreenLoginIsReportedSignedThenRoleLevelGoesWithThePayAndABadPaySendsNothing() throws Exception {
        init();
        plugin.login(activity);
        // Takes the intent the plugin started for the SDK's account screen; the screen is built
        // from it so its views can be clicked.
        Intent account = shadowOf(activity).getNextStartedActivity();
        SDKActivity screen = Robolectric.buildActivity(SDKActivity.class, account).setup().get();
        // Switches to the register form. The user name gets a suffix of nanoTime modulo 1,000,000
        // (for example zy_123456) so that repeated runs use different names.
        screen.findViewById(UtilResources.getId("txt_choose_login_switch")).performClick();
        ((EditText) screen.findViewById(UtilResources.getId("edt_registerUserName"))).setText("zy_" + System.nanoTime() % 1000000);
        ((EditText) screen.findViewById(UtilResources.getId("edt_registerUserPassword"))).setText("secret1");
        ((EditText) screen.findViewById(UtilResources.getId("edt_registerUserRePassword"))).setText("secret1");
        screen.findViewById(UtilResources.getId("btn_registerUserName")).performClick();
        await(() -> results.seen.contains("login 1 login success") && !server.store().reports.isEmpty());
        String uid = plugin.getLoginData().getString("uid");
        assertFalse(plugin.getLoginData().getString("token").isEmpty());
        Map<String, String> report = server.store().reports.get(0); // kept only when its sign checks out
        assertEquals(uid, report.get("account"));
        assertEquals("zhiyue", report.get("sdk_channel"));

        Map<String, String> role = new HashMap<>();
        role.put("type", "upgrade");
        role.put("level", "7");
        // This role carries only type and level, with no server or role fields, and its upload is
        // still expected to reach /v2/publish/role-info.
        plugin.uploadRole(role);
        await(() -> !sent("/v2/publish/role-info").isEmpty());

        JSONObject info = new JSONObject();
        // Nine fields, each set to "1", with role_name left out; pay is expected to throw
        // JSONException for that.
        for (String key : new String[]{"order", "product_id", "product_name", "amount", "notify_url", "extend",
                "server_id", "server_name", "role_id"}) {
            info.put(key, "1");
        }
        assertThrows(JSONException.class, () -> plugin.pay(info));
        // Gives any stray request 200 ms and drains the looper before checking that the bad pay
        // sent no order.
        Thread.sleep(200);
        shadowOf(getMainLooper()).idle();
        assertTrue(sent("/v2/publish/pay-order/generate").isEmpty());

        plugin.pay(info.put("role_name", "hero"));
        await(() -> !sent("/v2/publish/pay-order/generate").isEmpty());
        // info has no level field, so roleLevel "7" can only come from the role uploaded earlier
        // in this test.
        assertEquals("7", sent("/v2/publish/pay-order/generate").get(0).get("roleLevel"));
    }

    @Test
    public void exitCallsTheListenerAsTheConfirmDialogIsAnswered() throws Exception {
        init();
        plugin.onExit(results);
        shadowOf(getMainLooper()).idle();
        // The negative button yields onCancel only; the following assertion checks that no confirm
        // was recorded.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(List.of("exit cancel"), results.seen);

        plugin.onExit(results);
        shadowOf(getMainLooper()).idle();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The positive click is run inside ExitTrap.run, and the test expects that call to give 0.
        assertEquals(Integer.valueOf(0), ExitTrap.run(() -> {
            confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(getMainLooper()).idle();
        }));
        assertEquals(List.of("exit cancel", "exit confirm"), results.seen);
        // Confirming also finishes the host activity.
        assertTrue(activity.isFinishing());
    }
}
