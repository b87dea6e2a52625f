/*
 * Both helpers go through show, which hands the work to UiThreadCompat and builds the toast
 * against the application context, so no Activity is needed.
 */
package com.dorvivia.game.compat;

import android.widget.Toast;

import com.dorvivia.game.Constants;

/**
 * Toasts from any thread; the toast is shown on the main thread.
 */
public class ToastCompat {

    public static void longShow(String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    public static void shortShow(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    private static void show(final String msg, final int duration) {
        UiThreadCompat.runNow(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(Constants.getApplication(), msg, duration).show();
            }
        });
    }
}
