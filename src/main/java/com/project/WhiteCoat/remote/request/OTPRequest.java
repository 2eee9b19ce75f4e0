/*
 * Request for a one-time password made of a phone number, a phone-country id, a type string and a
 * key, each set separately. phoneCountryId is an int, so it is sent as 0 if never set.
 */
package com.project.WhiteCoat.remote.request;

import com.google.gson.annotations.SerializedName;

public class OTPRequest {

    @SerializedName("phone")
    String phone;
    @SerializedName("phone_country_id")
    int phoneCountryId;
    @SerializedName("type")
    String type;
    @SerializedName("key")
    String key;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPhoneCountryId(int phoneCountryId) {
        this.phoneCountryId = phoneCountryId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getPhone() {
        return phone;
    }
}
