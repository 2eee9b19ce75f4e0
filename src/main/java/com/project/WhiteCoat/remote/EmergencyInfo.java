package com.project.WhiteCoat.remote;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Emergency notice of the settings: when its status is on, the app shows the emergency page
 * with the message and the redirect link.
 */
public class EmergencyInfo implements Serializable {
    @SerializedName("status")
    private boolean status;
    @SerializedName("message")
    private String message;
    @SerializedName("redirect")
    private String redirect;

    public EmergencyInfo(boolean status, String message, String redirect) {
        this.status = status;
        this.message = message;
        this.redirect = redirect;
    }

    public boolean isNeedToShowEmergencyPage() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getRedirect() {
        return redirect;
    }
}
