package com.dorvivia.game.rxlite.scheduler;

/**
 * Runs work on some thread.
 */
public interface Scheduler {

    void schedule(Runnable runnable);

}
