/*
 * Holds one shared ProgressDialog for the SDK. getInstance keeps the last non-null activity;
 * showProgress replaces any open dialog with a new one on that activity, and dismissProgress
 * closes and forgets it. Utils dismisses with null, so the stored activity is kept.
 */
package com.daldara.game.sdk.util;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * SDK的等待框（同一时间只有一个）
 */
public class DaldaRaProgress {

    private static DaldaRaProgress mInstance;
    private Activity mActivity;
    private ProgressDialog mProgressDialog;

    public static synchronized DaldaRaProgress getInstance(Activity activity) {
        if (mInstance == null) {
            mInstance = new DaldaRaProgress();
        }
        // A null activity leaves the previous one in place.
        if (activity != null) {
            mInstance.mActivity = activity;
        }
        return mInstance;
    }

    public void showProgress(String msg) {
        dismissProgress();
        // A finishing or absent activity gets no dialog, and the call simply does nothing.
        if (mActivity != null && !mActivity.isFinishing()) {
            mProgressDialog = new ProgressDialog(mActivity);
            mProgressDialog.setMessage(msg);
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }
    }

    public void dismissProgress() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        mProgressDialog = null;
    }
}
