/*
 * Binds a plugin to the one host activity given at construction. Subclasses must implement every
 * lifecycle, navigation and configuration callback. onRequestPermissionsResult alone has an empty
 * default, so a plugin overrides it only when it needs it.
 */
package com.talvalio.sdk.plugin;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * A plugin's side of a host activity: the host forwards its activity's callbacks here.
 */
public abstract class IPluginActivity {

    /**
     * Final, so one instance always serves the same host activity.
     */
    private final Activity activity;

    public IPluginActivity(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public abstract void onCreate();

    public abstract void onStart();

    public abstract void onRestart();

    public abstract void onResume();

    public abstract void onPause();

    public abstract void onStop();

    public abstract void onDestroy();

    /**
     * finish and the startActivity variants are abstract too, so each subclass decides how these
     * requests reach the host activity.
     */
    public abstract void finish();

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public abstract void onNewIntent(Intent intent);

    public abstract void startActivityForResult(Intent intent, int requestCode);

    public abstract void startActivityForResult(Intent intent, int requestCode, Bundle options);

    public abstract void startActivity(Intent intent);

    public abstract void startActivity(Intent intent, Bundle options);

    public abstract void onConfigurationChanged(Configuration newConfig);

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
