package com.project.WhiteCoat.remote.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Whether text-based consultation is open to a Malaysian member, and the number to call when it is
 * not.
 */
public class CheckMalayTbtc {
    @Expose
    @SerializedName("available")
    private boolean available;
    @Expose
    @SerializedName("phone")
    private String phone;

    public boolean getAvailable() {
        return available;
    }

    public String getPhone() {
        return phone;
    }
}
