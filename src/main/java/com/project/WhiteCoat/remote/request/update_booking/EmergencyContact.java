package com.project.WhiteCoat.remote.request.update_booking;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Emergency contact sent with a booking update and read back from a draft or booking. The name
 * getters never return null, so a new contact can be trimmed and joined before anything is typed.
 */
public class EmergencyContact implements Serializable {
    @SerializedName("first_name")
    String firstName;
    @SerializedName("last_name")
    String lastName;
    @SerializedName("phone")
    String phone;
    @SerializedName("phone_country_id")
    int phoneCountry;
    @SerializedName("relationship")
    String relationship;

    public String getFirstName() {
        return firstName == null ? "" : firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName == null ? "" : lastName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getPhoneCountry() {
        return phoneCountry;
    }

    public void setPhoneCountry(int phoneCountry) {
        this.phoneCountry = phoneCountry;
    }

    public String getRelationship() {
        return relationship;
    }

    public void setRelationship(String relationship) {
        this.relationship = relationship;
    }
}
