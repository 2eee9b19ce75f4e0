/*
 * Holds a description and its creation time, both as raw strings read by Gson; the time is not
 * parsed here, and each stays null when its key is missing.
 */
package com.project.WhiteCoat.remote.response.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LogTransaction implements Serializable {
    @Expose
    @SerializedName("description")
    private String description;
    @Expose
    @SerializedName("created_on")
    private String createdOn;

    public String getDescription() {
        return description;
    }

    public String getCreatedOn() {
        return createdOn;
    }
}
