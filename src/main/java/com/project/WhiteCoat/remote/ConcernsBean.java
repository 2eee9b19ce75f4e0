package com.project.WhiteCoat.remote;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A concern the member can pick before a ThinkWell consult.
 */
public class ConcernsBean implements Serializable {
    @SerializedName("name")
    private String name;

    public String getName() {
        return name;
    }
}
