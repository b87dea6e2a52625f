/*
 * Logs under a single tag; String.valueOf turns a null message into the text null.
 */
package com.dorvivia.game.compat;

import android.util.Log;

public class LogCompat {

    private static final String TAG = "DroidSdk";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
