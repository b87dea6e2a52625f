/*
 * Immutable holder passed to LoginComplete.onComplete; all five fields are set once in the
 * constructor. LoginComplete encodes the password with the device id before storing it.
 */
package com.daldara.game.sdk.task.liulian;

/**
 * 登录结果：账号、密码、游戏名、用户令牌、是否已绑定手机
 */
public class LoginData {

    private final String account;
    private final String password;
    private final String gameName;
    private final String token;
    /**
     * Sent to the game as isBindPhone in the login result JSON.
     */
    private final boolean isBindPhone;

    public LoginData(String account, String password, String gameName, String token, boolean isBindPhone) {
        this.account = account;
        this.password = password;
        this.gameName = gameName;
        this.token = token;
        this.isBindPhone = isBindPhone;
    }

    public String getAccount() {
        return account;
    }

    /**
     * @return 明文密码
     */
    public String getPassword() {
        return password;
    }

    public String getGameName() {
        return gameName;
    }

    public String getToken() {
        return token;
    }

    public boolean isBindPhone() {
        return isBindPhone;
    }
}
