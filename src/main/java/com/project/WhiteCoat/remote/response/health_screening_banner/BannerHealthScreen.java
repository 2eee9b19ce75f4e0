package com.project.WhiteCoat.remote.response.health_screening_banner;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Health screening banner: its text and the profiles it offers. The list is null when the key is
 * missing.
 */
public class BannerHealthScreen {
    @Expose
    @SerializedName("banner_message")
    private String bannerMessage;
    @Expose
    @SerializedName("banner_profile")
    private List<BannerProfile> bannerProfile;

    public String getBannerMessage() {
        return bannerMessage;
    }

    public List<BannerProfile> getBannerProfile() {
        return bannerProfile;
    }
}
