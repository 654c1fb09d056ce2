// Stand-in for the maker's core library class PermissionUtil, which can't be had.
package com.talnora.core.tools;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

public class PermissionUtil {

    /**
     * True when the storage permission is already held (always below API 23). Otherwise it asks
     * for it with requestCode and returns false; the caller's tap then does nothing.
     */
    public static boolean requestPermissions_STORAGE(Activity activity, int requestCode) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        if (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        activity.requestPermissions(new String[]{permission}, requestCode);
        return false;
    }
}
