/*
 * Gson model of the clinic company; each public field binds to the JSON key named in its
 * @SerializedName, and isWhiteCoat stays false when that key is absent.
 */
package com.project.WhiteCoat.remote;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The clinic company behind a booking's doctor, shown on the documents.
 */
public class PartnerCompany implements Serializable {
    @SerializedName("partner_logo")
    public String partnerLogo;
    @SerializedName("clinic_number")
    public String clinicNumber;
    @SerializedName("clinic_contact_no")
    public String clinicContactNo;
    @SerializedName("gst_registration_no")
    public String gstRegistrationNo;
    @SerializedName("is_whitecoat")
    public boolean isWhiteCoat;
}
