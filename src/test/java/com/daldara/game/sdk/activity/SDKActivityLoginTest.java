/*
 * Drives the SDK's own account screen. It covers registration by name and by phone, login with
 * right and wrong passwords, the forgot-password page and its file chooser, saved accounts in the
 * history dialog, checks done before any request, the bulletin shown before login, and tips that
 * remember "don't show again". Each test starts the local server, inits the SDK and opens
 * SDKActivity from the intent that SdkManager.login starts, then clicks views found by resource
 * name. A login is recognised by a 210 whose message is JSON with a token, which the server's
 * sdkTokens maps back to the account name.
 */
package com.daldara.game.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.daldara.game.common.util.UtilResources;
import com.daldara.game.sdk.DaldaRaSdkSetting;
import com.daldara.game.sdk.SdkManager;
import com.daldara.game.sdk.bulletin.BulletinDialog;
import com.daldara.game.sdk.data.InitDataContainer;
import com.daldara.game.sdk.util.UserCookies;
import com.daldara.game.sdk.view.user.BindTipsDialog;
import com.daldara.game.sdk.widget.SelectHistoriesUserDialog;
import com.dorvivia.game.StubHost;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** The SDK's own account screen (SDKActivity position 1), reached through SdkManager.login after init. */
@RunWith(RobolectricTestRunner.class)
public class SDKActivityLoginTest {

    /**
     * Static, so the counter keeps rising across the per-test instances; together with nanoTime it
     * keeps registered names from colliding in the server's store.
     */
    private static int sNames;
    private StubServer server;
    private Activity game;
    private final List<String> results = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = StubHost.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE");
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Removing the bulletin URL keeps one test's bulletin from appearing in the next.
        server.store().settings.remove("sdk.bulletinUrl");
        SdkManager.defaultSDK().onDestroy(game);
    }

    private void init() throws Exception {
        InitDataContainer.getInstance().initData(null);
        DaldaRaSdkSetting setting = new DaldaRaSdkSetting();
        setting.setAppid("YOUR_APP_ID");
        setting.setAppkey("YOUR_APP_KEY");
        // Only the code is recorded for init, so the wait can look for "101" exactly.
        SdkManager.defaultSDK().initSDK(game, setting, (code, msg) -> results.add(code + ""));
        await(() -> results.contains("101"));
    }

    /** Runs the main looper, clock included, until done holds, five seconds at most. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Rounds of 50 ms sleep and 100 ms of looper clock; the assert after the loop fails the
        // test right here if the condition never held.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(done.getAsBoolean());
    }

    /** Logs in through SdkManager and opens the screen it starts, once its saved accounts have loaded. */
    private SDKActivity openLogin() throws Exception {
        SdkManager.defaultSDK().login(game, (code, msg) -> results.add(code + " " + msg));
        // With init done and no bulletin, login starts the screen without waiting, so the intent
        // is taken at once; the bulletin test shows the case where it is held back.
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(1, intent.getIntExtra("KEY_POSITION", 0));
        SDKActivity screen = Robolectric.buildActivity(SDKActivity.class, intent).setup().get();
        await(() -> view(screen, "ll_selectName").hasOnClickListeners());
        return screen;
    }

    private static View view(Activity screen, String id) {
        return screen.findViewById(UtilResources.getId(id));
    }

    private static void type(Activity screen, String id, String text) {
        ((EditText) view(screen, id)).setText(text);
    }

    private static String text(Activity screen, String id) {
        return ((TextView) view(screen, id)).getText().toString();
    }

    /** Waits for a 210 and gives the token of its JSON. */
    private String awaitToken() throws Exception {
        await(() -> results.stream().anyMatch(r -> r.startsWith("210 ")));
        // The first 210 is taken and removed, so a later call in the same test waits for a new
        // login; substring(4) drops the leading "210 ".
        String login = results.stream().filter(r -> r.startsWith("210 ")).findFirst().get();
        results.remove(login);
        return new JSONObject(login.substring(4)).getString("token");
    }

    private String register(String password) throws Exception {
        // For example, the third registration at a nanoTime ending in 12345 gives
        // "player_3_12345".
        String name = "player_" + (++sNames) + "_" + System.nanoTime() % 100000;
        SDKActivity screen = openLogin();
        // The switch link moves the screen from login to the registration fields typed next.
        view(screen, "txt_choose_login_switch").performClick();
        type(screen, "edt_registerUserName", name);
        type(screen, "edt_registerUserPassword", password);
        type(screen, "edt_registerUserRePassword", password);
        view(screen, "btn_registerUserName").performClick();
        // The token from the 210 must map to the new name on the server, and the screen finishes
        // after a successful registration.
        assertEquals(name, server.store().sdkTokens.get(awaitToken()));
        assertTrue(screen.isFinishing());
        return name;
    }

    @Test
    public void registeredNameLogsInWithItsPasswordAndNotWithAWrongOne() throws Exception {
        init();
        String name = register("secret1");
        assertTrue(UserCookies.getInstance(game).isLogin());

        SDKActivity screen = openLogin();
        type(screen, "edt_loginUserUsername", name);
        type(screen, "edt_loginUserPassword", "secret1");
        view(screen, "btn_loginUserSubmit").performClick();
        assertEquals(name, server.store().sdkTokens.get(awaitToken()));

        screen = openLogin();
        // Only the password is typed; the name field is pre-filled with the newest saved account,
        // the one just logged in, so the wrong password is tried against it.
        type(screen, "edt_loginUserPassword", "wrong12");
        view(screen, "btn_loginUserSubmit").performClick();
        await(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong password gives only a toast: no 210 reaches the listener and the screen stays
        // open.
        assertTrue(results.stream().noneMatch(r -> r.startsWith("210")));
        assertFalse(screen.isFinishing());
    }

    /** Registers a new phone through the account screen with the code the server issued; gives the phone. */
    private String registerPhone(String password) throws Exception {
        // "139" plus nanoTime modulo 10^8, padded to 8 digits, gives an 11-digit number; for
        // example 5 becomes "13900000005".
        String phone = "139" + String.format("%08d", System.nanoTime() % 100000000);
        SDKActivity screen = openLogin();
        view(screen, "txt_choose_login_switch").performClick();
        // The phone link leads to phone registration, where the resend button asks the server for
        // a code that it stores in sdkRegisterCodes for that phone.
        view(screen, "txt_phone_register").performClick();
        type(screen, "edt_loginPhone", phone);
        view(screen, "btn_phoneResendVerify").performClick();
        await(() -> server.store().sdkRegisterCodes.containsKey(phone));
        type(screen, "edt_loginPhoneVerify", server.store().sdkRegisterCodes.get(phone));
        type(screen, "edt_loginPhonePassword", password);
        view(screen, "btn_loginPhone").performClick();
        assertEquals(phone, server.store().sdkTokens.get(awaitToken()));
        return phone;
    }

    @Test
    public void phoneRegistrationWithTheIssuedCodeLogsIn() throws Exception {
        init();
        registerPhone("secret1");
    }

    /** Posts a form to url as a page's form does and gives the page that answers. */
    private static String post(String url, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        connection.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        // Setting doOutput makes writing the body send a POST; reading the input stream waits for
        // the answer and throws on an HTTP error status.
        return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    @Test
    public void forgotPasswordPageResetsThePhonesPasswordWithTheSentCode() throws Exception {
        init();
        String phone = registerPhone("secret1");
        // The page address is read from InitDataContainer, which init filled.
        String page = InitDataContainer.getInstance().getForgotPwdUrl();
        assertTrue(post(page + "/get_code", "phone=" + phone).contains("验证码已发送"));
        String reset = "phone=" + phone + "&password=secret2&phoneCode=" + server.store().sdkRegisterCodes.get(phone);
        // Appending "0" makes phoneCode one digit longer than the issued code, so that reset is
        // refused; the unchanged form then succeeds.
        assertTrue(post(page + "/reset", reset + "0").contains("验证码错误"));
        assertTrue(post(page + "/reset", reset).contains("密码已重置"));

        SDKActivity screen = openLogin();
        type(screen, "edt_loginUserUsername", phone);
        type(screen, "edt_loginUserPassword", "secret1");
        view(screen, "btn_loginUserSubmit").performClick();
        // After the reset, the old password is refused and the new one logs in as the same phone.
        await(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(screen, "edt_loginUserPassword", "secret2");
        view(screen, "btn_loginUserSubmit").performClick();
        assertEquals(phone, server.store().sdkTokens.get(awaitToken()));
    }

    @Test
    public void savedAccountsComeBackNewestFirstAndDecodedFromTheHistoryDialog() throws Exception {
        init();
        String older = register("first11");
        String newer = register("second2");

        SDKActivity screen = openLogin();
        // The newest saved account comes back with its password in plain text, so saved passwords
        // are kept in a form the screen can decode.
        assertEquals(newer, text(screen, "edt_loginUserUsername"));
        assertEquals("second2", text(screen, "edt_loginUserPassword"));
        view(screen, "ll_selectName").performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SelectHistoriesUserDialog);
        ListView list = dialog.findViewById(UtilResources.getId("lv_histories"));
        // each name stands out from the dialog's background
        int name = ((TextView) list.getAdapter().getView(0, null, list)).getCurrentTextColor();
        int background = ((ColorDrawable) ((View) list.getParent()).getBackground()).getColor();
        // Color.luminance runs from 0 for black to 1 for white; a gap above 0.5 is the contrast
        // required here.
        assertTrue(Math.abs(Color.luminance(name) - Color.luminance(background)) > 0.5f);
        // Position 1 is the second entry, the older account, since the list runs newest first.
        list.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(older, text(screen, "edt_loginUserUsername"));
        assertEquals("first11", text(screen, "edt_loginUserPassword"));
    }

    @Test
    public void emptyNameAndMismatchedRepeatAreRefusedBeforeAnyRequest() throws Exception {
        init();
        SDKActivity screen = openLogin();
        type(screen, "edt_loginUserUsername", "");
        type(screen, "edt_loginUserPassword", "secret1");
        view(screen, "btn_loginUserSubmit").performClick();
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());

        view(screen, "txt_choose_login_switch").performClick();
        type(screen, "edt_registerUserName", "player_x");
        type(screen, "edt_registerUserPassword", "secret1");
        type(screen, "edt_registerUserRePassword", "secret2");
        view(screen, "btn_registerUserName").performClick();
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());

        // Neither refused submission shows a progress dialog, and after 200 ms no login or
        // register request has reached the server.
        assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        Thread.sleep(200);
        // The pattern matches /sdk/login and any path under /sdk/register/.
        assertTrue(server.store().received.stream().noneMatch(r -> r.get("path").matches("/sdk/(login|register/.*)")));
    }

    @Test
    public void forgotPasswordOpensItsPageWhichGetsTheFileChooserResult() throws Exception {
        init();
        view(openLogin(), "ll_forgetPassword").performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        SDKActivity screen = Robolectric.buildActivity(SDKActivity.class, intent).setup().get();
        // The forgot-password screen's WebView is the first child of the content view.
        WebView page = (WebView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(server.url() + "/sdk/forgot_password", shadowOf(page).getLastLoadedUrl());

        List<Uri> picked = new CopyOnWriteArrayList<>();
        // The chooser is opened through the page's WebChromeClient as the page would open it; the
        // screen must start an activity for a result and pass the returned URI to this callback.
        shadowOf(page).getWebChromeClient().onShowFileChooser(page, uris -> picked.addAll(Arrays.asList(uris)),
                new WebChromeClient.FileChooserParams() {
                    public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT); }
                    public int getMode() { return MODE_OPEN; }
                    public String[] getAcceptTypes() { return new String[0]; }
                    public boolean isCaptureEnabled() { return false; }
                    public CharSequence getTitle() { return null; }
                    public String getFilenameHint() { return null; }
                });
        Intent chooser = shadowOf(screen).getNextStartedActivityForResult().intent;
        // receiveResult delivers RESULT_OK with the picked URI to the screen, which hands the
        // callback a one-element array.
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://picked/1")));
        assertEquals("[content://picked/1]", picked.toString());
    }

    @Test
    public void loginWaitsForTheBulletinToClose() throws Exception {
        server.store().settings.put("sdk.bulletinUrl", server.url() + "/bulletin");
        init();
        SdkManager.defaultSDK().login(game, (code, msg) -> results.add(code + " " + msg));
        Dialog bulletin = ShadowDialog.getLatestDialog();
        // With a bulletin URL set, login first shows the bulletin and starts no screen while it is
        // open.
        assertTrue(bulletin instanceof BulletinDialog && bulletin.isShowing());
        assertNull(shadowOf(game).getNextStartedActivity());

        bulletin.findViewById(UtilResources.getId("btn_bulletin_close")).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Closing the bulletin and idling the looper then starts the account screen, position 1.
        assertEquals(1, shadowOf(game).getNextStartedActivity().getIntExtra("KEY_POSITION", 0));
    }

    @Test
    public void tipsClosedWithDontShowAgainAreRememberedForTheirType() throws Exception {
        init();
        List<String> closed = new CopyOnWriteArrayList<>();
        // The dialog has type 3, the value later passed to isNotShowTipsDialog; its close callback
        // records "closed".
        new BindTipsDialog(game, 3, "请绑定手机", "去绑定", server.url() + "/bind", true, () -> closed.add("closed")).show();
        Dialog tips = ShadowDialog.getLatestDialog();
        tips.findViewById(UtilResources.getId("cb_tips_not_show")).performClick();
        tips.findViewById(UtilResources.getId("btn_tips_close")).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[closed]", closed.toString());
        assertTrue(UserCookies.getInstance(game).isNotShowTipsDialog(3));
        // The choice is kept per type: type 3 is remembered, type 4 is not.
        assertFalse(UserCookies.getInstance(game).isNotShowTipsDialog(4));
    }
}
