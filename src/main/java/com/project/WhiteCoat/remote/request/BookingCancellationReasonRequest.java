package com.project.WhiteCoat.remote.request;

import com.google.gson.annotations.SerializedName;

/**
 * The reason given for a cancelled consultation: the chosen reason's id and, for an "other"
 * reason, the member's own text.
 */
public class BookingCancellationReasonRequest {
    @SerializedName("booking_id")
    String bookingId;
    @SerializedName("cancellation_reason_id")
    int cancellationReasonId;
    @SerializedName("other_reason")
    String otherReason;

    public BookingCancellationReasonRequest(String bookingId, int cancellationReasonId, String otherReason) {
        this.bookingId = bookingId;
        this.cancellationReasonId = cancellationReasonId;
        this.otherReason = otherReason;
    }
}
