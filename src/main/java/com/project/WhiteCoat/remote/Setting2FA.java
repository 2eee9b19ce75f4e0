/*
 * Gson model of the security settings: each key binds to its field, and the constructor can build
 * the same object in code. The string getters return "" in place of null, so callers can compare
 * with "Active" directly. The int getters return minutes, or 0 when a key is absent.
 */
package com.project.WhiteCoat.remote;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Two-factor and inactivity settings. The switches are the strings "Active" or "Inactive"; the
 * times are in minutes.
 */
public class Setting2FA implements Serializable {
    @SerializedName("turn_on_or_off_login_with_2fa")
    private String isLoginWith2FA;
    /**
     * The key is spelled "turn_on_or_of_2fa". It must match the server's key exactly, or the field
     * stays null.
     */
    @SerializedName("turn_on_or_of_2fa")
    private String isOn2FA;
    @SerializedName("turn_on_or_off_inactivity_session_idle")
    private String isOnInactivity;
    /**
     * In minutes; 0 when the key is absent.
     */
    @SerializedName("amount_of_time_patient_can_remain_out_of_app")
    private int sessionTimeOutOfApp;
    @SerializedName("amount_of_time_app_can_remain_as_idle")
    private int sessionTimeInActivity;
    /**
     * In minutes; this value has no getter.
     */
    @SerializedName("timeout_resend_pin_code")
    private int timeoutResendPinCode;

    public Setting2FA(String isLoginWith2FA, String isOn2FA, String isOnInactivity,
                      int sessionTimeOutOfApp, int sessionTimeInActivity, int timeoutResendPinCode) {
        this.isLoginWith2FA = isLoginWith2FA;
        this.isOn2FA = isOn2FA;
        this.isOnInactivity = isOnInactivity;
        this.sessionTimeOutOfApp = sessionTimeOutOfApp;
        this.sessionTimeInActivity = sessionTimeInActivity;
        this.timeoutResendPinCode = timeoutResendPinCode;
    }

    /**
     * When the key is absent, this returns "", which matches neither "Active" nor "Inactive", so a
     * missing setting reads as neither switched on nor switched off.
     */
    public String getIsLoginWith2FA() {
        return isLoginWith2FA == null ? "" : isLoginWith2FA;
    }

    public String getIsOn2FA() {
        return isOn2FA == null ? "" : isOn2FA;
    }

    public String getIsOnInactivity() {
        return isOnInactivity == null ? "" : isOnInactivity;
    }

    /**
     * Returns the raw minute count with no conversion; for example, 5 means five minutes.
     */
    public int getSessionTimeOutOfApp() {
        return sessionTimeOutOfApp;
    }

    public int getSessionTimeInActivity() {
        return sessionTimeInActivity;
    }
}
