package com.project.WhiteCoat.utils;

import android.content.Context;
import android.provider.Settings;

/**
 * Reads the system navigation mode.
 */
public class NavigationModeUtils {

    /**
     * Value of the "navigation_mode" secure setting for full gesture navigation (0 is three-button,
     * 1 is two-button).
     */
    private static final int NAVIGATION_MODE_GESTURAL = 2;

    private NavigationModeUtils() {
    }

    /**
     * True when the device uses gesture navigation. False when the setting is missing (older
     * systems, which have no gesture mode) or context is null.
     */
    public static boolean isGestureMode(Context context) {
        if (context == null) {
            return false;
        }
        try {
            return Settings.Secure.getInt(context.getContentResolver(), "navigation_mode", 0) == NAVIGATION_MODE_GESTURAL;
        } catch (Exception e) {
            return false;
        }
    }
}
