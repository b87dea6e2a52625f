package com.dorvivia.game.compat;

import android.os.Handler;
import android.os.Looper;

public class UiThreadCompat {

    /**
     * Runs at once when called on the main thread, otherwise posts to it.
     */
    public static void runNow(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    /**
     * Runs on the main thread after delay milliseconds.
     */
    public static void runDelay(Runnable runnable, long delay) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delay);
    }
}
