package com.project.WhiteCoat.remote.request;

import com.google.gson.annotations.SerializedName;

/**
 * Gson body cancelling an appointment booking, with the id of a chosen reason or "" and a free
 * text note.
 */
public class CancelAppointmentRequest {
    @SerializedName("booking_id")
    String bookingId;
    @SerializedName("cancel_reason_id")
    String cancelReasonId;
    @SerializedName("cancel_reason")
    String cancelReason;

    public CancelAppointmentRequest(String bookingId, String cancelReasonId, String cancelReason) {
        this.bookingId = bookingId;
        this.cancelReasonId = cancelReasonId;
        this.cancelReason = cancelReason;
    }
}
