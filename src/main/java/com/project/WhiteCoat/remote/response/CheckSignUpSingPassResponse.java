package com.project.WhiteCoat.remote.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * result is a code kept as text ("1" to "4"); accessToken is empty when the member is not signed
 * in yet.
 */
public class CheckSignUpSingPassResponse {
    @Expose
    @SerializedName("access_token")
    private String accessToken;
    @Expose
    @SerializedName("result")
    private String result;

    public String getAccessToken() {
        return accessToken;
    }

    public String getResult() {
        return result;
    }
}
