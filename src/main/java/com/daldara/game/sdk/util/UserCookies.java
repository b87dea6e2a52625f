/*
 * Stores the current login and per-type tip opt-outs in the private preferences file
 * daldara_user_cookies. LoginComplete writes the account and the encoded password,
 * NewFetchSdkUrlParams reads isLogin to decide whether to send userToken, and clearUserInfo
 * removes all three login keys together.
 */
package com.daldara.game.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 当前登录用户（账号、编码后的密码、登录状态）以及"不再提示"的选择，保存在SharedPreferences。
 */
public class UserCookies {

    private final SharedPreferences mPreferences;

    private UserCookies(Context context) {
        mPreferences = context.getSharedPreferences("daldara_user_cookies", Context.MODE_PRIVATE);
    }

    public static UserCookies getInstance(Context context) {
        // Each call wraps the same named preferences file, so separate instances see the same
        // data.
        return new UserCookies(context);
    }

    /**
     * 登录成功后保存
     *
     * @param password 编码后的密码
     */
    public void saveUserInfo(String account, String password) {
        // apply writes to disk asynchronously but updates the in-memory values at once, so an
        // immediate isLogin returns true.
        mPreferences.edit().putBoolean("isLogin", true).putString("account", account)
                .putString("password", password).apply();
    }

    public boolean isLogin() {
        return mPreferences.getBoolean("isLogin", false);
    }

    public String getAccount() {
        return mPreferences.getString("account", "");
    }

    public void pwdChange(String password) {
        mPreferences.edit().putString("password", password).apply();
    }

    public void clearUserInfo() {
        mPreferences.edit().remove("isLogin").remove("account").remove("password").apply();
    }

    public void setNotShowTipsDialog(int type) {
        // Keys are per type: type 2 is stored as notShowTips_2. clearUserInfo leaves these keys in
        // place.
        mPreferences.edit().putBoolean("notShowTips_" + type, true).apply();
    }

    public boolean isNotShowTipsDialog(int type) {
        return mPreferences.getBoolean("notShowTips_" + type, false);
    }
}
