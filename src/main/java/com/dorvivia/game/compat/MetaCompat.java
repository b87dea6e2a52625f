package com.dorvivia.game.compat;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.dorvivia.game.Constants;

/**
 * Reads the application's manifest meta-data. Numbers arrive from the manifest as Integer or
 * Float, so every value is returned as its String form.
 */
public class MetaCompat {

    /**
     * Meta-data key of the advertising channel tag sent as the "adTag" header.
     */
    private static final String AD_TAG = "com.dorvivia.game.ad.tag";

    /**
     * The value of key, or null when it is absent or cannot be read.
     */
    public static String get(String key) {
        try {
            Application app = Constants.getApplication();
            Bundle metaData = app.getPackageManager()
                    .getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA).metaData;
            Object value = metaData == null ? null : metaData.get(key);
            return value == null ? null : String.valueOf(value);
        } catch (Throwable e) {
            return null;
        }
    }

    public static String adTag() {
        return get(AD_TAG);
    }

    public static class MetaData {
        public static String get(String key, String def) {
            String value = MetaCompat.get(key);
            return value == null ? def : value;
        }
    }
}
