/*
 * Makes sure a component's plugin is present before the inherited start handling: the check and
 * any load happen synchronously, and then the superclass processes the same intent. onBind returns
 * null, so clients cannot bind to this service.
 */
package com.dorvivia.game.app;

import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.dorvivia.game.instant.PluginManager;

import java.io.File;

// Loads the plugin named by the "plugin_location" extra if the target component's plugin is not loaded yet
public class Rervice extends Lervice {
    private static final String TAG = "VA.RyService";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A service restarted by the system can receive a null intent. That case skips the plugin
        // check.
        if (null == intent) {
            return super.onStartCommand(intent, flags, startId);
        }
        Intent target = intent.getParcelableExtra("target");
        if (null != target) {
            String pluginLocation = intent.getStringExtra("plugin_location");
            ComponentName componentName = target.getComponent();
            // A load happens only when no loaded plugin matches the target's component and a path
            // was supplied. Otherwise the intent passes through untouched.
            if (null == PluginManager.getInstance(this).getLoadedPlugin(componentName)) {
                if (null != pluginLocation) {
                    // A load failure is logged as a warning and not rethrown, so the inherited
                    // handling still runs without the plugin.
                    try {
                        PluginManager.getInstance(this).loadPlugin(new File(pluginLocation));
                    } catch (Exception e) {
                        Log.w(TAG, e);
                    }
                }
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
