/*
 * Gson body carrying an email and a password under the "email" and "password" keys, both also
 * readable through getters.
 */
package com.project.WhiteCoat.remote.request;

import com.google.gson.annotations.SerializedName;

public class VerifyAccountRequest {
    @SerializedName("email")
    String email;
    @SerializedName("password")
    String password;

    public VerifyAccountRequest(String email, String password) {
        this.email = email;
        this.password = password;
    }

    public String getEmail() {
        return email;
    }

    public String getPassword() {
        return password;
    }
}
