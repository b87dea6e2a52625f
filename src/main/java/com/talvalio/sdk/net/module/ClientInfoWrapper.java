/*
 * Builds the User-Agent once from the package name, its versionName and the Android release. For
 * example, package p at version 2.1 on Android 13 gives p/2.1 (Android 13).
 */
package com.talvalio.sdk.net.module;

import android.content.Context;
import android.os.Build;

/**
 * The app's identity, sent by HttpClient as the User-Agent of every request.
 */
public class ClientInfoWrapper {

    private static String userAgent;

    public static synchronized void init(Context context) {
        // Later calls keep the first value, and getUserAgent returns null until init has run once.
        if (userAgent != null) {
            return;
        }
        String version = "";
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        userAgent = context.getPackageName() + "/" + version + " (Android " + Build.VERSION.RELEASE + ")";
    }

    public static String getUserAgent() {
        return userAgent;
    }
}
