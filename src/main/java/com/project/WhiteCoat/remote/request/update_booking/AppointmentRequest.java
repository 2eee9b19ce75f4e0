/*
 * Carries the appointment choice for a booking update as a type number and a time string, plus an
 * optional clinic id, which Gson writes as a nested JSON object.
 */
package com.project.WhiteCoat.remote.request.update_booking;

import com.google.gson.annotations.SerializedName;

public class AppointmentRequest {

    @SerializedName("appointment_type")
    int appointmentType;

    @SerializedName("appointment_time")
    String appointmentTime;

    String clinicId;

    public AppointmentRequest(int selectedId, String lastAppointmentTime) {
        this.appointmentType = selectedId;
        this.appointmentTime = lastAppointmentTime;
    }

    public AppointmentRequest(int selectedId, String lastAppointmentTime, String clinicId) {
        this.appointmentType = selectedId;
        this.appointmentTime = lastAppointmentTime;
        this.clinicId = clinicId;
    }

    public int getAppointmentType() {
        return appointmentType;
    }

    public String getAppointmentTime() {
        return appointmentTime;
    }
}
