/*
 * Gson model of a log-in reply: the six keys bind to the fields, and the constructor can build the
 * same object in code. Only the access and refresh tokens have getters.
 */
package com.project.WhiteCoat.remote;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Tokens of a successful log-in.
 */
public class ProfileCredentialInfo implements Serializable {
    @SerializedName("access_token")
    private String accessToken;
    @SerializedName("token_type")
    private String tokenType;
    /**
     * Held as a string, as received, with no conversion to a number.
     */
    @SerializedName("expires_in")
    private String expiresIn;
    @SerializedName(".issued")
    private String issued;
    @SerializedName(".expires")
    private String expires;
    @SerializedName("refresh_token")
    private String refreshToken;

    public ProfileCredentialInfo(String accessToken, String tokenType, String expiresIn, String issued,
                                 String expires, String refreshToken) {
        this.accessToken = accessToken;
        this.tokenType = tokenType;
        this.expiresIn = expiresIn;
        this.issued = issued;
        this.expires = expires;
        this.refreshToken = refreshToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }
}
