/*
 * Chains each flow through nested callbacks. Init asks the publish server for init and then active
 * before the channel initialises. Login runs the channel login, then the channel-extension
 * function, then the publish login. Login stores the publish token and the channel's pay way in
 * two fields that role and pay read later, so until a login finishes both send empty strings.
 * Every publish request goes through one helper that does the HTTP work on the io pool and calls
 * back on the main thread, and a failure at any step goes to the caller's failed consumer.
 */
package com.dorvivia.game.publish;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.dorvivia.game.Constants;
import com.dorvivia.game.core.interfaces.ChannelSdk;
import com.dorvivia.game.core.interfaces.PublishSdk;
import com.dorvivia.game.core.param.PayParam;
import com.dorvivia.game.core.param.SDKParam;
import com.dorvivia.game.core.param.UserParam;
import com.dorvivia.game.function.Consumer;
import com.dorvivia.game.publish.http.PublishHttpClient;
import com.dorvivia.game.publish.json.PJActive;
import com.dorvivia.game.publish.json.PJCode;
import com.dorvivia.game.publish.json.PJInit;
import com.dorvivia.game.publish.json.PJPay;
import com.dorvivia.game.publish.json.PJRole;
import com.dorvivia.game.publish.json.PJUser;
import com.dorvivia.game.reflect.Reflect;
import com.dorvivia.game.rxlite.Publisher;
import com.dorvivia.game.rxlite.scheduler.AndroidSchedulers;
import com.dorvivia.game.rxlite.scheduler.Schedulers;

import java.util.Collections;
import java.util.Map;

/**
 * 发行层: puts the publish server between the game and the channel named by
 * Constants.Channel.getSdk(). Init, login, role and pay pass through the publish server; logout,
 * exit, execute and the lifecycle go straight to the channel.
 */
public class PublishGame implements PublishSdk {

    /**
     * The function that asks the channel for its extension after login: certificate and payWay.
     */
    public static final String CHANNEL_EXTENSION = "channel-extension";

    /**
     * Success consumer for the channel's role report. Doing nothing here keeps the game from
     * getting a second success, since the game's succ is called only from the publish server's
     * answer.
     */
    private static final Consumer<SDKParam> IGNORE = new Consumer<SDKParam>() {
        @Override
        public void accept(SDKParam param) {
        }
    };

    /**
     * Made once per PublishGame through Reflect, from what Constants.Channel.getSdk() gives; every
     * channel call below goes to this one instance.
     */
    private final ChannelSdk mChannel = Reflect.on(Constants.Channel.getSdk()).create().get();

    /**
     * The publish user's token, sent with role and pay; the channel's pay way, sent with pay.
     */
    private String mToken = "";
    /**
     * Both start empty and are set only inside login's callbacks. A role or pay before any login
     * therefore sends an empty token, and pay sends an empty payWay.
     */
    private String mPayWay = "";

    /**
     * Runs the request off the main thread and hands a successful answer to next on it; any
     * other answer reaches failed with the server's message.
     */
    private static <T extends PJCode> void request(Publisher<T> publisher, final Consumer<T> next, final Consumer<String> failed) {
        // The call runs on an io thread and the outcome is posted to the main looper, so next and
        // failed always run on the main thread, even when request itself was called there.
        publisher.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<T>() {
                    @Override
                    public void accept(T answer) {
                        // A null answer, which Publisher gives for a non-2xx status, counts as a
                        // failure with a fixed message instead of reaching next.
                        if (answer != null && answer.success()) {
                            next.accept(answer);
                        } else {
                            failed.accept(answer == null ? "no answer from the publish server" : answer.message());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Thrown network or parse errors land here; a null getMessage is passed to
                        // failed as null.
                        failed.accept(throwable.getMessage());
                    }
                });
    }

    /**
     * Read at call time, so the one-entry map carries whatever token the last successful publish
     * login stored.
     */
    private Map<String, String> token() {
        return Collections.singletonMap("token", mToken);
    }

    @Override
    public void init(final Activity activity, final SDKParam args, final Consumer<SDKParam> succ, final Consumer<String> failed) {
        // Init and then active run in sequence. The channel is initialised only after both
        // succeed, and a failure in either stops the chain before the channel is touched.
        request(PublishHttpClient.httpClient().init(), new Consumer<PJInit>() {
            @Override
            public void accept(PJInit init) {
                request(PublishHttpClient.httpClient().active(), new Consumer<PJActive>() {
                    @Override
                    public void accept(PJActive active) {
                        mChannel.init(activity, args, succ, failed);
                    }
                }, failed);
            }
        }, failed);
    }

    @Override
    public void login(final Activity activity, SDKParam args, final Consumer<SDKParam> succ, final Consumer<String> failed) {
        mChannel.login(activity, args, new Consumer<SDKParam>() {
            @Override
            public void accept(SDKParam user) {
                // After the channel login succeeds, the channel is asked for its extension. The
                // channel's user param is not used further; only the extension's fields go to the
                // publish login.
                mChannel.execute(activity, new SDKParam().setFunction(CHANNEL_EXTENSION), new Consumer<SDKParam>() {
                    @Override
                    public void accept(SDKParam extension) {
                        // Defaults to an empty string when the extension carries no payWay; pay
                        // adds this value to every order.
                        mPayWay = extension.get("payWay", "");
                        request(PublishHttpClient.httpClient().login(null, extension.toMap()), new Consumer<PJUser>() {
                            @Override
                            public void accept(PJUser user) {
                                // The game receives the publish server's user id and token, not
                                // the channel's.
                                mToken = user.getToken();
                                succ.accept(new UserParam().setUserId(user.getUserId()).setUserToken(user.getToken()));
                            }
                        }, failed);
                    }
                }, failed);
            }
        }, failed);
    }

    /**
     * The channel reports the role to its own server and may fail; success is the publish server's.
     */
    @Override
    public void role(Activity activity, final SDKParam args, final Consumer<SDKParam> succ, Consumer<String> failed) {
        // The publish report and the channel report start together. Only the publish answer calls
        // succ, with the game's own args handed back. Either report's failure reaches failed, so
        // one role call can end in succ, in failed, or in both.
        request(PublishHttpClient.httpClient().role(token(), args.toMap()), new Consumer<PJRole>() {
            @Override
            public void accept(PJRole role) {
                succ.accept(args);
            }
        }, failed);
        mChannel.role(activity, args, IGNORE, failed);
    }

    @Override
    public void pay(final Activity activity, final SDKParam args, final Consumer<SDKParam> succ, final Consumer<String> failed) {
        Map<String, String> order = args.toMap();
        // The pay way from the last login goes into the order fields the publish server receives,
        // next to the game's own fields and the token map.
        order.put("payWay", mPayWay);
        request(PublishHttpClient.httpClient().pay(token(), order), new Consumer<PJPay>() {
            @Override
            public void accept(PJPay pay) {
                // The channel pays with the game's fields plus the publish server's order id,
                // notify url and extension, which ties the channel payment to the publish order.
                // The channel's own result goes straight to succ and failed.
                mChannel.pay(activity, ((PayParam) new PayParam().putAll(args)).setOrderId(pay.getOrderId())
                        .setNotifyUrl(pay.getNotifyUrl()).setExtension(pay.getExtension()), succ, failed);
            }
        }, failed);
    }

    /**
     * Logout, exit and execute skip the publish server, and none of them clears the stored token
     * or pay way.
     */
    @Override
    public void logout(Activity activity, SDKParam args, Consumer<SDKParam> succ, Consumer<String> failed) {
        mChannel.logout(activity, args, succ, failed);
    }

    @Override
    public void exit(Activity activity, SDKParam args, Consumer<SDKParam> succ, Consumer<String> failed) {
        mChannel.exit(activity, args, succ, failed);
    }

    @Override
    public void execute(Activity activity, SDKParam args, Consumer<SDKParam> succ, Consumer<String> failed) {
        mChannel.execute(activity, args, succ, failed);
    }

    /**
     * Each lifecycle callback below is passed to the channel unchanged, at the moment the host
     * calls it.
     */
    @Override
    public void onCreate(Activity activity) {
        mChannel.onCreate(activity);
    }

    @Override
    public void onStart(Activity activity) {
        mChannel.onStart(activity);
    }

    @Override
    public void onResume(Activity activity) {
        mChannel.onResume(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        mChannel.onRestart(activity);
    }

    @Override
    public void onPause(Activity activity) {
        mChannel.onPause(activity);
    }

    @Override
    public void onStop(Activity activity) {
        mChannel.onStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        mChannel.onDestroy(activity);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        mChannel.onNewIntent(activity, intent);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        mChannel.onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        mChannel.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        mChannel.onConfigurationChanged(activity, newConfig);
    }
}
