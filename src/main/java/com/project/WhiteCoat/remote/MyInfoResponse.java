/*
 * Holds one server reply read by Gson, which mixes three groups of values. The first is a person's
 * profile data: name, sex, nationality, date of birth, passport, mobile and email. The second is
 * session data such as the access token, the continue flag and a URL. The third is a set of
 * authorization request parameters: endpoints, client id, callback, state, nonce, code challenge
 * and its method, issuer, scope and purpose id. Every field carries Expose, so all of them take
 * part even when Gson is set to skip fields without it. Only refreshToken has a setter; the rest
 * are read-only once parsed.
 */
package com.project.WhiteCoat.remote;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MyInfoResponse {
    @SerializedName("uuid")
    @Expose
    private String uuid;

    @SerializedName("nric")
    @Expose
    private String nric;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("sex")
    @Expose
    private String sex;

    @SerializedName("country")
    @Expose
    private String country;

    @SerializedName("nationality")
    @Expose
    private String nationality;

    @SerializedName("dob")
    @Expose
    private String dob;

    @SerializedName("passportnumber")
    @Expose
    private String passportnumber;

    @SerializedName("mobileno")
    @Expose
    private String mobileno;

    @SerializedName("email")
    @Expose
    private String email;

    /**
     * Gson leaves this false when the key is absent.
     */
    @SerializedName("is_continue")
    @Expose
    private boolean isContinue;

    @SerializedName("access_token")
    @Expose
    private String accessToken;

    @SerializedName("myinfo_url")
    @Expose
    private String myinfoUrl;

    @SerializedName("areacode")
    @Expose
    private String areacode;

    /**
     * Phone data arrives split into area code, country id and number, alongside the single
     * mobileno value above.
     */
    @SerializedName("phone_country_id")
    @Expose
    private String phoneCountryId;

    @SerializedName("phone")
    @Expose
    private String phone;

    @SerializedName("tokenEndpoint")
    @Expose
    private String tokenEndpoint;


    @SerializedName("clientID")
    @Expose
    private String clientID;

    @SerializedName("callbackUrl")
    @Expose
    private String callbackUrl;

    @SerializedName("state")
    @Expose
    private String state;


    /**
     * These parameters are stored exactly as received; nothing in this class checks them against
     * each other.
     */
    @SerializedName("code_challenge_method")
    @Expose
    private String codeChallengeMethod;

    @SerializedName("nonce")
    @Expose
    private String nonce;

    @SerializedName("authorizationEndpoint")
    @Expose
    private String authorizationEndpoint;

    @SerializedName("code_challenge")
    @Expose
    private String codeChallenge;

    @SerializedName("issuer")
    @Expose
    private String issuer;

    @SerializedName("scope")
    @Expose
    private String scope;

    @SerializedName("purpose_id")
    @Expose
    private String purposeId;

    @SerializedName("refresh_token")
    @Expose
    private String refreshToken;

    public String getUuid() {
        return uuid;
    }

    public String getNric() {
        return nric;
    }

    public String getName() {
        return name;
    }

    public String getSex() {
        return sex;
    }

    public String getCountry() {
        return country;
    }

    public String getNationality() {
        return nationality;
    }

    public String getDob() {
        return dob;
    }

    public String getPassportnumber() {
        return passportnumber;
    }

    public String getMobileno() {
        return mobileno;
    }

    public String getEmail() {
        return email;
    }

    public boolean isContinue() {
        return isContinue;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getMyinfoUrl() {
        return myinfoUrl;
    }

    public String getAreacode() {
        return areacode;
    }

    public String getPhoneCountryId() {
        return phoneCountryId;
    }

    public String getPhone() {
        return phone;
    }

    public String getTokenEndpoint() {
        return tokenEndpoint;
    }

    public String getClientID() {
        return clientID;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }

    public String getState() {
        return state;
    }

    public String getCodeChallengeMethod() {
        return codeChallengeMethod;
    }

    public String getNonce() {
        return nonce;
    }

    public String getAuthorizationEndpoint() {
        return authorizationEndpoint;
    }

    public String getCodeChallenge() {
        return codeChallenge;
    }

    public String getIssuer() {
        return issuer;
    }

    public String getScope() {
        return scope;
    }

    public String getPurposeId() {
        return purposeId;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    /**
     * The only setter; the new value replaces the parsed one in this instance only.
     */
    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }
}
