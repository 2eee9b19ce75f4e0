/*
 * Holds a one-time password with the phone number and phone-country id it belongs to, which Gson
 * writes under the snake_case keys in each @SerializedName. Only the phone can be read or changed
 * after construction.
 */
package com.project.WhiteCoat.remote.request;

import com.google.gson.annotations.SerializedName;

public class ActivateAccountRequest {
    @SerializedName("one_time_password")
   String oneTimePassword;
    @SerializedName("phone")
   String phone;
   @SerializedName("phone_country_id")
   int phoneCountryId;

    public ActivateAccountRequest(String oneTimePassword, String phone, int phoneCountryId) {
        this.oneTimePassword = oneTimePassword;
        this.phone = phone;
        this.phoneCountryId = phoneCountryId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
