/*
 * Wraps one Retrofit Call so that its blocking execute runs on one scheduler and its outcome is
 * delivered on another. subscribeOn and observeOn only set fields and return this, so they must be
 * chained before subscribe. subscribe then schedules execute and hands either the body or the
 * thrown error to the matching consumer on the observe scheduler.
 */
package com.dorvivia.game.rxlite;

import com.dorvivia.game.function.Consumer;
import com.dorvivia.game.retrofit2.Call;
import com.dorvivia.game.retrofit2.Response;
import com.dorvivia.game.rxlite.scheduler.Scheduler;

/**
 * Runs one Retrofit call and delivers its result once. Without subscribeOn or observeOn the
 * work runs on the calling thread.
 */
public class Publisher<T> {

    private static final Scheduler IMMEDIATE = new Scheduler() {
        @Override
        public void schedule(Runnable runnable) {
            runnable.run();
        }
    };

    private final Call<T> mCall;
    private Scheduler mSubscribeOn = IMMEDIATE;
    private Scheduler mObserveOn = IMMEDIATE;

    public Publisher(Call<T> call) {
        mCall = call;
    }

    public Publisher<T> subscribeOn(Scheduler scheduler) {
        mSubscribeOn = scheduler;
        return this;
    }

    public Publisher<T> observeOn(Scheduler scheduler) {
        mObserveOn = scheduler;
        return this;
    }

    /**
     * onNext gets the body, or null for a non-2xx response; onError gets what the call threw.
     */
    public void subscribe(final Consumer<T> onNext, final Consumer<Throwable> onError) {
        mSubscribeOn.schedule(new Runnable() {
            @Override
            public void run() {
                try {
                    Response<T> response = mCall.execute();
                    // A non-2xx status becomes a null body rather than an error, so onNext must
                    // handle null.
                    final T body = response.isSuccessful() ? response.body() : null;
                    mObserveOn.schedule(new Runnable() {
                        @Override
                        public void run() {
                            onNext.accept(body);
                        }
                    });
                } catch (final Throwable e) {
                    // Anything execute throws goes to onError. With the immediate observe
                    // scheduler, an exception thrown inside onNext is caught here as well and also
                    // reaches onError.
                    mObserveOn.schedule(new Runnable() {
                        @Override
                        public void run() {
                            onError.accept(e);
                        }
                    });
                }
            }
        });
    }
}
