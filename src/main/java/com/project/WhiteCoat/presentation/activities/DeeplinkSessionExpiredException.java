package com.project.WhiteCoat.presentation.activities;

/**
 * Ends a deeplink flow whose session has timed out; the user has already been told.
 */
public class DeeplinkSessionExpiredException extends Exception {

    public DeeplinkSessionExpiredException() {
        super("Deeplink session expired");
    }
}
