package com.project.WhiteCoat.remote;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A ThinkWell reading or video recommended to the member after a consult. Type "2" is a video.
 */
public class Recommended implements Serializable {
    @SerializedName("title")
    private String title;
    @SerializedName("type")
    private String type;
    @SerializedName("link_url")
    private String linkUrl;

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getLinkUrl() {
        return linkUrl;
    }
}
