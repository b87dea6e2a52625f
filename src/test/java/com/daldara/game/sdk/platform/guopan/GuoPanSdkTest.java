/*
 * Tests the SDK path where SdkManager loads the platform class named by the platform.sdk setting,
 * here GuoPanSdkImpl, and drives it through init, login, pay, exit and a platform sign-out. setUp
 * points the hosts at the shared server, swaps the setting and builds an activity, and tearDown
 * undoes the swap. Every listener answer lands in results as "code message". await pumps the main
 * looper until the wanted answers come. Most tests call init() first, because the other calls
 * assume an initialized SDK.
 */
package com.daldara.game.sdk.platform.guopan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.daldara.game.sdk.DaldaRaSdkSetting;
import com.daldara.game.sdk.SDKCallBackListener;
import com.daldara.game.sdk.SdkManager;
import com.daldara.game.sdk.data.InitDataContainer;
import com.daldara.game.sdk.platform.PayData;
import com.daldara.game.sdk.util.SdkUrl;
import com.dorvivia.game.ExitTrap;
import com.dorvivia.game.StubHost;
import com.flamingo.sdk.access.GPApiFactory;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.StubServer;

/** The platform SDK path: platform.sdk names GuoPanSdkImpl, which drives the GuoPan stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GuoPanSdkTest {

    private StubServer server;
    private Activity activity;
    /**
     * Saved so tearDown can put the setting back, or remove it when it was absent, and leave later
     * tests unaffected.
     */
    private String oldPlatformSdk;
    /**
     * A copy-on-write list, so the listener can append while await streams over it from the test
     * thread.
     */
    private final List<String> results = new CopyOnWriteArrayList<>();
    /**
     * Each answer is stored as code, a space, then message, for example "210 {json}", which is the
     * form that login() slices.
     */
    private final SDKCallBackListener listener = (code, msg) -> results.add(code + " " + msg);

    @Before
    public void setUp() throws Exception {
        server = StubHost.start();
        oldPlatformSdk = SdkUrl.SETTINGS.getProperty("platform.sdk");
        SdkUrl.SETTINGS.setProperty("platform.sdk", GuoPanSdkImpl.class.getName());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        InitDataContainer.getInstance().initData(null);
    }

    @After
    public void tearDown() {
        // Runs before the setting is restored, while SdkManager still holds the GuoPan
        // implementation.
        SdkManager.defaultSDK().onDestroy(activity);
        if (oldPlatformSdk == null) {
            SdkUrl.SETTINGS.remove("platform.sdk");
        } else {
            SdkUrl.SETTINGS.setProperty("platform.sdk", oldPlatformSdk);
        }
        // The exit test sets this to 1, so it is reset here and every test starts from the same
        // exit result.
        GPApiFactory.sExitResult = 6;
    }

    /** Runs the main looper, clock included, until an answer starting with prefix has come count times. */
    private void await(String prefix, int count) throws InterruptedException {
        // At most 200 rounds, each sleeping 25 ms of real time and moving the looper clock 100 ms,
        // which gives about 5 s real and 20 s virtual. On a time-out it returns quietly and leaves
        // the following assertion to fail.
        for (int i = 0; i < 200 && results.stream().filter(r -> r.startsWith(prefix)).count() < count; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private void init() throws Exception {
        DaldaRaSdkSetting setting = new DaldaRaSdkSetting();
        setting.setAppid("YOUR_APP_ID");
        setting.setAppkey("YOUR_APP_KEY");
        SdkManager.defaultSDK().initSDK(activity, setting, listener);
        // The prefix "10" matches the 101 success, and also any other 10x answer, which the
        // assertion below would then reject.
        await("10", 1);
        assertEquals("[101 游戏SDK初始化成功]", results.toString());
        results.clear();
    }

    /** Logs in and gives the 210 message. */
    private String login() throws Exception {
        SdkManager.defaultSDK().login(activity, listener);
        await("21", 1);
        // Requires exactly one answer, and that answer must be the 210 success.
        assertTrue(results.toString(), results.size() == 1 && results.get(0).startsWith("210 "));
        // Drops "210 ", three digits and a space, so the caller gets the JSON message alone.
        String msg = results.get(0).substring(4);
        results.clear();
        return msg;
    }

    @Test
    public void initAnswers101AsGuoPan() throws Exception {
        init();
        assertEquals("guopan", SdkManager.defaultSDK().getPlatformName());
        // The first /sdk/init request must carry the platform name too.
        assertEquals("guopan", StubHost.received("/sdk/init", 1).get(0).get("sdkPlatform"));
    }

    @Test
    public void loginEndsIn210WithTheServersToken() throws Exception {
        init();
        String token = new JSONObject(login()).getString("token");

        Map<String, String> request = StubHost.received("/sdk/platform/login", 1).get(0);
        assertTrue(request.get("openId").startsWith("guopan_"));
        // The server's store maps each issued token to an openId, so this ties the token the
        // client got back to the openId it sent.
        assertEquals(request.get("openId"), server.store().sdkTokens.get(token));
    }

    @Test
    public void payUnpaidAnswersAFailure() throws Exception {
        init();
        login();
        PayData payData = new PayData();
        payData.setMoney(6f);
        payData.setServerId("s1");
        payData.setRoleId("r1");
        payData.setProductName("60 gems");
        SdkManager.defaultSDK().pay(activity, payData, listener);
        await("22", 1);
        // The pay call completes without any payment being made, and it answers 222.
        assertEquals("[222 支付失败]", results.toString());
    }

    @Test
    public void exitAnswersAsTheExitDialogSays() throws Exception {
        init();
        SdkManager.defaultSDK().exitGame(activity, 0, null, listener);
        // With the reset exit result, exitGame answers 242 at once, with no looper run.
        assertEquals("[242 退出失败]", results.toString());

        results.clear();
        // With exit result 1 the exit path ends the process, and ExitTrap catches that and gives
        // back status 0.
        GPApiFactory.sExitResult = 1;
        assertEquals(Integer.valueOf(0), ExitTrap.run(() -> {
            SdkManager.defaultSDK().exitGame(activity, 0, null, listener);
        }));
        assertEquals("[241 退出成功]", results.toString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void platformLogoutReachesTheLogoutListenerAs215() throws Exception {
        List<String> logouts = new CopyOnWriteArrayList<>();
        SdkManager.defaultSDK().setOnLogoutListener((code, msg) -> logouts.add(code + " " + msg));
        init();
        login();

        // Signing out on the platform side calls the logout listener straight away, before any
        // looper run.
        GPApiFactory.signOut();
        assertEquals("[215 注销成功]", logouts.toString());
        // the platform opens its sign-in again: let that login end before the next test
        await("21", 1);
        // Any answer counts here; the point is only that the reopened login has ended.
        assertFalse(results.isEmpty());
    }
}
