package com.project.WhiteCoat.remote.response.payment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The payment SDK's client token, as the app's own server hands it out.
 */
public class ClientTokenResponse {
    @Expose
    @SerializedName("client_token")
    private String clientToken;

    public String getClientToken() {
        return clientToken;
    }
}
