/*
 * Carries bookable time slots decoded by Gson, split into walk-in and online block lists.
 * Alongside them are the next available date, the block length in minutes, the bookable slot count
 * and the number of other viewers. It also holds flags for the banner, in-clinic consultation and
 * whether booking is allowed.
 */
package com.project.WhiteCoat.remote.response.appointment_schedule;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TimeSlotResponse {

    /**
     * Lists stay null when their key is missing, so callers must handle null as well as an empty
     * list.
     */
    @Expose
    @SerializedName("walkin")
    private List<TimeBlock> walkin = null;
    @Expose
    @SerializedName("online")
    private List<TimeBlock> online = null;
    @Expose
    @SerializedName("next_available")
    private String nextAvailableDate;
    @Expose
    @SerializedName("block_minute")
    private int blockMinute = 0;
    @Expose
    @SerializedName("number_of_bookable_slot")
    private int numberOfBookableSlot = 0;
    @Expose
    @SerializedName("number_of_other_viewers")
    private int numberOfViewer = 0;
    @Expose
    @SerializedName("is_show_banner")
    private boolean isShowBanner;
    @Expose
    @SerializedName("is_eap_allow_inclinic_consult")
    private boolean isEapAllowInclinicConsult;
    /**
     * Defaults to true, so a response without this key still allows booking, because Gson runs
     * field initializers through the implicit no-argument constructor. setAppointmentAllowed can
     * change it after parsing.
     */
    @Expose
    @SerializedName("is_appointment_allowed")
    private boolean isAppointmentAllowed = true;

    public List<TimeBlock> getWalkin() {
        return walkin;
    }

    public List<TimeBlock> getOnline() {
        return online;
    }

    public String getNextAvailableDate() {
        return nextAvailableDate;
    }

    public boolean isEapAllowInclinicConsult() {
        return isEapAllowInclinicConsult;
    }

    public int getBlockMinute() {
        return blockMinute;
    }

    public int getNumberOfBookableSlot() {
        return numberOfBookableSlot;
    }

    public int getNumberOfViewer() {
        return numberOfViewer;
    }

    public boolean isShowBanner() {
        return isShowBanner;
    }

    public boolean isAppointmentAllowed() {
        return isAppointmentAllowed;
    }

    public void setAppointmentAllowed(boolean appointmentAllowed) {
        isAppointmentAllowed = appointmentAllowed;
    }
}
