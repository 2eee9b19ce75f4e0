/*
 * Gathers the fields of a booking update into a mutable bean that Gson turns into a JSON body,
 * with @SerializedName fixing each wire key. Callers create it empty and call only the setters
 * they need, in any order; nothing here validates values or requires any field. Boxed fields and
 * references left unset stay null, and Gson's default settings leave null fields out of the
 * output, while primitive fields are always written. Nested objects and lists are held by
 * reference exactly as passed in.
 */
package com.project.WhiteCoat.remote.request.update_booking;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class UpdateBookingRequest implements Serializable {

    @SerializedName("booking_id")
    String bookingId;

    //Account
    @SerializedName("account_type")
    String accountType;

    @SerializedName("account_id")
    String accountId;

    @SerializedName("account_member_id")
    String accountMemberId;

    @SerializedName("card_id")
    String cardId;

    @SerializedName("booking_code")
    String bookingCode;

    private String memConcernQuestion;
    private String memConcernReply;

    // Profile
    @SerializedName("booking_reminder_id")
    String bookingReminderId;

    @SerializedName("child_id")
    String childId;

    /**
     * Boxed Integer, so an unset value stays null and profile_type_id is omitted under Gson
     * defaults, where a primitive would send 0.
     */
    @SerializedName("profile_type_id")
    Integer profileTypeId;

    /**
     * Primitive boolean, so is_proposed_consultation_started is sent as false even if never set;
     * remove_all_allergies behaves the same, and service_type goes out as 0.
     */
    @SerializedName("is_proposed_consultation_started")
    boolean isProposedConsultationStarted;

    // Booking
    @SerializedName("booking_type")
    String bookingType;

    @SerializedName("medications")
    List<MedicationRequest> medications;

    @SerializedName("allergies")
    List<AllergiesRequest> allergies;

    /**
     * Reuses AllergiesRequest, but reactions and allergies are separate lists sent under distinct
     * keys.
     */
    @SerializedName("medication_reactions")
    List<AllergiesRequest> medicationReactions;

    @SerializedName("symptoms")
    List<SymptomRequest> symptoms;

    @SerializedName("symptom_photos")
    List<String> symptomPhotos;

    /**
     * Shares SymptomRequest with symptoms but is sent under its own key.
     */
    @SerializedName("symptom_toggles")
    List<SymptomRequest> symptomToggles;

    /**
     * Written as a nested object using AppointmentRequest's own keys; one built with the
     * three-argument constructor also carries its clinicId.
     */
    @SerializedName("appointment")
    AppointmentRequest appointment;

    /**
     * The key is upper-case G6PD rather than snake_case, and Boolean allows three states: true,
     * false, or null, which leaves the key out.
     */
    @SerializedName("G6PD")
    Boolean g6pd;

    @SerializedName("pregnant")
    Boolean pregnant;

    @SerializedName("member_corporate_id")
    String memberCorporateId;

    @SerializedName("emergency_contact")
    EmergencyContact emergencyContact;

    @SerializedName("location_address")
    String locationAddress;

    @SerializedName("location_postal_code")
    String locationPostalCode;

    @SerializedName("location_country")
    String locationCountry;

    @SerializedName("location_state")
    String locationState;

    @SerializedName("location_city")
    String locationCity;

    /**
     * Coordinates are Strings sent exactly as given, with no number formatting; the Java names
     * drop the location_ prefix that the keys keep.
     */
    @SerializedName("location_latitude")
    String latitude;

    @SerializedName("location_longitude")
    String longitude;

    @SerializedName("location_floor_number")
    String locationFloorNumber;

    @SerializedName("location_detail_address")
    String locationDetailAddress;

    @SerializedName("active_code")
    String activeCode;

    @SerializedName("doctor_id")
    String doctorId;

    @SerializedName("specialisation_id")
    String specialisationId;

    /**
     * The time_of_ strings are passed through unchanged; no format is checked or applied here.
     */
    @SerializedName("time_of_symptom")
    String timeOfSymptom;

    @SerializedName("time_of_photo")
    String timeOfPhoto;

    @SerializedName("time_of_medication")
    String timeOfMedication;

    @SerializedName("time_of_drug_allergy")
    String timeOfDrugAllergy;

    @SerializedName("is_corporate_benefit_applied")
    Boolean isCorporateBenefitApplied;

    /**
     * Gson serializes the emergency and ART contact objects from their own fields, so their shape
     * is set by those classes.
     */
    @SerializedName("art_contact")
    ARTContact artContact;

    @SerializedName("service_type")
    int serviceType;

    @SerializedName("upfront_promo_code")
    String upfrontPromoCode;

    @SerializedName("remove_all_allergies")
    boolean removeAllAllergies;

    public UpdateBookingRequest() {
    }

    /**
     * Setters are plain assignments with no null checks; passing null clears an earlier value, and
     * under Gson defaults the key then disappears from the output.
     */
    public void setBookingId(String bookingId) {
        this.bookingId = bookingId;
    }

    public void setBookingCode(String bookingCode) {
        this.bookingCode = bookingCode;
    }

    public void setBookingReminderId(String bookingReminderId) {
        this.bookingReminderId = bookingReminderId;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setAccountMemberId(String accountMemberId) {
        this.accountMemberId = accountMemberId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setChildId(String childId) {
        this.childId = childId;
    }

    public void setBookingType(String bookingType) {
        this.bookingType = bookingType;
    }

    /**
     * Stores the caller's list reference, so changes made to that list before serialization still
     * show up in the request.
     */
    public void setMedications(List<MedicationRequest> medications) {
        this.medications = medications;
    }

    public void setAllergies(List<AllergiesRequest> allergies) {
        this.allergies = allergies;
    }

    public void setMedicationReactions(List<AllergiesRequest> medicationReactions) {
        this.medicationReactions = medicationReactions;
    }

    public void setSymptomPhotos(List<String> symptomPhotos) {
        this.symptomPhotos = symptomPhotos;
    }

    public void setSymptoms(List<SymptomRequest> symptoms) {
        this.symptoms = symptoms;
    }

    public void setSymptomToggles(List<SymptomRequest> symptomToggles) {
        this.symptomToggles = symptomToggles;
    }

    public void setG6pd(Boolean g6pd) {
        this.g6pd = g6pd;
    }

    public void setPregnant(Boolean pregnant) {
        this.pregnant = pregnant;
    }

    public void setMemberCorporateId(String memberCorporateId) {
        this.memberCorporateId = memberCorporateId;
    }

    public void setProfileTypeId(Integer profileTypeId) {
        this.profileTypeId = profileTypeId;
    }

    public void setAppointment(AppointmentRequest appointment) {
        this.appointment = appointment;
    }

    public void setSpecialisationId(String specialisationId) {
        this.specialisationId = specialisationId;
    }

    public void setTimeOfSymptom(String timeOfSymptom) {
        this.timeOfSymptom = timeOfSymptom;
    }

    public void setTimeOfPhoto(String timeOfPhoto) {
        this.timeOfPhoto = timeOfPhoto;
    }

    public void setTimeOfMedication(String timeOfMedication) {
        this.timeOfMedication = timeOfMedication;
    }

    public void setTimeOfDrugAllergy(String timeOfDrugAllergy) {
        this.timeOfDrugAllergy = timeOfDrugAllergy;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public void setEmergencyContact(EmergencyContact emergencyContact) {
        this.emergencyContact = emergencyContact;
    }

    public void setLocationAddress(String locationAddress) {
        this.locationAddress = locationAddress;
    }

    public void setLocationPostalCode(String locationPostalCode) {
        this.locationPostalCode = locationPostalCode;
    }

    public void setLocationCountry(String locationCountry) {
        this.locationCountry = locationCountry;
    }

    public void setLocationState(String locationState) {
        this.locationState = locationState;
    }

    public void setLocationCity(String locationCity) {
        this.locationCity = locationCity;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setActiveCode(String activeCode) {
        this.activeCode = activeCode;
    }

    public void setLocationFloorNumber(String locationFloorNumber) {
        this.locationFloorNumber = locationFloorNumber;
    }

    public void setLocationDetailAddress(String locationDetailAddress) {
        this.locationDetailAddress = locationDetailAddress;
    }

    /**
     * The setter name drops the is prefix that the field keeps.
     */
    public void setCorporateBenefitApplied(Boolean corporateBenefitApplied) {
        isCorporateBenefitApplied = corporateBenefitApplied;
    }

    public void setArtContact(ARTContact artContact) {
        this.artContact = artContact;
    }

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }

    public void setUpfrontPromoCode(String upfrontPromoCode) {
        this.upfrontPromoCode = upfrontPromoCode;
    }

    /**
     * Unlike setCorporateBenefitApplied, this setter keeps the is prefix in its name.
     */
    public void setIsProposedConsultationStarted(boolean proposedConsultationStarted) {
        isProposedConsultationStarted = proposedConsultationStarted;
    }

    public void setRemoveAllAllergies(boolean removeAllAllergies) {
        this.removeAllAllergies = removeAllAllergies;
    }

    public String getBookingId() {
        return bookingId;
    }

    public String getMemConcernQuestion() {
        return memConcernQuestion;
    }

    public void setMemConcernQuestion(String memConcernQuestion) {
        this.memConcernQuestion = memConcernQuestion;
    }

    public String getMemConcernReply() {
        return memConcernReply;
    }

    public void setMemConcernReply(String memConcernReply) {
        this.memConcernReply = memConcernReply;
    }

    /**
     * curLat and curLng start as the string "0" instead of null, so they are serialized even when
     * no setter is called, under keys taken from their field names.
     */
    private String curLat = "0";

    public String getCurLat() {
        return curLat;
    }

    public void setCurLat(String curLat) {
        this.curLat = curLat;
    }

    private String curLng = "0";

    public String getCurLng() {
        return curLng;
    }

    public void setCurLng(String curLng) {
        this.curLng = curLng;
    }
}
