/*
 * Keeps small SDK records in the daldara_sdk preferences file: the splash image URLs for each
 * orientation, and the day the float-permission prompt was last shown. The day check compares
 * against today's date string, so it becomes false again once the local date changes.
 */
package com.daldara.game.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * SDK的本地记录：开屏图地址、当天是否已提示过悬浮窗权限。
 */
public class UtilSharedPreferences {

    private final SharedPreferences mPreferences;

    private UtilSharedPreferences(Context context) {
        // Utils.getDeviceId uses the same file for device_id, so keys here must not collide with
        // it.
        mPreferences = context.getSharedPreferences("daldara_sdk", Context.MODE_PRIVATE);
    }

    public static UtilSharedPreferences getInstance(Context context) {
        return new UtilSharedPreferences(context);
    }

    /**
     * @param portrait true：竖屏，false：横屏
     */
    public String getSplashPicUrl(boolean portrait) {
        return mPreferences.getString(portrait ? "splash_p" : "splash_h", "");
    }

    public void setSplashPicUrl(boolean portrait, String url) {
        mPreferences.edit().putString(portrait ? "splash_p" : "splash_h", url).apply();
    }

    public boolean getDayFloatPermissionShow() {
        return today().equals(mPreferences.getString("float_permission_day", ""));
    }

    public void saveDayFloatPermissionShow() {
        mPreferences.edit().putString("float_permission_day", today()).apply();
    }

    private static String today() {
        // Eight digits in year, month, day order in the device time zone; Locale.US keeps the
        // digits ASCII.
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }
}
