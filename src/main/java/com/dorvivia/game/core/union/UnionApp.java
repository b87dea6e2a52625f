package com.dorvivia.game.core.union;

import android.app.Application;
import android.content.res.Configuration;

import com.dorvivia.game.Constants;
import com.dorvivia.game.core.interfaces.ApplicationLifecycle;
import com.dorvivia.game.reflect.Reflect;

/**
 * Forwards the Application callbacks to the channel's ApplicationLifecycle named by
 * Constants.Channel.getApp(). It is loaded on the first callback, once the config is read; when it
 * cannot be loaded every callback does nothing.
 */
public class UnionApp implements ApplicationLifecycle {

    public static ApplicationLifecycle create() {
        return new UnionApp();
    }

    private ApplicationLifecycle mChannel;

    private UnionApp() {
    }

    private synchronized ApplicationLifecycle channel() {
        if (mChannel == null) {
            try {
                mChannel = Reflect.on(Constants.Channel.getApp()).create().get();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return mChannel;
    }

    /**
     * A new Application gets a channel object of its own: an Application can be attached only once.
     */
    @Override
    public void attachBaseContext(Application application) {
        mChannel = null;
        if (channel() != null) channel().attachBaseContext(application);
    }

    @Override
    public void onCreate(Application application) {
        if (channel() != null) channel().onCreate(application);
    }

    @Override
    public void onLowMemory(Application application) {
        if (channel() != null) channel().onLowMemory(application);
    }

    @Override
    public void onTerminate(Application application) {
        if (channel() != null) channel().onTerminate(application);
    }

    @Override
    public void onConfigurationChanged(Application application, Configuration config) {
        if (channel() != null) channel().onConfigurationChanged(application, config);
    }

    @Override
    public void onTrimMemory(Application application, int level) {
        if (channel() != null) channel().onTrimMemory(application, level);
    }
}
