/*
 * Brings up the local HTTP server through StubHost, resolves the app's launcher intent to its
 * activity class, starts that activity under Robolectric and prints the visible part of its
 * window's view tree to standard output. launch does the lookup and the start, and print walks the
 * decor view depth first, one line per view.
 */
package com.dorvivia.game.demo;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvivia.game.StubHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Not a test: starts the demo in its host (Robolectric) beside the stand-in server, as the launcher would,
 * and prints what the screen shows. Run: see the README.
 */
@RunWith(RobolectricTestRunner.class)
public class DemoLauncher {

    @Test
    public void launch() throws Exception {
        System.out.println("stand-in server on " + StubHost.start().url());
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        System.out.println(app.getClass().getName() + " launches " + launch.getComponent().getClassName());
        Class<? extends android.app.Activity> main =
                Class.forName(launch.getComponent().getClassName()).asSubclass(android.app.Activity.class);
        // setup drives the activity through create, start and resume, so the printed tree is the
        // laid-out screen a user would first see.
        print(Robolectric.buildActivity(main, launch).setup().get().getWindow().getDecorView(), "");
    }

    private static void print(View view, String indent) {
        // A view that is not VISIBLE ends the walk for its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Views that are TextViews, buttons and edit fields among them, also print their text in
        // quotes, and each level down adds two spaces of indent.
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
