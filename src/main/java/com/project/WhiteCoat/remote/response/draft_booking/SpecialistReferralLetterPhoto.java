/*
 * Holds the URL of one referral letter photo, read by Gson from the url key and left null when
 * missing.
 */
package com.project.WhiteCoat.remote.response.draft_booking;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SpecialistReferralLetterPhoto implements Serializable {
    @Expose
    @SerializedName("url")
    private String url;

    public String getUrl() {
        return url;
    }
}
