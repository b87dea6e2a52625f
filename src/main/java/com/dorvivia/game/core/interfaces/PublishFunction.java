/*
 * The same operations as GameFunction, but each takes a success Consumer receiving an SDKParam and
 * a failure Consumer receiving a String. An implementation therefore reports each call's outcome
 * directly to the caller, not through registered receivers.
 */
package com.dorvivia.game.core.interfaces;

import android.app.Activity;

import com.dorvivia.game.core.param.SDKParam;
import com.dorvivia.game.function.Consumer;

public interface PublishFunction {
    void pay(Activity activity, SDKParam args, Consumer<SDKParam> success, Consumer<String> failure);

    void role(Activity activity, SDKParam args, Consumer<SDKParam> success, Consumer<String> failure);

    void init(Activity activity, SDKParam args, Consumer<SDKParam> success, Consumer<String> failure);

    void login(Activity activity, SDKParam args, Consumer<SDKParam> success, Consumer<String> failure);

    void logout(Activity activity, SDKParam args, Consumer<SDKParam> success, Consumer<String> failure);

    void exit(Activity activity, SDKParam args, Consumer<SDKParam> success, Consumer<String> failure);

    void execute(Activity activity, SDKParam args, Consumer<SDKParam> success, Consumer<String> failure);
}
