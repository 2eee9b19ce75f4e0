/*
 * Holds one bookable time with the clinic it belongs to, as four strings read by Gson; a missing
 * key leaves its field null.
 */
package com.project.WhiteCoat.remote.response.appointment_schedule;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TimeBlock {
    /**
     * The time is kept as the raw string from the reply, with no parsing here.
     */
    @Expose
    @SerializedName("time")
    private String time;
    @Expose
    @SerializedName("clinic_id")
    private String clinicId;
    @Expose
    @SerializedName("clinic_name")
    private String clinicName;
    @Expose
    @SerializedName("clinic_address")
    private String clinicAddress;

    public String getTime() {
        return time;
    }

    public String getClinicId() {
        return clinicId;
    }

    public String getClinicName() {
        return clinicName;
    }

    public String getClinicAddress() {
        return clinicAddress;
    }
}
