/*
 * Drives the demo app's screens end to end under Robolectric against the local StubHost server:
 * the menu's routing, the start reports, a full register, role, level, pay and exit journey, a
 * cancelled login and the single-player fallback. Each test opens screens through launch so
 * closeScreens can destroy them, and moves time with await, which sleeps real time for background
 * HTTP threads and advances the main looper. signIn drives the SDK account activity that a game
 * screen starts, while create, roles and roleButton act on or read the role pages. Outcomes are
 * checked both on screen and in what the server recorded.
 */
package com.dorvivia.game.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.daldara.game.common.util.UtilResources;
import com.daldara.game.sdk.SdkManager;
import com.daldara.game.sdk.activity.SDKActivity;
import com.daldara.game.sdk.view.pay.PayWebView;
import com.dorvivia.game.ExitTrap;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DemoTest {

    /**
     * Set per test in startServer; the pay and single-player tests read its store of orders and
     * tokens.
     */
    private StubServer server;
    /**
     * Every controller made by launch, in launch order; the journey test finds its first game
     * screen at index 0.
     */
    private final List<ActivityController<? extends Activity>> launched = new ArrayList<>();

    /**
     * The hosts point at the stand-in before any client reads them, and the channel SDK starts afresh as in a new
     * process.
     */
    @Before
    public void startServer() throws Exception {
        server = StubHost.start();
        SdkManager.defaultSDK().onDestroy(null);
        // Robolectric then reports these permissions as granted when the app or the SDK checks
        // them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE");
    }

    /** Closes the screens that a test left open, so their receivers hear no later test's events. */
    @After
    public void closeScreens() {
        for (ActivityController<? extends Activity> screen : launched) {
            // A screen the test already destroyed itself, as the journey test does with its first
            // game screen, is skipped rather than driven through destroy again.
            if (!screen.get().isDestroyed()) {
                screen.pause().stop().destroy();
            }
        }
    }

    /**
     * setup takes the activity through create, start and resume; the controller is recorded so
     * closeScreens can tear it down, and tests pass a null intent when no menu intent is involved.
     */
    private <T extends Activity> T launch(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        launched.add(controller);
        return controller.get();
    }

    @Test
    public void menuOpensEachGameScreen() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        // Parallel arrays: the button at index i must start the screen at index i.
        int[] buttons = {R.id.portraitGame, R.id.landscapeGame, R.id.danjiGame};
        Class<?>[] screens = {GameActivity.class, LGameActivity.class, DanJiActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            // A new menu each round, because the previous one finished after its click.
            MainActivity menu = launch(MainActivity.class, launch);
            menu.findViewById(buttons[i]).performClick();
            // getNextStartedActivity also takes the intent off the shadow's queue, so each round
            // sees only its own start.
            Intent started = shadowOf(menu).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            assertTrue(menu.isFinishing());
            Activity screen = launch(screens[i].asSubclass(Activity.class), started);
            // Every game screen opens on its init page with the login page gone.
            assertEquals(View.VISIBLE, screen.findViewById(R.id.initPage).getVisibility());
            assertEquals(View.GONE, screen.findViewById(R.id.loginPage).getVisibility());
        }
        // Orientation is read from each activity's manifest entry; only the portrait and landscape
        // game screens are checked.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, orientation(GameActivity.class));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, orientation(LGameActivity.class));
    }

    @Test
    public void gameScreenReportsItsStartAndStartsInit() throws Exception {
        launch(GameActivity.class, null);
        // At least one init request must have reached the server after the launch.
        assertFalse(StubHost.received("/v2/publish/android/init", 1).isEmpty());
        StringBuilder seen = new StringBuilder();
        // Each device report becomes method=status in one string, so a failure message shows all
        // of them; game_start and game_init_start must each appear with status 1, in any order.
        for (Map<String, String> event : StubHost.received("/v2/server/devicelisten", 2)) {
            seen.append(event.get("method")).append('=').append(event.get("status")).append(' ');
        }
        assertTrue(seen.toString(), seen.indexOf("game_start=1") >= 0 && seen.indexOf("game_init_start=1") >= 0);
    }

    /** One player's whole journey on the portrait screen, then the game started again to find the role saved. */
    @Test
    public void gameScreenLogsInCreatesLevelsPaysAndExitsThenListsTheSavedRole() throws Exception {
        // The low six digits of nanoTime keep names apart across runs: a nanoTime of 1234567890123
        // gives demo_890123.
        String name = "demo_" + System.nanoTime() % 1000000;
        GameActivity game = launch(GameActivity.class, null);
        await(() -> shows(game, R.id.loginPage));
        game.findViewById(R.id.doLogin).performClick();
        signIn(game, name);
        await(() -> shows(game, R.id.serverPage));
        // Login must not have written any line containing a token= fragment to the Android log.
        for (ShadowLog.LogItem log : ShadowLog.getLogs()) {
            assertFalse(log.msg, log.msg.contains("token="));
        }
        game.findViewById(R.id.openRoleSelect).performClick();
        // A new account lists a single row, the one that opens role creation.
        assertEquals("[创建角色]", roles(game).toString());
        roleButton(game, 0).performClick();
        assertTrue(shows(game, R.id.roleCreatePage));
        // An empty name only brings a prompt toast; the real name that follows leads to the game
        // page.
        assertEquals("请输入角色名", create(game, ""));
        create(game, name);
        assertTrue(shows(game, R.id.gamePage));

        game.findViewById(R.id.doRoleLevel).performClick();
        // One tap takes the role to level 2, shown both on the role info line and in a role-info
        // report with submit type 2.
        assertTrue(((TextView) game.findViewById(R.id.roleInfo)).getText().toString().contains("2级"));
        assertTrue(StubHost.received("/v2/publish/role-info", 3).stream().anyMatch(report -> name.equals(
                report.get("roleName")) && "2".equals(report.get("roleSubmitType")) && "2".equals(report.get("roleLevel"))));

        game.findViewById(R.id.openPay).performClick();
        game.findViewById(R.id.pay1).performClick();
        // The pay activity is started after work off the main thread, so the test waits for the
        // intent before building the screen from it.
        await(() -> shadowOf(game).peekNextStartedActivity() != null);
        ActivityController<SDKActivity> payScreen = Robolectric.buildActivity(SDKActivity.class,
                shadowOf(game).getNextStartedActivity()).setup();
        // The server's newest SDK order is the one pay1 just placed, priced 0.01.
        Map<String, String> order = server.store().sdkOrders.get(server.store().sdkOrders.size() - 1);
        assertEquals("0.01", order.get("money"));
        // the pay page's Alipay button, as its script calls it; the stand-in answers unpaid
        Object js = shadowOf(Views.find(payScreen.get().getWindow().getDecorView(), PayWebView.class))
                .getJavascriptInterface("appAndroidJS");
        // The bridge method is looked up by name and made accessible, then called with the order's
        // product, money and order number.
        Method aliPay = js.getClass().getMethod("androidAliPay", String.class, String.class, String.class);
        aliPay.setAccessible(true);
        aliPay.invoke(js, order.get("product"), order.get("money"), order.get("orderNum"));
        // The unpaid answer must reach the user as a failure toast carrying the server's message.
        await(() -> ShadowToast.showedToast("pay failed:支付失败订单未支付"));
        payScreen.pause().stop().destroy();

        // Exit first shows a confirm dialog; its positive button is clicked inside ExitTrap.run,
        // which must yield 0, and the game screen must then be finishing.
        game.findViewById(R.id.exitGame).performClick();
        idle();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(confirm.isShowing());
        assertEquals(Integer.valueOf(0), ExitTrap.run(() -> {
            confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
        }));
        assertTrue(game.isFinishing());
        launched.get(0).pause().stop().destroy(); // the process ends; the next start finds what was saved

        // A fresh game screen; signIn with no name logs in with the account saved by the first
        // run.
        GameActivity again = launch(GameActivity.class, null);
        await(() -> shows(again, R.id.loginPage));
        again.findViewById(R.id.doLogin).performClick();
        signIn(again, null);
        await(() -> shows(again, R.id.serverPage));
        again.findViewById(R.id.openRoleSelect).performClick();
        // The saved role now follows the create row, with its level 2 in the label.
        assertEquals("[创建角色, " + name + "(2级)]", roles(again).toString());
        roleButton(again, 0).performClick();
        // Creating the same name again is refused with a toast while the create page stays open.
        assertEquals("用户名重复", create(again, name));
        assertTrue(shows(again, R.id.roleCreatePage));
    }

    @Test
    public void backingOutOfTheAccountScreenCancelsTheLoginAndSigningInStillWorks() throws Exception {
        GameActivity game = launch(GameActivity.class, null);
        await(() -> shows(game, R.id.loginPage));
        game.findViewById(R.id.doLogin).performClick();
        // The account screen is built from the intent the login tap started, then backed out of
        // and destroyed.
        await(() -> shadowOf(game).peekNextStartedActivity() != null);
        ActivityController<SDKActivity> screen = Robolectric.buildActivity(SDKActivity.class,
                shadowOf(game).getNextStartedActivity()).setup();
        screen.get().onBackPressed();
        screen.pause().stop().destroy();
        await(() -> "取消登录".equals(ShadowToast.getTextOfLatestToast()));
        // Exactly one toast must have been shown and the login page must still be up; the second
        // login then reaches the server page, so the cancel left nothing stuck.
        assertEquals(1, ShadowToast.shownToastCount());
        assertTrue(shows(game, R.id.loginPage));

        game.findViewById(R.id.doLogin).performClick();
        signIn(game, "back_" + System.nanoTime() % 1000000);
        await(() -> shows(game, R.id.serverPage));
    }

    @Test
    public void singlePlayerScreenShowsTheLoginPageWhenLoginFailsAndTheGamePageWhenItSucceeds() throws Exception {
        String name = "danji_" + System.nanoTime() % 1000000;
        DanJiActivity danJi = launch(DanJiActivity.class, null);
        // init leads to the quick login; its session is gone before the game server checks it
        signIn(danJi, name);
        // the server hands out the token before the main thread hears of it
        for (int i = 0; i < 100 && !server.store().sdkTokens.containsValue(name); i++) {
            Thread.sleep(50);
        }
        // Removing the token value makes the server's later check fail; remove returns false if
        // the token never appeared, which fails the test here.
        assertTrue(server.store().sdkTokens.values().remove(name));
        // The failed check sends the screen back to its login page, not to the game page.
        await(() -> shows(danJi, R.id.loginPage));
        assertFalse(shows(danJi, R.id.gamePage));

        // The guest button starts the account screen again, and the saved account now signs in
        // through to the game page.
        danJi.findViewById(R.id.guestLogin).performClick();
        signIn(danJi, null);
        await(() -> shows(danJi, R.id.gamePage));
        assertFalse(shows(danJi, R.id.loginPage));
    }

    /**
     * Opens the SDK's account screen that the game started and signs in: registers name when it is given, else
     * logs in with the saved account that the screen fills in.
     */
    private static void signIn(Activity game, String name) throws Exception {
        // Waits up to five seconds for the game to start the account screen.
        await(() -> shadowOf(game).peekNextStartedActivity() != null);
        SDKActivity screen = Robolectric.buildActivity(SDKActivity.class, shadowOf(game).getNextStartedActivity())
                .setup().get();
        // The saved-name selector getting a click listener is taken as the sign that the account
        // screen has finished setting up.
        await(() -> view(screen, "ll_selectName").hasOnClickListeners());
        if (name == null) {
            // Submits the login form as the screen filled it in, without registering.
            view(screen, "btn_loginUserSubmit").performClick();
            return;
        }
        // Switches to the register form; the same password goes into both password fields.
        view(screen, "txt_choose_login_switch").performClick();
        ((EditText) view(screen, "edt_registerUserName")).setText(name);
        ((EditText) view(screen, "edt_registerUserPassword")).setText("secret1");
        ((EditText) view(screen, "edt_registerUserRePassword")).setText("secret1");
        view(screen, "btn_registerUserName").performClick();
    }

    /** Types a role name and taps create; gives the toast it shows, if any. */
    private static String create(Activity game, String role) {
        // Clears earlier toasts so only this tap's toast is returned, or null when the tap shows
        // none.
        ShadowToast.reset();
        ((EditText) game.findViewById(R.id.createRoleName)).setText(role);
        game.findViewById(R.id.createRole).performClick();
        idle();
        return ShadowToast.getTextOfLatestToast();
    }

    private static List<String> roles(Activity game) throws Exception {
        RecyclerView list = game.findViewById(R.id.recyclerView);
        // Rows appear only after the looper lays the list out, so this waits for the first child;
        // only attached rows are read.
        await(() -> list.getChildCount() > 0);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) roleButton(game, i)).getText().toString());
        }
        return rows;
    }

    private static View roleButton(Activity game, int row) {
        // row is an attached child index, not an adapter position.
        return ((RecyclerView) game.findViewById(R.id.recyclerView)).getChildAt(row).findViewById(R.id.selectRoleInfo);
    }

    private static boolean shows(Activity screen, int page) {
        return screen.findViewById(page).getVisibility() == View.VISIBLE;
    }

    private static View view(Activity screen, String id) {
        // SDK views are found by resource name through UtilResources instead of this app's R.
        return screen.findViewById(UtilResources.getId(id));
    }

    private static void idle() {
        // Runs the main-looper tasks already due, without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, clock included, until done holds, five seconds at most. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Each round sleeps 50 ms for background threads, then moves the looper clock 100 ms so
        // delayed posts fire; the final assertTrue fails the test if done still does not hold.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(done.getAsBoolean());
    }

    private static int orientation(Class<?> activity) throws Exception {
        return RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(
                new ComponentName(RuntimeEnvironment.getApplication(), activity), 0).screenOrientation;
    }
}
