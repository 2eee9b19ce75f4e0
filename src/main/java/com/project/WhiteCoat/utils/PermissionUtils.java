package com.project.WhiteCoat.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Runtime permission checks and requests.
 */
public class PermissionUtils {

    private PermissionUtils() {
    }

    /**
     * True only when every listed permission is granted. A null context gives false.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (context == null) {
            return false;
        }
        if (permissions == null) {
            return true;
        }
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * True when the system asks the app to explain any of the permissions before requesting it
     * again, i.e. the user has denied it before without choosing "don't ask again".
     */
    public static boolean checkShowRequestPermissionRationale(Activity activity, String... permissions) {
        if (activity == null || permissions == null) {
            return false;
        }
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Asks for the permissions; the answer arrives in the activity's onRequestPermissionsResult
     * under requestCode. Does nothing for a null activity.
     */
    public static void grantPermissions(Activity activity, int requestCode, String... permissions) {
        if (activity == null || permissions == null || permissions.length == 0) {
            return;
        }
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}
