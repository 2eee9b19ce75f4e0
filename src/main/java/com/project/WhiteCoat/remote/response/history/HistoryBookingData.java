/*
 * Wraps one page of booking history: the total page count reported by the server and the bookings
 * on that page.
 */
package com.project.WhiteCoat.remote.response.history;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HistoryBookingData {
    /**
     * Lets callers build a page in code, such as an empty one; Gson instead fills the fields
     * directly by reflection.
     */
    public HistoryBookingData(int totalPage, List<HistoryBookingInfo> bookingInfoList) {
        this.totalPage = totalPage;
        this.bookings = bookingInfoList;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public List<HistoryBookingInfo> getBookings() {
        return bookings;
    }

    @Expose
    @SerializedName("total_page")
    private int totalPage;

    @Expose
    @SerializedName("bookings")
    private List<HistoryBookingInfo> bookings;


}
