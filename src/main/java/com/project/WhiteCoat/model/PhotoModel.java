package com.project.WhiteCoat.model;

import com.project.WhiteCoat.remote.response.draft_booking.SpecialistReferralLetterPhoto;

/**
 * A specialist referral letter photo already uploaded with the draft booking.
 */
public class PhotoModel {
    private String url;

    public PhotoModel(SpecialistReferralLetterPhoto photo) {
        this.url = photo.getUrl();
    }

    public String getUrl() {
        return url;
    }
}
