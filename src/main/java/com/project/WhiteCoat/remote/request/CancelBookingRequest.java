/*
 * Gson body naming the booking to cancel under the "booking_id" key.
 */
package com.project.WhiteCoat.remote.request;

import com.google.gson.annotations.SerializedName;

public class CancelBookingRequest {
    @SerializedName("booking_id")
    String bookingId;

    public CancelBookingRequest(String bookingId) {
        this.bookingId = bookingId;
    }
}
