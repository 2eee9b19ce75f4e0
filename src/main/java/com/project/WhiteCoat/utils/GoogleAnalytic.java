package com.project.WhiteCoat.utils;

import android.util.Log;

/**
 * Screen-view reporting. No analytics SDK for screen views is part of this build, so each view is
 * written to the device log under the tag "ScreenView".
 */
public class GoogleAnalytic {

    private static final String TAG = "ScreenView";

    private static GoogleAnalytic instance;

    private GoogleAnalytic() {
    }

    public static synchronized GoogleAnalytic getIntance() {
        if (instance == null) {
            instance = new GoogleAnalytic();
        }
        return instance;
    }

    /**
     * Records that the named screen was opened. Empty names are ignored.
     */
    public void callingGoogleAnalytic(String screenName) {
        if (screenName == null || screenName.isEmpty()) {
            return;
        }
        Log.i(TAG, screenName);
    }
}
