package com.project.WhiteCoat.remote.request;

import com.google.gson.annotations.SerializedName;

/**
 * Gson body for a booking status update. The coordinates have no SerializedName, so they are keyed
 * "curLat" and "curLng", and start as the string "0", as in UpdateBookingRequest.
 */
public class UpdateBookingStatusRequest {
    @SerializedName("booking_id")
    String bookingId;

    private String curLat = "0";

    private String curLng = "0";

    public UpdateBookingStatusRequest(String bookingId) {
        this.bookingId = bookingId;
    }

    public void setCurLat(String curLat) {
        this.curLat = curLat;
    }

    public void setCurLng(String curLng) {
        this.curLng = curLng;
    }
}
