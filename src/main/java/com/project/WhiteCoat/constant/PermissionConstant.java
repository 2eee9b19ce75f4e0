/*
 * Short aliases for the Android runtime permission names the app requests. The private constructor
 * keeps the class from being instantiated.
 */
package com.project.WhiteCoat.constant;

import android.Manifest;

/**
 * Runtime permissions the app asks for.
 */
public class PermissionConstant {
    public static final String CAMERA = Manifest.permission.CAMERA;
    public static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    public static final String LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;
    public static final String PHONE = Manifest.permission.CALL_PHONE;
    /**
     * Manifest.permission.POST_NOTIFICATIONS is defined only from API level 33.
     */
    public static final String NOTIFICATION = Manifest.permission.POST_NOTIFICATIONS;
    public static final String BIOMETRIC = Manifest.permission.USE_BIOMETRIC;

    private PermissionConstant() {
    }
}
