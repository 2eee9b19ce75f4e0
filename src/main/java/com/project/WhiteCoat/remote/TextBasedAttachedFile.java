/*
 * Read-only name and URL of a file attached in a text-based consult, filled by Gson from the
 * "name" and "url" keys.
 */
package com.project.WhiteCoat.remote;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A file attached during a text-based consult.
 */
public class TextBasedAttachedFile implements Serializable {
    @SerializedName("name")
    private String name;
    @SerializedName("url")
    private String url;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
