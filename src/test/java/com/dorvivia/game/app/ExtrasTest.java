/*
 * Exercises app helpers: Dctivity hosting a Dynamic subclass named in its intent and passing
 * lifecycle calls on, Rctivity relaying an activity result or a start failure to callbacks,
 * Rervice loading a plugin through PluginManager, and the GameLoading dialog's colours. The tests
 * share no state except calls, which the lifecycle test clears first.
 */
package com.dorvivia.game.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorvivia.game.instant.PluginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExtrasTest {
    /**
     * Static because Dctivity creates the Probe, not the test, so a static list is the only way
     * the Probe can report back.
     */
    static final List<String> calls = new ArrayList<>();

    public static class Probe extends Dctivity.Dynamic {
        /**
         * Records the level extra, which shows that the launching intent's extras reach the hosted
         * class.
         */
        @Override public void onCreate(Bundle savedInstanceState) { calls.add("create " + getIntent().getStringExtra("level")); }
        @Override public void onStart() { calls.add("start"); }
        @Override public void onResume() { calls.add("resume"); }
        @Override public void onPause() { calls.add("pause"); }
        @Override public void onStop() { calls.add("stop"); }
        @Override public void onDestroy() { calls.add("destroy"); super.onDestroy(); }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void dynamicActivityReceivesLifecycle() {
        calls.clear();
        app.startActivity(Dctivity.dynamicIntent(app, Probe.class).putExtra("level", "3")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        // dynamicIntent gives an intent that starts Dctivity. It is captured here, not launched,
        // and the controller below builds Dctivity from it.
        Intent started = shadowOf(app).getNextStartedActivity();
        // Drives the full lifecycle, and each step must reach Probe in this order.
        Robolectric.buildActivity(Dctivity.class, started).setup().pause().stop().destroy();
        assertEquals("[create 3, start, resume, pause, stop, destroy]", calls.toString());
    }

    @Test
    public void resultRelayHandsResultBackAndErrors() {
        List<Object> results = new ArrayList<>();
        List<Object> errors = new ArrayList<>();
        Intent pick = new Intent(Intent.ACTION_PICK).setType("image/*");
        // Request code 7 must come back in the result. The relay is launched through the
        // application and captured as the next started activity.
        Rctivity.Builder.waitForResult(results::add, errors::add).startActivityForResult(app, pick, 7);
        ActivityController<Rctivity> relay =
                Robolectric.buildActivity(Rctivity.class, shadowOf(app).getNextStartedActivity()).setup();
        // The relay starts the real intent for a result, so the pick intent appears as its
        // started-for-result activity.
        Intent target = shadowOf(relay.get()).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, target.getAction());
        relay.recreate(); // recreated while waiting (e.g. rotated), it still hands the result on
        // The result is delivered to the recreated instance, and it must still reach the results
        // callback.
        shadowOf(relay.get()).receiveResult(target, Activity.RESULT_OK, new Intent().putExtra("uri", "a"));
        Rctivity.ActivityResult result = (Rctivity.ActivityResult) results.get(0);
        assertEquals(7, result.getRequestCode());
        assertTrue(result.isOk());
        assertEquals("a", result.getData().getStringExtra("uri"));
        assertTrue(relay.get().isFinishing());

        // With this set, Robolectric throws ActivityNotFoundException for an intent that resolves
        // to no activity.
        shadowOf(app).checkActivities(true);
        Rctivity.Builder.waitForResult(results::add, errors::add)
                .startActivityForResult(app, new Intent("no.such.ACTION"), 8);
        Rctivity failed = Robolectric.buildActivity(Rctivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // The start failure goes to the error callback only; results still holds the single
        // earlier result, and the relay finishes.
        assertTrue(errors.get(0) instanceof ActivityNotFoundException);
        assertEquals(1, results.size());
        assertTrue(failed.isFinishing());
    }

    @Test
    public void pluginServiceLoadsPluginOnce() throws Exception {
        // a copy, so that the real package parser reads it rather than Robolectric's installed record
        File apk = File.createTempFile("plugin", ".apk");
        apk.deleteOnExit();
        // Copies the app's own package, so the plugin's package name equals the app's.
        Files.copy(Paths.get(app.getPackageCodePath()), apk.toPath(), StandardCopyOption.REPLACE_EXISTING);
        ComponentName component = new ComponentName(app.getPackageName(), "plugin.MainActivity");
        Intent start = new Intent(app, Rervice.class)
                .putExtra("target", new Intent().setComponent(component)).putExtra("plugin_location", apk.getPath());
        // The first start command loads the plugin for the component named in the target extra.
        Robolectric.buildService(Rervice.class, start).create().startCommand(0, 1);
        PackageInfo loaded = PluginManager.getInstance(app).getLoadedPlugin(component);
        assertEquals(app.getPackageName(), loaded.packageName);
        // A second service with a new start id; assertSame shows PluginManager hands back the same
        // PackageInfo instead of loading again.
        Robolectric.buildService(Rervice.class, start).create().startCommand(0, 2);
        assertSame(loaded, PluginManager.getInstance(app).getLoadedPlugin(component));
    }

    @Test
    public void gameLoadingShowsFixedColours() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The requested red background, black title and blue loading colour are passed in, but the
        // assertions below expect other colours to show.
        new GameLoading().setBackgroundColor(Color.RED).setTitle("Loading", Color.BLACK)
                .setLoadingColor(Color.BLUE).show(activity, "loading");
        // The content view's first child is the dialog's root, tagged with the second argument to
        // show.
        ViewGroup view = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ViewGroup root = (ViewGroup) view.getChildAt(0);
        assertEquals("loading", root.getTag());
        assertEquals(Color.TRANSPARENT,
                ((GradientDrawable) root.getBackground()).getColor().getDefaultColor());
        assertEquals(new PorterDuffColorFilter(0xff49c604, PorterDuff.Mode.SRC_IN),
                ((ProgressBar) root.getChildAt(0)).getIndeterminateDrawable().getCurrent().getColorFilter());
        assertEquals(Color.WHITE, ((TextView) root.getChildAt(1)).getCurrentTextColor());
    }
}
