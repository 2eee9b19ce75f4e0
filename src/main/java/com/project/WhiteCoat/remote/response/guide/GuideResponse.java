package com.project.WhiteCoat.remote.response.guide;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The onboarding guides. The list is null when the key is missing.
 */
public class GuideResponse {
    @Expose
    @SerializedName("guides")
    private List<Guides> guides;

    public List<Guides> getGuides() {
        return guides;
    }
}
