/*
 * Forwards each ApplicationLifecycle callback to the method of the same name on the ApiApplication
 * superclass. Only attachBaseContext passes the Application on. The others drop it and pass just
 * their remaining arguments, such as the new Configuration or the trim level.
 */
package com.dorvivia.game.hard;

import android.app.Application;
import android.content.res.Configuration;

import com.dorvivia.game.core.interfaces.ApplicationLifecycle;
import com.yu.sdkapi.ApiApplication;

public class ChannelApp extends ApiApplication implements ApplicationLifecycle {

    @Override
    public void attachBaseContext(Application application) {
        super.attachBaseContext(application);
    }

    @Override
    public void onCreate(Application application) {
        // Runs the superclass onCreate on this object itself, not on the Application that was
        // passed in.
        super.onCreate();
    }

    @Override
    public void onTerminate(Application application) {
        super.onTerminate();
    }

    @Override
    public void onConfigurationChanged(Application application, Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onLowMemory(Application application) {
        super.onLowMemory();
    }

    @Override
    public void onTrimMemory(Application application, int level) {
        super.onTrimMemory(level);
    }

}
