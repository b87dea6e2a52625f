/*
 * Immutable value for one saved login as LoginHistoryService reads it; the password stays encoded
 * here.
 */
package com.daldara.game.sdk.data.bean;

/**
 * 保存的登录账号：账号、以设备id编码的密码
 */
public class LoginHistory {

    private final String account;
    private final String password;

    public LoginHistory(String account, String password) {
        this.account = account;
        this.password = password;
    }

    public String getAccount() {
        return account;
    }

    /**
     * @return 编码后的密码（MD5Decode.authcodeDecode(密码, 设备id) 解出明文）
     */
    public String getPassword() {
        return password;
    }
}
