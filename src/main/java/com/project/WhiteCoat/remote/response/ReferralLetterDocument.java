package com.project.WhiteCoat.remote.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One referral of a booking: the specialist referred to and the URL of the referral letter.
 */
public class ReferralLetterDocument implements Serializable {
    @Expose
    @SerializedName("specialist")
    private Specialist specialist;
    @Expose
    @SerializedName("medical_letter_url")
    private String medicalLetterUrl;

    public Specialist getSpecialist() {
        return specialist;
    }

    public String getMedicalLetterUrl() {
        return medicalLetterUrl;
    }
}
