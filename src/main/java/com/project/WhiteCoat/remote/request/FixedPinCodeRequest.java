/*
 * Gson body carrying one PIN code under the "pin_code" key.
 */
package com.project.WhiteCoat.remote.request;

import com.google.gson.annotations.SerializedName;

public class FixedPinCodeRequest {
    @SerializedName("pin_code")
    String pinCode;

    public FixedPinCodeRequest(String pinCode) {
        this.pinCode = pinCode;
    }
}
