package com.dorvivia.game.core.param;

/**
 * The logged-in user that a channel hands back on login.
 */
public class UserParam extends SDKParam {

    public UserParam setUserId(String userId) {
        put("userId", userId);
        return this;
    }

    public UserParam setUserToken(String userToken) {
        put("userToken", userToken);
        return this;
    }

    public String getUserId() {
        return get("userId", null);
    }

    public String getUserToken() {
        return get("userToken", null);
    }
}
