/*
 * Runtime permission flow built on a headless Fragment. checkAndPermission computes the denied
 * subset and calls the listener at once if it is empty; otherwise it adds a RequestFragment
 * carrying that subset, the display name and the listener, and the fragment's onCreate makes the
 * request. The result callback removes the fragment and rechecks, then either reports success or
 * shows a settings dialog and hands it to the listener. The listener lives only in fragment
 * fields, so a recreated fragment has none and removes itself.
 */
package com.daldara.game.sdk.util.permissiondispatcher;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * 检查并申请运行时权限：全部已授予时立即回调 onPermissionGranted；否则申请，用户授予后回调（不必等Activity重启），
 * 被拒绝时弹出说明对话框（可去设置页授予）并交给 onPermissionDialog。
 */
public class CheckApplyPermissionUtils {

    private static final String FRAGMENT_TAG = "CheckApplyPermission";
    /**
     * Checked in onRequestPermissionsResult so that results for any other request code are
     * ignored.
     */
    private static final int REQUEST_CODE = 0x5d;

    public interface PermissionListener {
        void onPermissionGranted(Activity context);

        void onPermissionDialog(AlertDialog dialog);
    }

    public static void checkAndPermission(Activity activity, String[] permissions, String permissionsName,
                                          PermissionListener listener) {
        List<String> denied = getDenied(activity, permissions);
        if (denied.isEmpty()) {
            listener.onPermissionGranted(activity);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = denied.toArray(new String[0]);
        fragment.permissionsName = permissionsName;
        fragment.listener = listener;
        // commitAllowingStateLoss lets the add go through even after the activity has saved its
        // state.
        activity.getFragmentManager().beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
    }

    private static List<String> getDenied(Activity activity, String[] permissions) {
        List<String> denied = new ArrayList<>();
        // Below Android 6.0 permissions are granted at install, so the list is empty and the
        // listener is called directly.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return denied;
        }
        for (String permission : permissions) {
            // Android 13起外部存储权限不再授予（由媒体权限取代），不作为前提
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && permission.endsWith("_EXTERNAL_STORAGE")) {
                continue;
            }
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }

    /**
     * 无界面的Fragment，接收权限申请结果
     */
    public static class RequestFragment extends Fragment {
        /**
         * Set by checkAndPermission before the fragment is added; they are not kept in arguments
         * or the saved state.
         */
        String[] permissions;
        String permissionsName;
        PermissionListener listener;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // After recreation the fields set by checkAndPermission are gone and listener is null,
            // so the fragment removes itself without requesting.
            if (listener == null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            } else if (savedInstanceState == null) {
                requestPermissions(permissions, REQUEST_CODE);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            final Activity activity = getActivity();
            // Removed first, so the fragment does not linger whatever the result.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (requestCode != REQUEST_CODE || activity == null) {
                return;
            }
            // Rechecks this.permissions rather than grantResults, so the decision reflects the
            // current grant state, including the storage skip.
            if (getDenied(activity, this.permissions).isEmpty()) {
                listener.onPermissionGranted(activity);
                return;
            }
            AlertDialog dialog = new AlertDialog.Builder(activity)
                    .setTitle("权限申请")
                    .setMessage("游戏需要以下权限才能正常运行，请在设置中授予：\n" + permissionsName)
                    .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Opens this app's details page in system settings, where the user can
                            // grant the permissions by hand.
                            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                            activity.startActivity(intent);
                        }
                    })
                    .setNegativeButton("取消", null)
                    .create();
            dialog.show();
            // Handed over after show, so the caller gets the dialog while it is on screen.
            listener.onPermissionDialog(dialog);
        }
    }
}
