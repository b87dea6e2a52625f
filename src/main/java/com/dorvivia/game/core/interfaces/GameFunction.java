/*
 * Game-facing operations that each take the current Activity and an SDKParam and return nothing,
 * plus methods to add and remove SDKEventReceiver listeners. Unlike PublishFunction, no per-call
 * success or failure callback is passed.
 */
package com.dorvivia.game.core.interfaces;

import android.app.Activity;

import com.dorvivia.game.bus.SDKEventReceiver;
import com.dorvivia.game.core.param.SDKParam;

public interface GameFunction {

    void pay(Activity activity, SDKParam args);

    void role(Activity activity, SDKParam args);

    void init(Activity activity, SDKParam args);

    void login(Activity activity, SDKParam args);

    void logout(Activity activity, SDKParam args);

    void exit(Activity activity, SDKParam args);

    void execute(Activity activity, SDKParam args);

    /************************************************** Extend *****************************************************/

    void registerSDKEventReceiver(SDKEventReceiver receiver);

    void unregisterSDKEventReceiver(SDKEventReceiver receiver);

}
