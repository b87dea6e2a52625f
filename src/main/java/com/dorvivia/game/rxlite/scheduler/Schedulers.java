/*
 * Gives a lazily built io scheduler backed by one cached thread pool shared by all callers.
 */
package com.dorvivia.game.rxlite.scheduler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Schedulers {

    /**
     * The holder defers creating the pool until io() first runs, and class initialisation makes
     * that creation happen once, even across threads.
     */
    private static class Holder {
        private static final ExecutorService executor = Executors.newCachedThreadPool();
        private static final Scheduler io = new Scheduler() {
            @Override
            public void schedule(Runnable runnable) {
                executor.execute(runnable);
            }
        };
    }

    /**
     * Blocking work such as HTTP calls, on a cached thread pool.
     */
    public static Scheduler io() {
        return Holder.io;
    }
}
