package com.project.WhiteCoat.remote;

import java.io.Serializable;

/**
 * Details of an account that is not activated yet (login codes 412 and 416): the phone to send the
 * OTP to, the access token to activate with, and the message to show.
 */
public class ErrorInfoDetail implements Serializable {
    private String phone;
    private String accessToken;
    private String message;
    private int phoneCountryId;

    public ErrorInfoDetail(String phone, String accessToken, String message) {
        this.phone = phone;
        this.accessToken = accessToken;
        this.message = message;
    }

    public ErrorInfoDetail(String phone, String message, String accessToken, int phoneCountryId) {
        this.phone = phone;
        this.message = message;
        this.accessToken = accessToken;
        this.phoneCountryId = phoneCountryId;
    }

    public String getPhone() {
        return phone;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getMessage() {
        return message;
    }

    public int getPhoneCountryId() {
        return phoneCountryId;
    }

    public void setPhoneCountryId(int phoneCountryId) {
        this.phoneCountryId = phoneCountryId;
    }
}
