package com.project.WhiteCoat.model;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to a PIN code request: when the emailed code expires, and after how many seconds an SMS
 * code may be sent again.
 */
public class PinCodeModel {
    @SerializedName("expiration_date")
    public String expirationDate;
    @SerializedName("countdown_timer_resend_otp")
    public long countdown_timer_resend_otp;
}
