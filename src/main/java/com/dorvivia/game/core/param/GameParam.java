/*
 * Two boolean flags for init, stored as Boolean objects; toMap later turns each into "true" or
 * "false".
 */
package com.dorvivia.game.core.param;

/**
 * Options the game passes to init.
 */
public class GameParam extends SDKParam {

    public GameParam setCanLogout(boolean canLogout) {
        put("canLogout", canLogout);
        return this;
    }

    public GameParam setCanSwitchAccount(boolean canSwitchAccount) {
        put("canSwitchAccount", canSwitchAccount);
        return this;
    }
}
