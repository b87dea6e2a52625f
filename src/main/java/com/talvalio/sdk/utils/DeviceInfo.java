/*
 * Reads device identifiers: the ANDROID_ID setting, the telephony IMEI for slots 0 and 1, and the
 * MEID. A null value or any thrown error becomes "", so callers always get a string.
 */
package com.talvalio.sdk.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * The device's ids; an id that the system withholds (no permission, no such radio) is "".
 */
@SuppressLint({"MissingPermission", "HardwareIds"})
public class DeviceInfo {

    private final Context context;

    private DeviceInfo(Context context) {
        this.context = context;
    }

    public static DeviceInfo instance(Context context) {
        // Each call builds a new instance that holds the application context, so no activity is
        // kept alive through it.
        return new DeviceInfo(context.getApplicationContext());
    }

    /**
     * The ANDROID_ID.
     */
    public String optDeviceID() {
        return text(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    public String getImei() {
        try {
            // A SecurityException without permission, a missing method on older systems or a null
            // manager all end in the catch below.
            return text(telephony().getImei(0));
        } catch (Throwable e) {
            return "";
        }
    }

    public String getImei2() {
        try {
            return text(telephony().getImei(1));
        } catch (Throwable e) {
            return "";
        }
    }

    public String getMeid() {
        try {
            return text(telephony().getMeid());
        } catch (Throwable e) {
            return "";
        }
    }

    private TelephonyManager telephony() {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }
}
