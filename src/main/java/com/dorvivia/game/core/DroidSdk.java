/*
 * Exposes the SDK's three entry points as static constants built once when the class initializes:
 * Application callbacks come from UnionApp, and Game and Activity each come from a separate
 * UnionGame.create() call.
 */
package com.dorvivia.game.core;

import com.dorvivia.game.core.interfaces.ActivityLifecycle;
import com.dorvivia.game.core.interfaces.ApplicationLifecycle;
import com.dorvivia.game.core.interfaces.GameFunction;
import com.dorvivia.game.core.union.UnionApp;
import com.dorvivia.game.core.union.UnionGame;

@SuppressWarnings("all")
public class DroidSdk {

    /**
     * Application 生命周期接口
     */
    public static final ApplicationLifecycle Application = UnionApp.create();
    /**
     * 游戏方法执行接口
     */
    public static final GameFunction Game = UnionGame.create();
    /**
     * Activity 生命周期接口
     */
    public static final ActivityLifecycle Activity = UnionGame.create();

}
