/*
 * Gson body naming, under "booking_id", the booking of the text-based consult to end.
 */
package com.project.WhiteCoat.remote.request;

import com.google.gson.annotations.SerializedName;

public class EndTextBasedConsultRequest {
    @SerializedName("booking_id")
    String bookingId;

    public EndTextBasedConsultRequest(String bookingId) {
        this.bookingId = bookingId;
    }
}
