/*
 * Holds a booking draft that is filled by setters or by Gson, and turned back into JSON by toJson
 * through the shared WCApp.GSON instance. The list and id fields start as empty lists and empty
 * strings, so a new draft serializes them as [] and "" rather than null. If the JSON omits a key,
 * the default stays, because Gson builds the object through the no-arg constructor. Three private
 * fields have getters only, so only deserialization sets them; eapVo is the one nested object set
 * from code.
 */
package com.project.WhiteCoat.remote;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.project.WhiteCoat.WCApp;
import com.project.WhiteCoat.remote.request.update_booking.EmergencyContact;
import com.project.WhiteCoat.remote.response.draft_booking.SpecialistReferralLetterPhoto;
import com.project.WhiteCoat.remote.response.profile.MedicineInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DraftBookingInfo implements Serializable {
    @SerializedName("child_id")
    public String childId = "";
    @SerializedName("booking_id")
    public String bookingId = "";
    @SerializedName("booking_code")
    public String bookingCode = "";
    /**
     * Neither this nor pregnant has a SerializedName, so Gson reads and writes both under their
     * field names.
     */
    public boolean G6PD;
    public boolean pregnant;

    @SerializedName("symptoms")
    public List<String> symptoms = new ArrayList<>();
    @SerializedName("symptom_photos")
    public List<SymptomPhoto> symptomPhotos = new ArrayList<>();
    @SerializedName("medications")
    public List<MedicineInfo> medications = new ArrayList<>();
    @SerializedName("medication_reactions")
    public List<MedicationReaction> medicationReactions = new ArrayList<>();
    @SerializedName("allergies")
    public List<MedicineInfo> allergies = new ArrayList<>();

    /**
     * This field and the next two have no initializer, unlike the lists above, so each stays null
     * when the JSON lacks its key.
     */
    @Expose
    @SerializedName("specialist_referral_letter_photos")
    private List<SpecialistReferralLetterPhoto> specialistReferralLetterPhotos;

    @Expose
    @SerializedName("consult_type")
    private String consultType;

    @Expose
    @SerializedName("emergency_contact")
    private EmergencyContact emergencyResponse;

    /**
     * Has no SerializedName, so Gson maps it under the key eapVo.
     */
    private EapVo eapVo;

    public DraftBookingInfo() {
    }


    public void setBookingId(String bookingId){
        this.bookingId = bookingId;
    }

    public void setBookingCode(String bookingCode){
        this.bookingCode = bookingCode;
    }

    public void setG6PD(boolean g6PD) {
        G6PD = g6PD;
    }

    public void setPregnant(boolean pregnant) {
        this.pregnant = pregnant;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show in this
     * draft; passing null replaces the empty default with null. The other list setters behave the
     * same way.
     */
    public void setSymptoms(List<String> symptoms) {
        this.symptoms = symptoms;
    }

    public void setSymptomPhotos(List<SymptomPhoto> symptomPhotos) {
        this.symptomPhotos = symptomPhotos;
    }

    public void setMedications(List<MedicineInfo> medications) {
        this.medications = medications;
    }

    public void setMedicationReactions(List<MedicationReaction> medicationReactions) {
        this.medicationReactions = medicationReactions;
    }

    public void setAllergies(List<MedicineInfo> allergies) {
        this.allergies = allergies;
    }

    public String getBookingId() {
        return bookingId;
    }

    public String getBookingCode() {
        return bookingCode;
    }

    public boolean isG6PD() {
        return this.G6PD;
    }

    public boolean isPregnant() {
        return this.pregnant;
    }

    public List<String> getSymptoms() {
        return symptoms;
    }

    public List<SymptomPhoto> getSymptomPhotos() {
        return symptomPhotos;
    }

    public List<MedicineInfo> getMedications() {
        return medications;
    }

    public List<MedicationReaction> getMedicationReactions() {
        return medicationReactions;
    }

    public List<MedicineInfo> getAllergies() {
        return allergies;
    }

    public List<SpecialistReferralLetterPhoto> getSpecialistReferralLetterPhotos() {
        return specialistReferralLetterPhotos;
    }

    public String getConsultType() {
        return consultType;
    }

    public EmergencyContact getEmergencyResponse() {
        return emergencyResponse;
    }

    public EapVo getEapVo() {
        return eapVo;
    }

    public void setEapVo(EapVo eapVo) {
        this.eapVo = eapVo;
    }

    /**
     * Any exception from Gson is swallowed and turned into an empty string, so callers should
     * treat "" as a failed serialization.
     */
    public String toJson() {
        try {
            return WCApp.GSON.toJson(this);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Plain holder for a company id, name, phone and a frozen flag. The fields have no
     * SerializedName, so Gson maps each by its field name, for example isFrozen under the key
     * isFrozen.
     */
    public static class EapVo {
        private String companyId;
        private String company;
        private String companyPhone;
        private boolean isFrozen;

        public boolean isFrozen() {
            return isFrozen;
        }

        public void setFrozen(boolean frozen) {
            isFrozen = frozen;
        }

        public String getCompany() {
            return company;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public String getCompanyId() {
            return companyId;
        }

        public void setCompanyId(String companyId) {
            this.companyId = companyId;
        }

        public String getCompanyPhone() {
            return companyPhone;
        }

        public void setCompanyPhone(String companyPhone) {
            this.companyPhone = companyPhone;
        }
    }
}
