/*
 * Callbacks forwarding Application lifecycle and memory events, each given the Application itself;
 * DroidSdk.Application holds the implementation built by UnionApp.
 */
package com.dorvivia.game.core.interfaces;

import android.app.Application;
import android.content.res.Configuration;

public interface ApplicationLifecycle {

    void onCreate(Application application);

    void onLowMemory(Application application);

    void onTerminate(Application application);

    void onConfigurationChanged(Application application, Configuration config);

    void onTrimMemory(Application application, int level);

    void attachBaseContext(Application application);

}
