package com.project.WhiteCoat.remote.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The member's CDMP booking that can still be rebought. bookingId is null or empty when there is
 * none.
 */
public class CdmpRebuyResponse {
    @Expose
    @SerializedName("booking_id")
    private String bookingId;
    @Expose
    @SerializedName("days_left")
    private int daysLeft;
    @Expose
    @SerializedName("cdmp_package_name")
    private String cdmpPackageName;

    public String getBookingId() {
        return bookingId;
    }

    public int getDaysLeft() {
        return daysLeft;
    }

    public String getCdmpPackageName() {
        return cdmpPackageName;
    }
}
