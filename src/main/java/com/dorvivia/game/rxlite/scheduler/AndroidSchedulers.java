package com.dorvivia.game.rxlite.scheduler;

import android.os.Handler;
import android.os.Looper;

public class AndroidSchedulers {

    private static final Scheduler MAIN_THREAD = new Scheduler() {
        @Override
        public void schedule(Runnable runnable) {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    };

    /**
     * Posts to the main looper, even when called on the main thread.
     */
    public static Scheduler mainThread() {
        return MAIN_THREAD;
    }
}
