/*
 * The courier assigned to a booking, as Gson reads it from the delivery JSON or as the constructor
 * builds it. Only the id, the names and the email can be read back through getters.
 */
package com.project.WhiteCoat.remote;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The delivery person assigned to a booking and the time of the assignment.
 */
public class DeliveryInfo implements Serializable {
    @SerializedName("id")
    private String id;
    @SerializedName("first_name")
    private String firstName;
    @SerializedName("last_name")
    private String lastName;
    @SerializedName("email")
    private String email;
    /**
     * The field name nric differs from its JSON key nric_fin.
     */
    @SerializedName("nric_fin")
    private String nric;
    @SerializedName("phone")
    private String phone;
    /**
     * The field name photo differs from its JSON key profile_photo.
     */
    @SerializedName("profile_photo")
    private String photo;
    /**
     * The start and end of the assignment are kept as the raw strings received, and nothing here
     * parses them.
     */
    @SerializedName("assign_begin_time")
    private String beginTime;
    @SerializedName("assign_end_time")
    private String endTime;

    /**
     * All nine parameters are Strings matched by position, so passing for example phone and email
     * swapped would compile without error.
     */
    public DeliveryInfo(String id, String firstName, String lastName, String email, String nric,
                        String phone, String photo, String beginTime, String endTime) {
        this.id = id;
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
        this.nric = nric;
        this.phone = phone;
        this.photo = photo;
        this.beginTime = beginTime;
        this.endTime = endTime;
    }

    public String getId() {
        return id;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmail() {
        return email;
    }
}
