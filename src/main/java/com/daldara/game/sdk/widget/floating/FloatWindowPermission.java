package com.daldara.game.sdk.widget.floating;

import android.content.Context;

/**
 * 悬浮窗权限检查
 */
public class FloatWindowPermission {

    private static final FloatWindowPermission INSTANCE = new FloatWindowPermission();

    public static FloatWindowPermission getInstance() {
        return INSTANCE;
    }

    public void checkFloatWindowPermission(Context context) {
    }
}
