package com.dorvivia.game.hard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;

import com.dorvivia.game.StubHost;
import com.dorvivia.game.bus.SDKEventReceiver;
import com.dorvivia.game.bus.Subscribe;
import com.dorvivia.game.core.DroidSdk;
import com.dorvivia.game.core.param.GameParam;
import com.dorvivia.game.core.param.SDKParam;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Drives DroidSdk as a game does, through UnionGame, PublishGame, ChannelGame and SdkManager,
 * against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelChainTest {

    public static class Game extends SDKEventReceiver {
        final List<String> events = new CopyOnWriteArrayList<>();

        @Subscribe(1)
        private void onInitSucc() {
            events.add("1");
        }

        @Subscribe(2)
        private void onInitFailed() {
            events.add("2");
        }

        @Subscribe(21)
        private void onExecuteFailed(SDKParam request, String message) {
            events.add("21 " + request.getSdkFunction() + " " + message);
        }
    }

    private final Game game = new Game();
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

    /** Runs the main looper, clock included, until an event starting with prefix arrives, five seconds at most. */
    private String await(String prefix) throws InterruptedException {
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
    public void initThenUnofferedExecuteThenExit() throws Exception {
        DroidSdk.Game.init(activity, new GameParam().setCanLogout(true));
        await("1");

        DroidSdk.Game.execute(activity, new SDKParam().setFunction("share"));
        assertEquals("21 share unsupported function: share", await("21"));

        DroidSdk.Game.exit(activity, null);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(confirm != null && confirm.isShowing());
    }
}
