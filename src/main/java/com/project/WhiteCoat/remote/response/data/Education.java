/*
 * Wraps one name string that Gson reads from the name key; it stays null when the key is missing.
 */
package com.project.WhiteCoat.remote.response.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Education implements Serializable {
    @Expose
    @SerializedName("name")
    private String name;

    public String getName() {
        return name;
    }
}
