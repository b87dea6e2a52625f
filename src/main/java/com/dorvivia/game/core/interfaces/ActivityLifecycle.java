/*
 * Callbacks mirroring an Activity's lifecycle, intent and result events, each taking the Activity
 * concerned so one implementation can serve several activities; DroidSdk.Activity, GameSdk and
 * PublishSdk build on it.
 */
package com.dorvivia.game.core.interfaces;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;

public interface ActivityLifecycle {

    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onRestart(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onNewIntent(Activity activity, Intent intent);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    /**
     * Marked for API 23 (M), the level where runtime permission requests began.
     */
    @TargetApi(Build.VERSION_CODES.M)
    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    void onConfigurationChanged(Activity activity, Configuration newConfig);

}
