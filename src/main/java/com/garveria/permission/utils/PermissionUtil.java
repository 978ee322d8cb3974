/*
 * Reports which requested permissions an activity still lacks. The overlay and write-settings
 * permissions are read from Settings, and every other permission goes through PermissionChecker.
 * Below Android 6.0 (API 23) there are no runtime permissions, so the result is always empty
 * there.
 */
package com.garveria.permission.utils;

import android.app.Activity;
import android.os.Build;
import android.provider.Settings;

import androidx.core.content.PermissionChecker;

import java.util.ArrayList;

public class PermissionUtil {
    public PermissionUtil() {
    }

    public static boolean isNeedPermission() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * The result keeps the input order and any duplicates. Calling with no permissions gives an
     * empty list.
     */
    public static ArrayList<String> getDeniedPermissions(Activity activity, String... permissions) {
        ArrayList<String> denied = new ArrayList<>();
        if (!isNeedPermission()) {
            return denied;
        } else {
            for (String permission : permissions) {
                // These two are special-access permissions granted from system settings screens.
                // checkSelfPermission does not reflect their state, so Settings.canDrawOverlays
                // and Settings.System.canWrite are asked instead.
                if (permission.equals("android.permission.SYSTEM_ALERT_WINDOW")) {
                    if (!Settings.canDrawOverlays(activity)) {
                        denied.add(permission);
                    }
                } else if (permission.equals("android.permission.WRITE_SETTINGS")) {
                    if (!Settings.System.canWrite(activity)) {
                        denied.add(permission);
                    }
                } else if (PermissionChecker.checkSelfPermission(activity, permission) != PermissionChecker.PERMISSION_GRANTED) {
                    denied.add(permission);
                }
            }

            return denied;
        }
    }
}
