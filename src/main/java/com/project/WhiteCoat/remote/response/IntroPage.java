package com.project.WhiteCoat.remote.response;

import com.google.gson.annotations.SerializedName;

/**
 * One page of the first-run introduction, as the server lists them (splashscreen/GetIntroPages).
 */
public class IntroPage {
    @SerializedName("title")
    private String title;
    @SerializedName("description")
    private String description;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
