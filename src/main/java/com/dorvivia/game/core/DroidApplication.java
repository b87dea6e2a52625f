/*
 * Ties the Android process to the SDK. Every Application callback first runs the framework's own
 * handling, then passes this instance on to DroidSdk.Application. onCreate also installs the crash
 * handler before the SDK's onCreate runs.
 */
package com.dorvivia.game.core;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.dorvivia.game.Constants;
import com.dorvivia.game.core.crash.CrashHandler;

/**
 * The game's Application, or its base class: loads the SDK config first, then forwards every
 * callback to DroidSdk.Application.
 */
public class DroidApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Before anything touches DroidSdk or a Constants getter.
        Constants.attachApplication(this);
        DroidSdk.Application.attachBaseContext(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Installed before DroidSdk.Application.onCreate, so a crash thrown there already reaches
        // this handler; it replaces any default handler set earlier.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        DroidSdk.Application.onCreate(this);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        DroidSdk.Application.onLowMemory(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        DroidSdk.Application.onTerminate(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DroidSdk.Application.onConfigurationChanged(this, newConfig);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        DroidSdk.Application.onTrimMemory(this, level);
    }
}
