/*
 * Holds the eleven string parameters of a SingPass authorization request, filled either by Gson
 * from a JSON reply or by copying a MyInfoResponse field by field. There are no setters, so after
 * either path the values stay as first set and the getters only return them.
 */
package com.project.WhiteCoat.remote.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.project.WhiteCoat.remote.MyInfoResponse;

/**
 * Parameters of a SingPass authorization request. The keys mix camelCase and snake_case, as in
 * MyInfoResponse, which carries the same values.
 */
public class SignUpWithSingPassResponse {
    @Expose
    @SerializedName("state")
    private String state;
    @Expose
    @SerializedName("authorizationEndpoint")
    private String authorizationEndpoint;
    @Expose
    @SerializedName("tokenEndpoint")
    private String tokenEndpoint;
    @Expose
    @SerializedName("issuer")
    private String issuer;
    @Expose
    @SerializedName("clientID")
    private String clientID;
    @Expose
    @SerializedName("callbackUrl")
    private String callbackUrl;
    /**
     * A snake_case key among camelCase ones; it must match the reply exactly, or Gson leaves the
     * field null.
     */
    @Expose
    @SerializedName("purpose_id")
    private String purposeId;
    @Expose
    @SerializedName("scope")
    private String scope;
    @Expose
    @SerializedName("nonce")
    private String nonce;
    @Expose
    @SerializedName("code_challenge")
    private String codeChallenge;
    @Expose
    @SerializedName("code_challenge_method")
    private String codeChallengeMethod;

    /**
     * Gson uses this constructor when it is present; an instance built with it in code has every
     * field null.
     */
    public SignUpWithSingPassResponse() {
    }

    /**
     * Copies the authorization parameters of a MyInfo reply that asks to continue the sign-in.
     */
    public SignUpWithSingPassResponse(MyInfoResponse myInfoResponse) {
        // Getters are called on myInfoResponse without a null check, so passing null throws a
        // NullPointerException before any field is set.
        this.state = myInfoResponse.getState();
        this.authorizationEndpoint = myInfoResponse.getAuthorizationEndpoint();
        this.tokenEndpoint = myInfoResponse.getTokenEndpoint();
        this.issuer = myInfoResponse.getIssuer();
        this.clientID = myInfoResponse.getClientID();
        this.callbackUrl = myInfoResponse.getCallbackUrl();
        this.purposeId = myInfoResponse.getPurposeId();
        this.scope = myInfoResponse.getScope();
        this.nonce = myInfoResponse.getNonce();
        this.codeChallenge = myInfoResponse.getCodeChallenge();
        // Each of the eleven fields is copied one to one; a field added to the class must be
        // copied here too, or it stays null in copies.
        this.codeChallengeMethod = myInfoResponse.getCodeChallengeMethod();
    }

    public String getState() {
        return state;
    }

    public String getAuthorizationEndpoint() {
        return authorizationEndpoint;
    }

    public String getTokenEndpoint() {
        return tokenEndpoint;
    }

    public String getIssuer() {
        return issuer;
    }

    public String getClientID() {
        return clientID;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }

    public String getPurposeId() {
        return purposeId;
    }

    public String getScope() {
        return scope;
    }

    public String getNonce() {
        return nonce;
    }

    public String getCodeChallenge() {
        return codeChallenge;
    }

    public String getCodeChallengeMethod() {
        return codeChallengeMethod;
    }
}
