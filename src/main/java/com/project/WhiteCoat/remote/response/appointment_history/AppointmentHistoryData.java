/*
 * Holds a page of appointment entries plus the total page count, both filled by Gson from the
 * reply.
 */
package com.project.WhiteCoat.remote.response.appointment_history;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of the member's appointments.
 */
public class AppointmentHistoryData {
    /**
     * Reads as 0 when the key is missing, since an int field keeps its default.
     */
    @Expose
    @SerializedName("total_page")
    private int totalPage;

    @Expose
    @SerializedName("appointments")
    private List<AppointmentHistoryInfo> appointments;

    public int getTotalPage() {
        return totalPage;
    }

    public List<AppointmentHistoryInfo> getAppointments() {
        return appointments;
    }
}
