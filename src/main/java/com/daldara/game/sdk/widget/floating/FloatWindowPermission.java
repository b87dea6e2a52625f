/*
 * A single shared instance checks overlay permission. On Android 6.0 (M) and up, if the app cannot
 * draw overlays, it opens the system permission page for this package. Below M nothing happens.
 * The result is not reported back, so callers must check again later.
 */
package com.daldara.game.sdk.widget.floating;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * 悬浮窗权限检查：6.0及以上没有权限时打开系统的悬浮窗授权页
 */
public class FloatWindowPermission {

    private static final FloatWindowPermission INSTANCE = new FloatWindowPermission();

    public static FloatWindowPermission getInstance() {
        return INSTANCE;
    }

    public void checkFloatWindowPermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(context)) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + context.getPackageName()));
            // NEW_TASK lets the page start from a context that is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
