/*
 * Stand-in for the plugin manager of VirtualAPK (didi's plugin framework, served by no registry).
 * It only reads a plugin's package with Android's package parser and keeps it; it does not load the
 * plugin's code or resources.
 */
package com.dorvivia.game.instant;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class PluginManager {
    private static PluginManager sInstance;

    private final Context mContext;
    private final Map<String, PackageInfo> mPlugins = new HashMap<>();

    private PluginManager(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized PluginManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PluginManager(context);
        }
        return sInstance;
    }

    public void loadPlugin(File apk) throws Exception {
        PackageInfo info = mContext.getPackageManager().getPackageArchiveInfo(apk.getAbsolutePath(), 0);
        if (info == null) {
            throw new IllegalArgumentException("not a plugin package: " + apk);
        }
        mPlugins.put(info.packageName, info);
    }

    public PackageInfo getLoadedPlugin(ComponentName component) {
        return mPlugins.get(component.getPackageName());
    }
}
