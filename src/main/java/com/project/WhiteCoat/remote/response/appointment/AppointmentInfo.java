/*
 * Holds one appointment decoded from a JSON response by Gson, with each annotated field bound to
 * the snake_case key named in its @SerializedName. Fields are read through getters only, except
 * the unannotated completion string. That string is set separately and turned into an int, with a
 * fallback, when it is read.
 */
package com.project.WhiteCoat.remote.response.appointment;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AppointmentInfo {

    @Expose
    @SerializedName("timezone")
    private String timezone;
    @Expose
    @SerializedName("booking_id")
    private String bookingId;
    @Expose
    @SerializedName("appointment_time")
    private String appointmentTime;
    @Expose
    @SerializedName("consult_type")
    private int consultType;
    @Expose
    @SerializedName("specialisation_name")
    private String specialisationName;
    @Expose
    @SerializedName("doctor_name")
    private String doctorName;
    @Expose
    @SerializedName("appointment_type")
    private int appointmentType;
    @Expose
    @SerializedName("appointment_status")
    private int appointmentStatus;
    @Expose
    @SerializedName("child_name")
    private String childName;
    @Expose
    @SerializedName("service_type")
    private int serviceType;
    @Expose
    @SerializedName("clinic_name")
    private String clinicName;
    @Expose
    @SerializedName("clinic_phone")
    private String clinicPhone;
    @Expose
    @SerializedName("clinic_address")
    private String clinicAddress;
    @Expose
    @SerializedName("booking_code")
    private String bookingCode;
    @Expose
    @SerializedName("doctor_id")
    private String doctorId;
    @Expose
    @SerializedName("documents_required")
    private ArrayList<String> documentsRequired;
    private String dassIsCompleted;

    public String getBookingId() {
        return bookingId;
    }

    public String getAppointmentTime() {
        return appointmentTime;
    }

    public int getConsultType() {
        return consultType;
    }

    public String getSpecialisationName() {
        return specialisationName;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getTimezone() {
        return timezone;
    }

    public int getAppointmentType() {
        return appointmentType;
    }

    public int getAppointmentStatus() {
        return appointmentStatus;
    }

    public String getChildName() {
        return childName;
    }

    public int getServiceType() {
        return serviceType;
    }

    public String getClinicName() {
        return clinicName;
    }

    public ArrayList<String> getDocumentsRequired() {
        return documentsRequired;
    }

    /**
     * Parses the stored string into an int and falls back to 3 when it is null, empty or not a
     * whole number; for example "2" gives 2, while "" or "x" gives 3. Catching Exception also
     * covers digit strings too large for an int.
     */
    public int getDassIsCompleted() {
        if (TextUtils.isEmpty(dassIsCompleted))
            return 3;
        try {
            int value = Integer.parseInt(dassIsCompleted);
            return value;
        } catch (Exception e) {
            return 3;
        }
    }

    public void setDassIsCompleted(String dassIsCompleted) {
        this.dassIsCompleted = dassIsCompleted;
    }
}
