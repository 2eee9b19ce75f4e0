package com.project.WhiteCoat.connection;

import android.view.View;

/**
 * Receives the outcome of a background request. processID is the id the caller gave the task, so
 * one callback can serve several requests.
 */
public interface JsonCallback {

    /**
     * The parsed result, or null when the reply could not be parsed.
     */
    void callbackJson(Object result, int processID, int option, View view);

    /**
     * The request could not be completed; message says why.
     */
    void jsonError(String message, int processID);
}
