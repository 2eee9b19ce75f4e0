/*
 * Holds one string that Gson reads from the whitecoat_logo key; a reply without that key leaves it
 * null.
 */
package com.project.WhiteCoat.remote.response.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Partnership implements Serializable {
    @Expose
    @SerializedName("whitecoat_logo")
    private String whitecoatLogo;

    public String getWhitecoatLogo() {
        return whitecoatLogo;
    }
}
