/*
 * Gives an id that stays the same across calls: the system ANDROID_ID when it can be read, else a
 * UUID kept in the SDK's private preferences.
 */
package com.dorvivia.game.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import com.Stack;
import com.dorvivia.game.Constants;

import java.util.UUID;

public class Device {

    private static final String KEY_DEVICE_ID = "deviceId";

    /**
     * The ANDROID_ID, or, where there is none, a random id saved once in the SDK's settings.
     */
    public static String deviceId(Context context) {
        try {
            // A failure reading the id and an empty result both fall through to the stored id
            // instead of failing.
            String androidId = Stack.secureGetString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (!TextUtils.isEmpty(androidId)) {
                return androidId;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        SharedPreferences settings = context.getSharedPreferences(Constants.SETTINGS, Context.MODE_PRIVATE);
        String id = settings.getString(KEY_DEVICE_ID, null);
        // The first fallback call generates and saves a UUID. apply writes to disk later, but the
        // in-memory preferences hold the value at once, so later calls read the same id.
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            settings.edit().putString(KEY_DEVICE_ID, id).apply();
        }
        return id;
    }
}
