package com.project.WhiteCoat.remote;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A symptom photo uploaded for a booking. The name identifies it on the server.
 */
public class SymptomPhoto implements Serializable {
    @SerializedName("booking_id")
    public String bookingId;
    @SerializedName("name")
    public String name;
    @SerializedName("url")
    public String url;
}
