/*
 * Lets any Context receive an activity result through callbacks. Builder.startActivityForResult
 * files itself in a static map under a unique key and launches Rctivity in a new task, passing the
 * target intent, request code and key as extras. Rctivity starts the target for a result,
 * finishes, and uses the key to call onNext with an ActivityResult, or onError if the launch
 * failed. Each entry is removed after its first callback, so a key is answered at most once.
 */
package com.dorvivia.game.app;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dorvivia.game.function.Consumer;

import java.util.HashMap;
import java.util.Map;

// Relays startActivityForResult and hands the result back to the waiting Builder
// extras: intent, request code & key
public class Rctivity extends Activity {
    /**
     * Key of the waiting Builder. Both create paths read it from the intent, so a recreated relay
     * can still route its result.
     */
    private long mKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A saved state means the relay was recreated while the target was already running, so
        // only the key is restored and the target is not started again.
        if (savedInstanceState == null)handleIntent(getIntent()); else mKey = getIntent().getLongExtra(Builder.KEY, 0);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // When a new relay intent reaches this instance, mKey is overwritten, so only the latest
        // key receives the next result.
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        mKey = intent.getLongExtra(Builder.KEY, 0);
        Intent target = intent.getParcelableExtra(Builder.INTENT);
        int requestCode = intent.getIntExtra(Builder.REQUEST_CODE, 0);
        // Both Exception and Error are caught, so any launch failure finishes the relay and goes
        // to the waiter instead of escaping.
        try {
            startActivityForResult(target, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
            finish();
            Builder.onError(mKey, requestCode, e);
        } catch (Error e) {
            e.printStackTrace();
            finish();
            Builder.onError(mKey, requestCode, e);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The relay closes before the waiter is told, and the waiter receives the request code the
        // target was started with.
        finish();
        Builder.onActivityResult(mKey, requestCode, resultCode, data);
    }

    /**
     * Holds one result. isOk and isCanceled compare with the platform constants, so a custom code
     * such as RESULT_FIRST_USER makes both false.
     */
    public static class ActivityResult {
        private int requestCode;
        private int resultCode;
        private Intent data;

        public ActivityResult(int requestCode, int resultCode, Intent data) {
            this.requestCode = requestCode;
            this.resultCode = resultCode;
            this.data = data;
        }

        public int getRequestCode() {
            return requestCode;
        }

        public int getResultCode() {
            return resultCode;
        }

        public Intent getData() {
            return data;
        }

        public boolean isOk() {
            return resultCode == Activity.RESULT_OK;
        }

        public boolean isCanceled() {
            return resultCode == Activity.RESULT_CANCELED;
        }
    }

    public static class Builder {
        /**
         * Static registry from key to pending Builder. An entry lives from startActivityForResult
         * until the first onNext or onError for its key, and remains if neither fires.
         */
        static Map<Long, Builder> waiters = new HashMap<>();

        public static Builder waitForResult(Consumer<ActivityResult> onNext, Consumer<Throwable> onError) {
            return new Builder(onNext, onError);
        }

        /**
         * Unknown or already answered keys are ignored. A null callback still removes the entry.
         */
        static void onError(long key, int requestCode, Throwable throwable) {
            if (waiters.get(key) != null) {
                if (waiters.get(key).onError != null)
                    waiters.get(key).onError.accept(throwable);
                waiters.remove(key);
            }
        }

        /**
         * Same lookup rule as onError. An ActivityResult is built only when an onNext callback
         * exists.
         */
        static void onActivityResult(long key, int requestCode, int resultCode, Intent data) {
            if (waiters.get(key) != null) {
                if (waiters.get(key).onNext != null)
                    waiters.get(key).onNext.accept(new ActivityResult(requestCode, resultCode, data));
                waiters.remove(key);
            }
        }

        /**
         * Extra names written by Builder and read back by Rctivity.
         */
        final static String INTENT = "remoteIntent";
        final static String REQUEST_CODE = "remoteRequest";
        final static String KEY = "remoteKey";

        private Consumer<ActivityResult> onNext;
        private Consumer<Throwable> onError;

        Builder(Consumer<ActivityResult> onNext, Consumer<Throwable> onError) {
            this.onNext = onNext;
            this.onError = onError;
        }

        public void startActivityForResult(Context context, Intent intent, int requestCode) {
            // Keys start at the current time in milliseconds and step past any taken key: if 1000
            // and 1001 are pending, the new key is 1002.
            long key = System.currentTimeMillis();
            while (waiters.containsKey(key)) key++;
            waiters.put(key, this);
            Intent relay = new Intent();
            // The component is built from the caller's package name, so Rctivity must be declared
            // in that application.
            relay.setComponent(new ComponentName(context.getPackageName(), Rctivity.class.getName()));
            relay.putExtra(INTENT, intent);
            relay.putExtra(REQUEST_CODE, requestCode);
            relay.putExtra(KEY, key);
            // NEW_TASK is needed because the context may not be an activity, and starting an
            // activity from a non-activity context requires it.
            relay.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(relay);
            } catch (Exception e) {
                e.printStackTrace();
                // A failed launch answers the waiter at once, and onError removes its entry.
                onError(key, requestCode, e);
            }
        }
    }
}
