package com.project.WhiteCoat.remote.request;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson body asking for a booking document to be emailed. medicalLetterCode stays null, and is then
 * left out, for documents other than referral letters.
 */
public class SendDocumentRequest {
    @SerializedName("booking_id")
    String bookingId;
    @SerializedName("emails")
    List<String> emails;
    @SerializedName("document_type")
    int documentType;
    @SerializedName("medical_letter_code")
    String medicalLetterCode;

    public void setBookingId(String bookingId) {
        this.bookingId = bookingId;
    }

    public void setEmails(List<String> emails) {
        this.emails = emails;
    }

    public void setDocumentType(int documentType) {
        this.documentType = documentType;
    }

    public void setMedicalLetterCode(String medicalLetterCode) {
        this.medicalLetterCode = medicalLetterCode;
    }
}
