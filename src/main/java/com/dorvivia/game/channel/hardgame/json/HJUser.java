/*
 * Reads the user that the hardgame login answer nests under data.user, with one getter per field.
 * Each getter calls PJCode's get with "" as its first argument and the path data, user, field
 * after it.
 */
package com.dorvivia.game.channel.hardgame.json;

import com.dorvivia.game.publish.json.PJCode;

/**
 * The channel user that the hardgame login answers.
 */
public class HJUser extends PJCode {

    public String getOpenId() {
        return get("", "data", "user", "openId");
    }

    public String getUserName() {
        return get("", "data", "user", "userName");
    }

    public String getPassword() {
        return get("", "data", "user", "password");
    }

    public String getUserId() {
        return get("", "data", "user", "userId");
    }

    public String getToken() {
        return get("", "data", "user", "token");
    }
}
