package com.dorvivia.game.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;

import java.util.ArrayList;
import java.util.List;

public class AndPermission {

    /**
     * The permissions the manifest requests whose protection level is dangerous; empty when the
     * package cannot be read.
     */
    @SuppressWarnings("deprecation")
    public static List<String> getAppDangerousPermissions(Context context) {
        List<String> dangerous = new ArrayList<>();
        try {
            PackageManager pm = context.getPackageManager();
            String[] requested = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            if (requested != null) for (String permission : requested) {
                try {
                    int level = pm.getPermissionInfo(permission, 0).protectionLevel;
                    if ((level & PermissionInfo.PROTECTION_MASK_BASE) == PermissionInfo.PROTECTION_DANGEROUS) {
                        dangerous.add(permission);
                    }
                } catch (PackageManager.NameNotFoundException ignore) {
                    // A permission the system does not define is not dangerous.
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return dangerous;
    }
}
