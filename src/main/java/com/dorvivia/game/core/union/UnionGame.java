/*
 * Routes every game call through one lazily loaded publish layer and reports each outcome as an
 * event on the bus rather than as a return value. Each function builds its failure consumer first,
 * so the same event fires whether the layer is missing or reports a failure itself. Each success
 * consumer turns the layer's SDKParam into the arguments of its success event. Activity callbacks
 * are forwarded only when the layer loaded; onCreate also stores the activity in Constants first.
 */
package com.dorvivia.game.core.union;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.dorvivia.game.Constants;
import com.dorvivia.game.bus.EventPublisher;
import com.dorvivia.game.bus.SDKEventKey;
import com.dorvivia.game.bus.SDKEventReceiver;
import com.dorvivia.game.core.interfaces.GameSdk;
import com.dorvivia.game.core.interfaces.PublishSdk;
import com.dorvivia.game.core.param.PayParam;
import com.dorvivia.game.core.param.SDKParam;
import com.dorvivia.game.core.param.UserParam;
import com.dorvivia.game.function.Consumer;
import com.dorvivia.game.reflect.Reflect;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The one GameSdk behind DroidSdk.Game and DroidSdk.Activity. It passes each call to the publish
 * layer named by Constants.Publish.getSdk() and turns the layer's callbacks into bus events (see
 * SDKEventKey). When that layer cannot be loaded, each function publishes its failure event.
 */
public class UnionGame implements GameSdk {

    /**
     * The instance is built on the first create() call, and class initialization guarantees a
     * single instance across threads.
     */
    private static class Holder {
        private static final UnionGame holder = new UnionGame();
    }

    public static GameSdk create() {
        return Holder.holder;
    }

    /**
     * Copy-on-write, so adding and removing from any thread needs no extra locking.
     */
    private final List<SDKEventReceiver> mReceivers = new CopyOnWriteArrayList<>();
    /**
     * Null until sdk() loads it; guarded by the lock on this instance.
     */
    private PublishSdk mPublish;

    private UnionGame() {
    }

    /**
     * Loaded on first use, not in create(): DroidSdk's fields may be built before the config is.
     */
    private synchronized PublishSdk sdk() {
        // A failed load leaves the field null, so the next call tries again; every call made while
        // the layer is missing repeats the reflection attempt.
        if (mPublish == null) {
            try {
                mPublish = Reflect.on(Constants.Publish.getSdk()).create().get();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return mPublish;
    }

    /**
     * Sent as the failure message when the layer cannot be loaded; init and exit drop it, because
     * their failure events carry no message.
     */
    private static final String NO_PUBLISH = "publish sdk not loaded";

    /**
     * The publish layer always receives a non-null param, so a game may pass null args.
     */
    private static SDKParam nonNull(SDKParam param) {
        return param == null ? new SDKParam() : param;
    }

    private static void publish(int event, Object... args) {
        EventPublisher.instance().publish(event, args);
    }

    /**
     * The layer's result is ignored; only the event number is published.
     */
    private static Consumer<SDKParam> succeeded(final int event) {
        return new Consumer<SDKParam>() {
            @Override
            public void accept(SDKParam param) {
                publish(event);
            }
        };
    }

    /**
     * Publishes event with the message, or with no argument when withMessage is false.
     */
    private static Consumer<String> failed(final int event, final boolean withMessage) {
        return new Consumer<String>() {
            @Override
            public void accept(String message) {
                if (withMessage) {
                    publish(event, message);
                } else {
                    publish(event);
                }
            }
        };
    }

    @Override
    public void init(Activity activity, SDKParam args) {
        // Init failures publish no message, so a receiver of ON_INIT_FAILED gets no argument;
        // login, logout, pay and role pass the message along.
        Consumer<String> failed = failed(SDKEventKey.ON_INIT_FAILED, false);
        // sdk() is called twice here; once the layer has loaded, the second call returns the same
        // cached object.
        if (sdk() == null) {
            failed.accept(NO_PUBLISH);
            return;
        }
        sdk().init(activity, nonNull(args), succeeded(SDKEventKey.ON_INIT_SUCC), failed);
    }

    @Override
    public void login(Activity activity, SDKParam args) {
        Consumer<String> failed = failed(SDKEventKey.ON_LOGIN_FAILED, true);
        if (sdk() == null) {
            failed.accept(NO_PUBLISH);
            return;
        }
        sdk().login(activity, nonNull(args), new Consumer<SDKParam>() {
            @Override
            public void accept(SDKParam param) {
                // Copying into a UserParam lets the id and token be read from whatever param type
                // the layer returns. A null param gives an empty user, so both event arguments are
                // then null.
                UserParam user = (UserParam) new UserParam().putAll(param);
                publish(SDKEventKey.ON_LOGIN_SUCC, user.getUserId(), user.getUserToken());
            }
        }, failed);
    }

    @Override
    public void logout(Activity activity, SDKParam args) {
        Consumer<String> failed = failed(SDKEventKey.ON_LOGOUT_FAILED, true);
        if (sdk() == null) {
            failed.accept(NO_PUBLISH);
            return;
        }
        sdk().logout(activity, nonNull(args), succeeded(SDKEventKey.ON_LOGOUT_SUCC), failed);
    }

    @Override
    public void pay(Activity activity, final SDKParam args) {
        Consumer<String> failed = failed(SDKEventKey.ON_PAY_FAILED, true);
        if (sdk() == null) {
            failed.accept(NO_PUBLISH);
            return;
        }
        sdk().pay(activity, nonNull(args), new Consumer<SDKParam>() {
            @Override
            public void accept(SDKParam param) {
                // A null result falls back to the request, so the game's own order id is
                // published. For example, args with orderId "A1" and a null result publish "A1";
                // if args was null as well, the order id is null.
                PayParam pay = (PayParam) new PayParam().putAll(param == null ? args : param);
                publish(SDKEventKey.ON_PAY_SUCC, pay.getOrderId());
            }
        }, failed);
    }

    @Override
    public void role(Activity activity, SDKParam args) {
        Consumer<String> failed = failed(SDKEventKey.ON_SUBMIT_FAILED, true);
        if (sdk() == null) {
            failed.accept(NO_PUBLISH);
            return;
        }
        sdk().role(activity, nonNull(args), succeeded(SDKEventKey.ON_SUBMIT_SUCC), failed);
    }

    @Override
    public void exit(Activity activity, SDKParam args) {
        // A failed exit is published as ON_EXIT_CANCELED, without a message.
        Consumer<String> failed = failed(SDKEventKey.ON_EXIT_CANCELED, false);
        if (sdk() == null) {
            failed.accept(NO_PUBLISH);
            return;
        }
        sdk().exit(activity, nonNull(args), succeeded(SDKEventKey.ON_EXIT_SUCC), failed);
    }

    /**
     * ON_EXECUTE_SUCC carries the request's values overlaid with the result's, so a handler still
     * sees the function it asked for; ON_EXECUTE_FAILED carries the request and the message.
     */
    @Override
    public void execute(Activity activity, SDKParam args) {
        // Captured once, so the failure event and the merge below use the same non-null object
        // that the layer received.
        final SDKParam request = nonNull(args);
        Consumer<String> failed = new Consumer<String>() {
            @Override
            public void accept(String message) {
                publish(SDKEventKey.ON_EXECUTE_FAILED, request, message);
            }
        };
        if (sdk() == null) {
            failed.accept(NO_PUBLISH);
            return;
        }
        sdk().execute(activity, request, new Consumer<SDKParam>() {
            @Override
            public void accept(SDKParam result) {
                // When the layer answers with the request object itself, it is published as is.
                // Otherwise a fresh param takes the request's values and then the result's, so a
                // key present in both ends with the result's value. For example, request
                // {sdkFunction: f, a: 1} and result {a: 2} publish {sdkFunction: f, a: 2}. A null
                // result publishes a copy of the request.
                publish(SDKEventKey.ON_EXECUTE_SUCC, result == request ? result : new SDKParam().putAll(request).putAll(result));
            }
        }, failed);
    }

    /**
     * A receiver is on the bus from its construction; this only keeps a strong reference to it.
     */
    @Override
    public void registerSDKEventReceiver(SDKEventReceiver receiver) {
        // Duplicates are detected by equals, so registering the same receiver twice holds it only
        // once.
        if (receiver != null && !mReceivers.contains(receiver)) {
            mReceivers.add(receiver);
        }
    }

    @Override
    public void unregisterSDKEventReceiver(SDKEventReceiver receiver) {
        if (receiver != null) {
            mReceivers.remove(receiver);
            // detach runs even when the receiver was never registered here.
            receiver.detach();
        }
    }

    /*********************************************** Activity lifecycle *******************************************/

    @Override
    public void onCreate(Activity activity) {
        // Stored first, so Constants already holds this activity when the layer's onCreate runs.
        Constants.setActivity(activity);
        if (sdk() != null) sdk().onCreate(activity);
    }

    @Override
    public void onStart(Activity activity) {
        if (sdk() != null) sdk().onStart(activity);
    }

    @Override
    public void onResume(Activity activity) {
        if (sdk() != null) sdk().onResume(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        if (sdk() != null) sdk().onRestart(activity);
    }

    @Override
    public void onPause(Activity activity) {
        if (sdk() != null) sdk().onPause(activity);
    }

    @Override
    public void onStop(Activity activity) {
        if (sdk() != null) sdk().onStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        if (sdk() != null) sdk().onDestroy(activity);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        if (sdk() != null) sdk().onNewIntent(activity, intent);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (sdk() != null) sdk().onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (sdk() != null) sdk().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        if (sdk() != null) sdk().onConfigurationChanged(activity, newConfig);
    }
}
