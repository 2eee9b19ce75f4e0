package com.project.WhiteCoat.remote.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A specialist a booking is referred to. type holds the specialty code. Read by Gson from a
 * booking's referrals, or built by ParserHelper from the booking detail, which then fills the
 * public fields.
 */
public class Specialist implements Serializable {
    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("mobile")
    private String mobile;
    @Expose
    @SerializedName("mcr_number")
    public String mcrNumber;
    @Expose
    @SerializedName("clinic_name")
    private String clinicName;
    @Expose
    @SerializedName("address")
    private String address;
    @Expose
    @SerializedName("type")
    private String type;
    @Expose
    @SerializedName("is_aia_specialist")
    public boolean isAIASpecialist;

    public Specialist() {
    }

    public Specialist(String id, String name, String mobile, String clinicName, String address, String type) {
        this.id = id;
        this.name = name;
        this.mobile = mobile;
        this.clinicName = clinicName;
        this.address = address;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMcrNumber() {
        return mcrNumber;
    }

    public String getClinicName() {
        return clinicName;
    }

    public String getAddress() {
        return address;
    }

    public String getType() {
        return type;
    }

    public boolean isAiaSpecialist() {
        return isAIASpecialist;
    }
}
