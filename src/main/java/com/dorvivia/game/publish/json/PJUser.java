/*
 * Reads uid, token and first-login flag from data.user of a login response, with empty or 0
 * fallbacks.
 */
package com.dorvivia.game.publish.json;

/**
 * 用户数据
 */
public class PJUser extends PJCode {

    /**
     * 获取用户ID
     *
     * @return 用户ID
     */
    public String getUserId() {
        return get("", "data", "user", "uid");
    }

    /**
     * 获取用户TOKEN
     *
     * @return 用户TOKEN
     */
    public String getToken() {
        return get("", "data", "user", "token");
    }

    /**
     * 返回用户是否是第一次登陆
     *
     * @return true第一次登陆|false不是第一次登陆
     */
    public boolean isRegister() {
        // Only exactly 1 counts as first login.
        return get(0, "data", "user", "isRegister") == 1;
    }
}
