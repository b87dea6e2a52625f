/*
 * Exercises SdkManager after a successful init and login. It covers the pay page and its Alipay
 * bridge, cancelling, a refused pre-order, role reporting, real-name binding and age brackets,
 * phone binding, the floating button and its user-centre logout, exit, and the age helpers. setUp
 * starts the local StubHost server, grants storage and phone-state permissions, and inits with the
 * app id and key the server accepts. It waits for the 101, then logs in directly through
 * LoginDataContainer and UserCookies instead of the login screen. Every answer lands in one list
 * as "code message", so tests assert on exact contents and order.
 */
package com.daldara.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.daldara.game.common.util.UtilResources;
import com.daldara.game.sdk.activity.SDKActivity;
import com.daldara.game.sdk.data.InitDataContainer;
import com.daldara.game.sdk.data.LoginDataContainer;
import com.daldara.game.sdk.data.bean.GameRoleInfo;
import com.daldara.game.sdk.platform.PayData;
import com.daldara.game.sdk.task.DataCallBack;
import com.daldara.game.sdk.util.SdkUrl;
import com.daldara.game.sdk.util.UserCookies;
import com.daldara.game.sdk.view.CommonWebView;
import com.daldara.game.sdk.view.center.BindPhoneView;
import com.daldara.game.sdk.view.pay.PayWebView;
import com.dorvivia.game.StubHost;
import com.dorvivia.game.Views;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;
import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** SdkManager's calls after init and login, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SdkManagerAfterLoginTest {

    private StubServer server;
    private Activity activity;
    private SdkManager sdk;
    private final List<String> results = new CopyOnWriteArrayList<>();
    /**
     * One listener serves every call, so results holds the answers of all calls in arrival order;
     * the list is thread-safe because the callbacks may run on other threads than the test.
     */
    private final SDKCallBackListener listener = (code, msg) -> results.add(code + " " + msg);

    /** Logs in as the login does it: the server's token, the login answer kept, the user marked logged in. */
    private String logIn() {
        // A random token makes each login distinct, and putting it in sdkTokens lets the server
        // map it back to a player name when a request carries it.
        String token = UUID.randomUUID().toString();
        server.store().sdkTokens.put(token, "player-" + token);
        Map<String, Object> answer = new HashMap<>();
        answer.put("token", token);
        // The floating items are copied from the server's store into the login answer; the
        // floating button test compares its first menu entry's URL with the store's first item.
        answer.put("floatingItems", new ArrayList<>(server.store().sdkFloatingItems));
        LoginDataContainer.getInstance().initData(answer);
        // Saving a user here is what isLogin reports as logged in; the logout test checks it is
        // cleared again.
        UserCookies.getInstance(activity).saveUserInfo("player1", "encoded");
        return token;
    }

    @Before
    public void setUp() throws Exception {
        server = StubHost.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Clearing init data before initSDK makes the 101 awaited below come from this setup.
        InitDataContainer.getInstance().initData(null);
        DaldaRaSdkSetting setting = new DaldaRaSdkSetting();
        setting.setAppid("YOUR_APP_ID");
        setting.setAppkey("YOUR_APP_KEY");
        sdk = SdkManager.defaultSDK();
        sdk.initSDK(activity, setting, listener);
        await(() -> !results.isEmpty());
        // Removing the init answer leaves results empty, so the first entry each test asserts on
        // is its own answer.
        assertEquals("101", results.remove(0).substring(0, 3));
        logIn();
    }

    @After
    public void tearDown() {
        // onDestroy and clearing LoginDataContainer keep one test's login from reaching the next.
        sdk.onDestroy(activity);
        LoginDataContainer.getInstance().initData(null);
    }

    /** Runs the main looper, clock included, until the condition holds (five seconds at most). */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 200 rounds. Each round sleeps 25 ms so worker threads can answer, then advances
        // the paused main looper by 100 ms so that posted and delayed messages run. The loop ends
        // early once the condition holds and does not fail on timeout, leaving the following
        // assertions to report.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /**
     * Every field but money is fixed, so tests vary only the amount: 6f gives an order the server
     * accepts, and 0f one it refuses.
     */
    private static PayData payData(float money) {
        PayData payData = new PayData();
        payData.setMoney(money);
        payData.setProductName("60元宝");
        payData.setServerId("s1");
        payData.setRoleId("r1");
        payData.setRoleName("勇者");
        return payData;
    }

    /** Pays through the SDK and opens the pay screen it starts. */
    private ActivityController<SDKActivity> openPayScreen() throws Exception {
        sdk.pay(activity, payData(6f), listener);
        // The pay screen is started only after the pre-order answers, so the wait polls for a
        // started intent before taking it.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SDKActivity.class.getName(), intent.getComponent().getClassName());
        // KEY_POSITION 2 selects the pay screen, just as 1 opens the account screen and 4 a web
        // page in the other tests.
        assertEquals(2, intent.getIntExtra("KEY_POSITION", 0));
        // setup() runs create, start and resume, so the pay page's WebView has already been given
        // its URL when the controller returns.
        return Robolectric.buildActivity(SDKActivity.class, intent).setup();
    }

    @Test
    public void payWithoutPlatformSdkOpensThePayPageAndUnpaidAlipayAnswers222() throws Exception {
        ActivityController<SDKActivity> screen = openPayScreen();
        PayWebView page = Views.find(screen.get().getWindow().getDecorView(), PayWebView.class);
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(server.url() + "/sdk/pay/game/pay_page?"));
        Map<String, String> order = server.store().sdkOrders.get(server.store().sdkOrders.size() - 1);
        assertEquals("6.0", order.get("money"));
        // The amount 6f reaches the server as "6.0", the float's string form; both values are read
        // from the order the server recorded.
        assertEquals("boRan", order.get("payWayCode"));

        // the page's Alipay button, as its script calls it
        Object js = shadowOf(page).getJavascriptInterface("appAndroidJS");
        // The method is looked up on the object registered as appAndroidJS and made accessible,
        // then invoked with the order's product, amount and number, the arguments the page's
        // script passes.
        Method aliPay = js.getClass().getMethod("androidAliPay", String.class, String.class, String.class);
        aliPay.setAccessible(true);
        aliPay.invoke(js, order.get("product"), order.get("money"), order.get("orderNum"));
        await(() -> !results.isEmpty());
        // The order is still unpaid on the server, so this path answers 222 with the unpaid
        // message; the order-info request carried the same order number.
        assertEquals("222 支付失败订单未支付", results.get(0));
        assertEquals(order.get("orderNum"), StubHost.received("/sdk/pay/alipay/order_info", 1).get(0).get("orderNum"));
        // After answering, the pay screen finishes itself; destroying it must not add a second
        // answer, as the size of 1 shows.
        assertTrue(screen.get().isFinishing());
        screen.pause().stop().destroy();
        assertEquals(1, results.size());
        // The order stays "unpaid" because nothing in this flow completes a payment.
        assertEquals("unpaid", order.get("status"));
    }

    @Test
    public void closingThePayScreenAnswers221() throws Exception {
        ActivityController<SDKActivity> screen = openPayScreen();
        // Back on the pay screen, followed by its destruction, yields exactly one answer: the
        // cancel code 221.
        screen.get().onBackPressed();
        screen.pause().stop().destroy();
        assertEquals("[221 支付已取消]", results.toString());
    }

    @Test
    public void preOrderRefusedByTheServerReachesThePayListenerAsFailure() throws Exception {
        // With money 0 the server refuses the pre-order. The refusal reaches the pay listener as
        // 222 with the server's message, and no pay screen is started.
        sdk.pay(activity, payData(0f), listener);
        await(() -> !results.isEmpty());
        assertEquals("[222 金额错误]", results.toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void reportGameRoleAnswers231And232WhenTheServerRefuses() throws Exception {
        GameRoleInfo role = new GameRoleInfo();
        role.setServerId("s1");
        role.setRoleId("r1");
        role.setRoleName("勇者");
        role.setRoleLevel("12");
        sdk.reportGameRole(activity, role, listener);
        // Waiting for a count rather than a non-empty list keeps the second report's answer apart
        // from the first.
        await(() -> results.size() == 1);
        assertEquals("12", StubHost.received("/sdk/role/report", 1).get(0).get("roleLevel"));
        // An empty role id makes the second report fail with 232.
        role.setRoleId("");
        sdk.reportGameRole(activity, role, listener);
        await(() -> results.size() == 2);
        assertEquals("[231 角色上报成功, 232 角色上报失败角色信息不完整]", results.toString());
    }

    private static String idCard(LocalDate birth) {
        // Builds an 18-character ID number from a 6-digit prefix, the birth date as yyyyMMdd and a
        // fixed 4-character tail; for example 2008-05-01 gives "11010120080501123X".
        return "110101" + birth.format(DateTimeFormatter.BASIC_ISO_DATE) + "123X";
    }

    /**
     * Calls checkAge and waits until its callback fires, giving the age type on success and -1 on
     * error, so a failed lookup shows as -1 in the assertions.
     */
    private Integer checkAge() throws Exception {
        List<Integer> ages = new CopyOnWriteArrayList<>();
        sdk.checkAge(new DataCallBack<Integer>() {
            public void onSuccess(Integer ageType) {
                ages.add(ageType);
            }

            public void onError(String error) {
                ages.add(-1);
            }

            public void onFinish() {
            }
        });
        await(() -> !ages.isEmpty());
        return ages.get(0);
    }

    @Test
    public void realNamePopupRefusesAnInvalidIdAndBindsAValidOneToItsAgeBracket() throws Exception {
        sdk.setOnAuthenticationListener(activity, listener);
        sdk.showRealNamePopup(activity);
        AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
        EditText name = popup.findViewById(UtilResources.getId("edit_realName"));
        EditText id = popup.findViewById(UtilResources.getId("edit_certificationNumber"));
        View confirm = popup.findViewById(UtilResources.getId("btn_confirm"));
        name.setText("张三");
        // Month 13 makes this date, and so the number, invalid; the form refuses it with a toast
        // and sends no bind request.
        id.setText("11010120001301123X");
        confirm.performClick();
        Thread.sleep(1100); // the form's toast comes a second later
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("请输入正确的身份证号", ShadowToast.getTextOfLatestToast());
        assertTrue(StubHost.received("/sdk/user/bind_identify", 1).isEmpty());

        // Before any binding, checkAge gives 0.
        assertEquals(Integer.valueOf(0), checkAge());
        // A birth date 16 years and one day ago makes the holder 16, which checkAge later reports
        // as 3.
        id.setText(idCard(LocalDate.now().minusYears(16).minusDays(1)));
        // Port 1 on the loopback address refuses connections, so this bind fails with 251. Calling
        // StubHost.start in the finally block is what lets the next click reach the server again,
        // as the 250 below shows.
        SdkUrl.SETTINGS.setProperty("user.host", "http://127.0.0.1:1/sdk");
        try {
            confirm.performClick();
            await(() -> !results.isEmpty());
        } finally {
            StubHost.start();
        }
        assertEquals("[251 认证失败，请重试]", results.toString());
        results.clear();
        // The popup stays open after a failed bind, so a second click resubmits the same form;
        // this time it answers 250 and closes the popup.
        confirm.performClick();
        await(() -> !results.isEmpty());
        assertEquals("[250 认证成功]", results.toString());
        assertFalse(popup.isShowing());
        assertEquals(Integer.valueOf(3), checkAge());

        // another player logs in: the popup shown now binds that player's token
        String token = logIn();
        sdk.showRealNamePopup(activity);
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) again.findViewById(UtilResources.getId("edit_realName"))).setText("李四");
        ((EditText) again.findViewById(UtilResources.getId("edit_certificationNumber")))
                .setText(idCard(LocalDate.now().minusYears(20)));
        again.findViewById(UtilResources.getId("btn_confirm")).performClick();
        // Two results: the earlier 250 and this bind's answer.
        await(() -> results.size() == 2);
        // The last bind request recorded must carry the token of the second login.
        List<Map<String, String>> binds = StubHost.received("/sdk/user/bind_identify", 2);
        assertEquals(token, binds.get(binds.size() - 1).get("userToken"));
        assertEquals(Integer.valueOf(4), checkAge());
    }

    @Test
    public void identityAuthenticationAnswersWhenTheServerCannotBeReachedAndLogsNoIdNumber() throws Exception {
        // A 20-year-old's number binds with 250. With user.host unreachable, the second call
        // answers 251. The log scan then requires that the full ID number appears in no log
        // message on either path.
        String id = idCard(LocalDate.now().minusYears(20));
        sdk.identityAuthentication("张三", id, listener);
        await(() -> !results.isEmpty());
        SdkUrl.SETTINGS.setProperty("user.host", "http://127.0.0.1:1/sdk");
        try {
            sdk.identityAuthentication("张三", id, listener);
            await(() -> results.size() == 2);
        } finally {
            StubHost.start();
        }
        assertEquals("[250 认证成功, 251 认证失败，请重试]", results.toString());
        for (ShadowLog.LogItem log : ShadowLog.getLogs()) {
            assertFalse(log.msg, log.msg.contains(id));
        }
    }

    @Test
    public void reportAdultStoresTheBracketOfAnIdAndRefusesNone() throws Exception {
        // reportAdult takes the bracket from the ID number itself. A 20-year-old's number stores
        // 4, which checkAge reads back. An empty number is refused with 251 and leaves the stored
        // 4 in place.
        sdk.reportAdult(activity, idCard(LocalDate.now().minusYears(20)), listener);
        await(() -> !results.isEmpty());
        sdk.reportAdult(activity, "", listener);
        await(() -> results.size() == 2);
        assertEquals("[250 上报成功, 251 上报失败年龄段无效]", results.toString());
        assertEquals(Integer.valueOf(4), checkAge());
    }

    @Test
    public void bindingAPhoneSucceedsOnlyWithTheIssuedCode() throws Exception {
        List<Integer> clicks = new CopyOnWriteArrayList<>();
        // The view is built directly with the logged-in token and a listener that records each
        // code it reports; a refused code records nothing.
        BindPhoneView view = new BindPhoneView(activity, LoginDataContainer.getInstance().getUserToken(), clicks::add);
        ((EditText) view.findViewById(UtilResources.getId("edit_account"))).setText("13800138000");
        view.findViewById(UtilResources.getId("btn_sendVerifyCode")).performClick();
        await(() -> server.store().sdkPhoneCodes.containsKey("13800138000"));
        String code = server.store().sdkPhoneCodes.get("13800138000");
        EditText codeField = view.findViewById(UtilResources.getId("edit_verifyCode"));

        // Picking 111111 when the issued code is 000000, and 000000 otherwise, guarantees the
        // first attempt uses a wrong code.
        codeField.setText(code.equals("000000") ? "111111" : "000000");
        view.findViewById(UtilResources.getId("btn_confirm")).performClick();
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(clicks.isEmpty());
        codeField.setText(code);
        view.findViewById(UtilResources.getId("btn_confirm")).performClick();
        await(() -> !clicks.isEmpty());
        // The correct code reports BIND_CONFIRM exactly once.
        assertEquals("[" + BindPhoneView.BIND_CONFIRM + "]", clicks.toString());
    }

    @Test
    public void floatingButtonShowsAfterLoginHidesAndItsMenuPageLogsOutWith215() throws Exception {
        // The overlay permission is granted so the floating ball can be added through the window
        // manager.
        ShadowSettings.setCanDrawOverlays(true);
        ShadowWindowManagerImpl windows = Shadow.extract(activity.getWindowManager());
        sdk.showFloatingButton(activity);
        View ball = null;
        // Every view added to the window manager is searched and the first match kept;
        // findViewById returns null for views without the ball, and the search goes on.
        for (View view : windows.getViews()) {
            ball = ball != null ? ball : view.findViewById(UtilResources.getId("br_floating_ball"));
        }
        assertTrue(ball.isShown());

        ball.performClick();
        ViewGroup menu = ((View) ball.getParent()).findViewById(UtilResources.getId("br_floating_menu"));
        // Clicking the ball opens a menu of two entries; the first starts the web screen (position
        // 4) at the URL of the store's first floating item.
        assertEquals(2, menu.getChildCount());
        menu.getChildAt(0).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(4, page.getIntExtra("KEY_POSITION", 0));
        assertEquals(server.store().sdkFloatingItems.get(0).get("url"), page.getStringExtra("intent_key_web_view_url"));

        sdk.hideFloatingButton();
        // Hiding detaches the ball from its window.
        assertFalse(ball.isAttachedToWindow());

        // the user centre's logout, as its script calls it
        sdk.setOnLogoutListener(listener);
        SDKActivity centre = Robolectric.buildActivity(SDKActivity.class, page).setup().get();
        CommonWebView web = Views.find(centre.getWindow().getDecorView(), CommonWebView.class);
        assertEquals(page.getStringExtra("intent_key_web_view_url"), shadowOf(web).getLastLoadedUrl());
        Object js = shadowOf(web).getJavascriptInterface("appAndroidJS");
        // userExit is the logout the user centre's script calls. Invoking it and idling the looper
        // gives exactly one 215, clears the saved login and finishes the screen.
        Method userExit = js.getClass().getMethod("userExit");
        userExit.setAccessible(true);
        userExit.invoke(js);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[215 注销]", results.toString());
        assertFalse(UserCookies.getInstance(activity).isLogin());
        assertTrue(centre.isFinishing());

        // back on a page that has not loaded yet closes it too (the key listener called as a device's WebView does)
        SDKActivity empty = Robolectric.buildActivity(SDKActivity.class, new Intent().putExtra("KEY_POSITION", 4)).setup().get();
        web = Views.find(empty.getWindow().getDecorView(), CommonWebView.class);
        // getListenerInfo and mOnKeyListener are View internals, so both are reached through
        // ReflectionHelpers; the listener gets only a key-down event.
        View.OnKeyListener back = ReflectionHelpers.getField(ReflectionHelpers.callInstanceMethod(web, "getListenerInfo"), "mOnKeyListener");
        back.onKey(web, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(empty.isFinishing());
    }

    @Test
    public void exitGameWithoutPlatformSdkAnswers243() {
        // With no platform SDK, exitGame returns false and answers 243 with a null message.
        assertFalse(sdk.exitGame(activity, KeyEvent.KEYCODE_BACK, null, listener));
        assertEquals("[243 null]", results.toString());
    }

    @Test
    public void ageHelpersCountAYearOnlyFromTheBirthdayOn() {
        LocalDate today = LocalDate.now();
        // Birthdays one day before, on, and one day after the date 18 years ago give 18, 18 and
        // 17, so a year counts from the birthday itself. Each helper gets the same date as an ID
        // number, as yyyyMMdd, as ISO text and as a Date.
        for (int days = -1; days <= 1; days++) {
            LocalDate birth = today.minusYears(18).plusDays(days);
            String age = days > 0 ? "17" : "18";
            assertEquals(age, SdkManager.idCardToAge(idCard(birth)));
            assertEquals(age, SdkManager.getAge(birth.format(DateTimeFormatter.BASIC_ISO_DATE)));
            assertEquals(age, SdkManager.getAge(birth.toString()));
            assertEquals(age, SdkManager.getAgeByBirth(Date.from(birth.atStartOfDay(ZoneId.systemDefault()).toInstant())));
        }
        // A birth date of tomorrow gives "0" rather than a negative age.
        assertEquals("0", SdkManager.getAgeByBirth(Date.from(today.plusDays(1).atStartOfDay(ZoneId.systemDefault()).toInstant())));
    }
}
