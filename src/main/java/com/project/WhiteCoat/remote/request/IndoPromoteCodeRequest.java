package com.project.WhiteCoat.remote.request;

import com.google.gson.annotations.SerializedName;

/**
 * Gson body naming a promo code for a profile and, when there is one, a booking. Null values are
 * left out of the JSON.
 */
public class IndoPromoteCodeRequest {
    @SerializedName("child_id")
    String childId;
    @SerializedName("booking_id")
    String bookingId;
    @SerializedName("promo_code")
    String promoCode;

    public IndoPromoteCodeRequest(String childId, String bookingId, String promoCode) {
        this.childId = childId;
        this.bookingId = bookingId;
        this.promoCode = promoCode;
    }
}
