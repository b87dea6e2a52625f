/*
 * Typed view of an SDKParam that holds the hardgame channel user. Each setter stores one string
 * under a fixed key and returns this, so calls can be chained. Each getter reads its key back and
 * gives "" when the value is missing or null. with copies an existing param's map, so a result
 * that came back from the channel can be read through these getters.
 */
package com.dorvivia.game.channel.hardgame;

import com.dorvivia.game.core.param.SDKParam;

/**
 * The channel user that the hardgame server answered at login.
 */
public class AuthParam extends SDKParam {

    /**
     * A new AuthParam holding param's values; a null param gives an empty one.
     */
    public static AuthParam with(SDKParam param) {
        // The cast holds because putAll returns its receiver, which here is the new AuthParam.
        return (AuthParam) new AuthParam().putAll(param);
    }

    public AuthParam setOpenId(String openId) {
        put("openId", openId);
        return this;
    }

    public AuthParam setUserName(String userName) {
        put("userName", userName);
        return this;
    }

    public AuthParam setPassword(String password) {
        put("password", password);
        return this;
    }

    public AuthParam setUserId(String userId) {
        put("userId", userId);
        return this;
    }

    public AuthParam setUserType(String userType) {
        put("userType", userType);
        return this;
    }

    public AuthParam setUserToken(String userToken) {
        put("userToken", userToken);
        return this;
    }

    public String getOpenId() {
        return get("openId", "");
    }

    public String getUserName() {
        return get("userName", "");
    }

    public String getPassword() {
        return get("password", "");
    }

    public String getUserId() {
        return get("userId", "");
    }

    public String getUserType() {
        return get("userType", "");
    }

    public String getUserToken() {
        return get("userToken", "");
    }

    /**
     * No setter here writes channelName, so the value can only come from a map copied in by with
     * or from a plain put.
     */
    public String getChannelName() {
        return get("channelName", "");
    }
}
