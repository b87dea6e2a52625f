/*
 * Drives SdkManager.initSDK against the local server that StubHost starts. It covers the splash
 * dialog, the refusal of login, pay and role reporting while /init is pending, the success and
 * refused answers, and the wait for a denied permission. Each test starts the server again and
 * clears InitDataContainer, and tearDown calls onDestroy so init state does not carry into the
 * next test. Answers are gathered as "code message" strings in a thread-safe list, filled from
 * whichever thread the callbacks arrive on.
 */
package com.daldara.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.ImageView;

import com.daldara.game.common.util.UtilResources;
import com.daldara.game.sdk.data.InitDataContainer;
import com.daldara.game.sdk.data.bean.GameRoleInfo;
import com.daldara.game.sdk.platform.PayData;
import com.daldara.game.sdk.widget.SdkDialog;
import com.dorvivia.game.StubHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SdkManagerInitTest {

    private StubServer server;
    private Activity activity;
    private final List<String> results = new CopyOnWriteArrayList<>();
    private final SDKCallBackListener listener = (code, msg) -> results.add(code + " " + msg);

    @Before
    public void setUp() throws Exception {
        server = StubHost.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Clearing init data makes isInitSuc start false, so a true value later comes from this
        // test's own /init.
        InitDataContainer.getInstance().initData(null);
    }

    @After
    public void tearDown() {
        SdkManager.defaultSDK().onDestroy(activity);
    }

    private static DaldaRaSdkSetting setting(String appkey) {
        DaldaRaSdkSetting setting = new DaldaRaSdkSetting();
        setting.setAppid("YOUR_APP_ID");
        setting.setAppkey(appkey);
        return setting;
    }

    /** Runs the main looper, clock included, until an init answer (101 or 103) arrives. */
    private void awaitInitAnswer() throws InterruptedException {
        // Only results starting with "10" end the wait, so an answer with any other code keeps it
        // going. Rounds of 25 ms sleep and 100 ms of looper clock bound it at about five seconds
        // of real time.
        for (int i = 0; i < 200 && results.stream().noneMatch(r -> r.startsWith("10")); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Test
    public void initShowsSplashReachesServerAndAnswers101WhileCallsBeforeItAreRefused() throws Exception {
        SdkManager sdk = SdkManager.defaultSDK();
        // initSDK returns before /init answers, so the splash is already showing when the next
        // lines check it.
        sdk.initSDK(activity, setting("YOUR_APP_KEY"), listener);

        Dialog splash = ShadowDialog.getLatestDialog();
        assertTrue(splash instanceof SdkDialog);
        assertTrue(splash.isShowing());
        assertTrue(splash.findViewById(UtilResources.getId("ll_init_bg")) instanceof ImageView);

        // /init is under way: the calls that need it answer "not initialised"
        List<String> early = new CopyOnWriteArrayList<>();
        sdk.login(activity, (code, msg) -> early.add("login " + code));
        PayData payData = new PayData();
        payData.setMoney(6f);
        sdk.pay(activity, payData, (code, msg) -> early.add("pay " + code));
        sdk.reportGameRole(activity, new GameRoleInfo(), (code, msg) -> early.add("role " + code));
        // Each call answers with its own code while init is pending: 211 for login, 222 for pay
        // and 103 for role reporting.
        assertEquals("[login 211, pay 222, role 103]", early.toString());

        awaitInitAnswer();
        assertEquals("[101 游戏SDK初始化成功]", results.toString());
        assertTrue(InitDataContainer.getInstance().isInitSuc());
        // The splash is dismissed once init has answered.
        assertFalse(splash.isShowing());
        Map<String, String> request = StubHost.received("/sdk/init", 1).get(0);
        assertEquals("/sdk/init", request.get("path"));
        assertEquals(SdkManager.getChannel(), request.get("channelCode"));
        assertEquals(1, sdk.getBoRanSdkSetting().getLockLoginChannelStatus());
    }

    @Test
    public void initWaitsForADeniedPermissionAndRunsWhenItIsGranted() throws Exception {
        String phone = "android.permission.READ_PHONE_STATE";
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(phone);
        SdkManager.defaultSDK().initSDK(activity, setting("YOUR_APP_KEY"), listener);
        // Idling runs the posted init steps up to the permission request: the CheckApplyPermission
        // fragment is present, and no /init request has reached the server yet.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment request = activity.getFragmentManager().findFragmentByTag("CheckApplyPermission");
        assertTrue(server.store().received.stream().noneMatch(r -> "/sdk/init".equals(r.get("path"))));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(phone);
        // The permission is granted first, then the fragment's result handler is called directly
        // with a granted answer, as the system dialog would call it; init then goes on to /init.
        request.onRequestPermissionsResult(0x5d, new String[]{phone}, new int[]{PackageManager.PERMISSION_GRANTED});
        awaitInitAnswer();
        assertEquals("[101 游戏SDK初始化成功]", results.toString());
    }

    @Test
    public void initRefusedByServerAnswers103WithItsMessage() throws Exception {
        // With a different app key the server refuses init, and its message is passed on with the
        // 103.
        SdkManager.defaultSDK().initSDK(activity, setting("NOT_THE_APP_KEY"), listener);

        awaitInitAnswer();
        assertEquals("[103 签名错误]", results.toString());
        // A refused init leaves isInitSuc false.
        assertFalse(InitDataContainer.getInstance().isInitSuc());
    }
}
