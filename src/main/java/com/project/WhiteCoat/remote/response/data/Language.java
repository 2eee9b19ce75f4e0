/*
 * Wraps one language string that Gson reads from the language key; it stays null when the key is
 * missing.
 */
package com.project.WhiteCoat.remote.response.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Language implements Serializable {
    @Expose
    @SerializedName("language")
    private String language;

    public String getLanguage() {
        return language;
    }
}
