/*
 * Describes one appointment from a history response, decoded by Gson, together with an optional
 * proposed follow-up consultation. The proposed type and status drive several derived values. The
 * benefit id and preselected profile are returned only for medication-refill or next-appointment
 * proposals. toProposedConsultationInfo condenses the status into pending and due flags. Several
 * fields lack @Expose, so they are populated only when Gson is not limited to exposed fields.
 */
package com.project.WhiteCoat.remote.response.appointment_history;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.project.WhiteCoat.R;

import java.util.ArrayList;
import java.util.List;

public class AppointmentHistoryInfo {

    @Expose
    @SerializedName("timezone")
    private String timezone;
    @Expose
    @SerializedName("booking_id")
    private String bookingId;
    @Expose
    @SerializedName("consult_type")
    private int consultType;
    @Expose
    @SerializedName("appointment_type")
    private int appointmentType;
    @Expose
    @SerializedName("doctor_name")
    private String doctorName;
    @Expose
    @SerializedName("doctor_id")
    private String doctorId;
    @Expose
    @SerializedName("appointment_time")
    private String appointmentTime;
    @Expose
    @SerializedName("appointment_status")
    private int appointmentStatus;
    @Expose
    @SerializedName("service_type")
    private int serviceType;
    @Expose
    @SerializedName("child_name")
    private String childName;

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
    @SerializedName("documents_required")
    private ArrayList<String> documentsRequired;

    @Expose
    @SerializedName("status_type")
    private int statusType;

    @SerializedName("booking_reminder_id")
    private String bookingReminderId;

    @SerializedName("recommended_start_date")
    private String recommendedStartDate;

    @SerializedName("recommended_end_date")
    private String recommendedEndDate;

    @SerializedName("medication_refill")
    private List<String> medicationRefill;

    @Expose
    @SerializedName("lab_id")
    private String labId;

    /**
     * Null when the key is absent, or when the JSON value matches no enum constant; every check
     * below treats null as no proposal.
     */
    @SerializedName("proposed_consultation_type")
    private ProposedConsultationType proposedConsultationType;

    @SerializedName("proposed_consultation_status")
    private ProposedConsultationStatus proposedConsultationStatus;

    @Expose
    @SerializedName("profile_benefit_id")
    private String profileBenefitId;
    @Expose
    @SerializedName("child_id")
    private String childId;
    @SerializedName("specialisation_name")
    private String specialisationName;

    public String getSpecialisationName() {
        return specialisationName;
    }

    public void setSpecialisationName(String specialisationName) {
        this.specialisationName = specialisationName;
    }

    public String getBookingId() {
        return bookingId;
    }

    public String getBookingCode() {
        return bookingCode;
    }

    public int getConsultType() {
        return consultType;
    }

    public int getAppointmentType() {
        return appointmentType;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getAppointmentTime() {
        return appointmentTime;
    }

    public String getTimezone() {
        return timezone;
    }

    public int getServiceType() {
        return serviceType;
    }

    public int getAppointmentStatus() {
        return appointmentStatus;
    }

    public int getStatusType() {
        return statusType;
    }

    public String getClinicName() {
        return clinicName;
    }

    public String getClinicAddress() {
        return clinicAddress;
    }

    public String getClinicPhone() {
        return clinicPhone;
    }

    public String getChildName() {
        return childName;
    }

    public ArrayList<String> getDocumentsRequired() {
        return documentsRequired;
    }

    public String getBookingReminderId() {
        return bookingReminderId;
    }

    public String getRecommendedStartDate() {
        return recommendedStartDate;
    }

    public String getRecommendedEndDate() {
        return recommendedEndDate;
    }

    public List<String> getMedicationRefill() {
        return medicationRefill;
    }

    public String getLab_id() {
        return labId;
    }

    /**
     * Returns the stored benefit id only for the two refill-style proposal types; any other type,
     * including null, yields an empty string, though a null stored id still comes back as null.
     */
    public String getProfileBenefitId() {
       if(proposedConsultationType == ProposedConsultationType.MEDICATION_REFILL || proposedConsultationType == ProposedConsultationType.NEXT_APPOINTMENT) {
           return profileBenefitId;
       }
        return "";
    }

    /**
     * Picks the profile to preselect. For a refill-style proposal with a null or empty child id it
     * returns "Self", and with child id "c7" it returns "c7". For any other proposal type it
     * returns an empty string whatever the child id.
     */
    public String getPreSelectProfileId() {
        boolean isRefill = proposedConsultationType == ProposedConsultationType.MEDICATION_REFILL || proposedConsultationType == ProposedConsultationType.NEXT_APPOINTMENT;
        boolean hasChildId = childId != null && !childId.isEmpty();

        if(isRefill && !hasChildId) return "Self";
        else if(isRefill) return childId;
        return "";
    }

    /**
     * Treats null and empty alike, so an empty lab_id counts as no lab.
     */
    public Boolean hasLabId() {
        return labId != null && !labId.isEmpty();
    }

    public Boolean isPassed() {
        return proposedConsultationStatus != null && proposedConsultationStatus == ProposedConsultationStatus.PASSED;
    }

    /**
     * A null or empty refill list both report no medications.
     */
    public Boolean hasMedications() {
        return medicationRefill != null && !medicationRefill.isEmpty();
    }

    /**
     * Maps the status into two flags. Pending is true for any non-null status other than COMPLETED
     * and PASSED, so DUE_NOW is both pending and due. A null status gives false for both. The
     * label resource is always the online consultation string, whatever the proposal type.
     */
    public ProposedConsultationInfo toProposedConsultationInfo() {
        boolean isPending = proposedConsultationStatus != null && proposedConsultationStatus != ProposedConsultationStatus.COMPLETED && proposedConsultationStatus != ProposedConsultationStatus.PASSED;
        boolean isDue = proposedConsultationStatus != null && proposedConsultationStatus == ProposedConsultationStatus.DUE_NOW;
        return new ProposedConsultationInfo(proposedConsultationType, R.string.online_consultation, isPending, isDue, proposedConsultationStatus);
    }

    public ProposedConsultationType getProposedConsultationType() {
        return proposedConsultationType;
    }
}
