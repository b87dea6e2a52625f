/*
 * Stand-in for the GuoPan channel SDK (sign-in and billing, served by no registry): hands out the
 * SDK's one API object. The SDK's own screens are not rebuilt: sign-in answers at once, purchases
 * answer unpaid, and the exit dialog is not shown. sExitResult and signOut() are for tests only.
 */
package com.flamingo.sdk.access;

import android.content.Context;

public class GPApiFactory {

    /** Tests only: what the exit dialog answers; 6 (not shown) unless a test chooses 1 or 7. */
    public static int sExitResult = 6;

    private static GPApi sApi;

    public static synchronized void getGPApiForMarshmellow(Context context, Callback callback) {
        if (sApi == null) {
            sApi = new GPApi();
        }
        callback.onCallBack(sApi);
    }

    /** Tests only: the player signs out in the SDK's own screens. */
    public static void signOut() {
        sApi.signOut();
    }
}
