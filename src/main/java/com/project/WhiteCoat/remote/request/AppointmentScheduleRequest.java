package com.project.WhiteCoat.remote.request;

/**
 * Query values for a doctor's appointment schedule on one date. The profile ids stay null when the
 * booking has no consult profile.
 */
public class AppointmentScheduleRequest {
    String doctorId;
    String requestDate;
    String profileBenefitId;
    String profileTypeId;

    public AppointmentScheduleRequest(String doctorId, String requestDate) {
        this.doctorId = doctorId;
        this.requestDate = requestDate;
    }

    public AppointmentScheduleRequest(String doctorId, String requestDate, String profileBenefitId, String profileTypeId) {
        this.doctorId = doctorId;
        this.requestDate = requestDate;
        this.profileBenefitId = profileBenefitId;
        this.profileTypeId = profileTypeId;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public String getRequestDate() {
        return requestDate;
    }

    public String getProfileBenefitId() {
        return profileBenefitId;
    }

    public String getProfileTypeId() {
        return profileTypeId;
    }
}
