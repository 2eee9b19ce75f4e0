/*
 * Pairs a profile type id with an identifier string, both read by Gson; a missing profile_type_id
 * reads as 0, a missing identifier as null.
 */
package com.project.WhiteCoat.remote.response.health_screening_banner;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BannerProfile {
    @Expose
    @SerializedName("profile_type_id")
    private int profileTypeId;
    @Expose
    @SerializedName("identifier")
    private String identifier;

    public int getProfileTypeId() {
        return profileTypeId;
    }

    public String getIdentifier() {
        return identifier;
    }
}
