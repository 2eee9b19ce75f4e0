package com.project.WhiteCoat.base;

/**
 * Common type of the screen views a presenter reports to.
 */
public interface BaseView {

    /**
     * Shows or hides the loading indicator while a request runs.
     */
    void onToggleLoading(boolean isLoading);

    /**
     * Shows a message dialog. Views that never get one keep this empty default.
     */
    default void onShowDialogOK(String title, String message) {
    }
}
