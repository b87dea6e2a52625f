/*
 * Looks up resource ids by name at run time through one stored application context.
 */
package com.daldara.game.common.util;

import android.content.Context;

/**
 * 按名称在应用包内查找资源id（SDK的资源随游戏一起打包，不使用R类）。
 */
public class UtilResources {

    /**
     * Holds the application context, so no Activity is kept alive; it is null before
     * initResourcesContext and after destroy, and every lookup then throws NullPointerException.
     */
    private static Context mContext;

    /**
     * Must run before any get*Id call.
     */
    public static void initResourcesContext(Context context) {
        mContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return mContext;
    }

    public static void destroy() {
        mContext = null;
    }

    public static int getLayoutId(String name) {
        return getIdentifier(name, "layout");
    }

    public static int getId(String name) {
        return getIdentifier(name, "id");
    }

    public static int getDrawableId(String name) {
        return getIdentifier(name, "drawable");
    }

    public static int getStyleId(String name) {
        return getIdentifier(name, "style");
    }

    public static int getStringId(String name) {
        return getIdentifier(name, "string");
    }

    private static int getIdentifier(String name, String type) {
        // getIdentifier returns 0 when no resource of that name and type exists.
        return mContext.getResources().getIdentifier(name, type, mContext.getPackageName());
    }
}
