/*
 * Models one prescribed medication item as read from JSON by Gson, with each annotated field bound
 * to the key named in its annotation and the object serialisable so it can be passed whole between
 * components. An item can hold further items of the same type under step_dose_medications.
 * getAmount, getQuantity and getQuantityFulfilled fold those children into their totals, recursing
 * through each level. Most string getters turn a missing value into an empty string, so callers
 * can render them without null checks. Equality and hashing rest on the id alone.
 */
package com.project.WhiteCoat.remote;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PrescriptionInfo implements Serializable {
    @SerializedName("booking_child_id")
    public String bookingChildId;
    @SerializedName("prescription_id")
    public String prescriptionId;
    @SerializedName("step_dose")
    public String stepDose;
    @SerializedName("step_dose_medications")
    public List<PrescriptionInfo> stepDoseMedications;
    @SerializedName("is_partner")
    public boolean isPartner;
    /**
     * Carries no annotation, so Gson binds it under the field name itself. Being public, it can
     * also be written directly.
     */
    public String bookingId;
    @SerializedName("is_reminded")
    public int isReminded;
    @SerializedName("frequency_description")
    public String frequencyDescription;
    @SerializedName("third_party_product_id")
    public String thirdPartyProductId;
    /**
     * Raw flag as sent, kept as a string. Only the exact texts "1" and "true" count as set when
     * getIsInExclusionList reads it.
     */
    @SerializedName("is_in_exclusion_list")
    private String is_in_exclusion_list;
    /**
     * Recomputed from the raw string on every call to getIsInExclusionList, so any value written
     * here directly is overwritten by that call.
     */
    public boolean isInExclusionList;


    @SerializedName("id")
    private String id;
    @SerializedName("type")
    private String type;
    @SerializedName("name")
    private String name;
    @SerializedName("remarks")
    private String remarks;
    @SerializedName("pharmacy_name")
    private String pharmacyName;
    @SerializedName("route_doctor_name")
    private String routeDoctorName;
    @SerializedName("route_patient_name")
    private String routePatientName;
    @SerializedName("status")
    private String status;
    @SerializedName("patient_instruction")
    private String patientInstruction;
    /**
     * Bound to the pharmacist_instruction key even though it is named instruction. getInstruction
     * reads this field, not patientInstruction.
     */
    @SerializedName("pharmacist_instruction")
    private String instruction;

    @SerializedName("formulation_name")
    private String formulationName;

    @SerializedName("prn")
    private boolean hasPRN;

    @SerializedName("prn_reason")
    private String PRNReason;

    @SerializedName("price")
    private double price;

    @SerializedName("amount")
    private double amount;

    @SerializedName("quantity")
    private float quantity;


    @SerializedName("dosage")
    private int dosage;

    @SerializedName("UOM_quantity")
    private float UOMQuantity;

    @SerializedName("unit")
    private String unit;

    @SerializedName("unit_name")
    private String unitName;

    @SerializedName("duration")
    private int duration;

    @SerializedName("duration_unit")
    private int durationUnit;

    @SerializedName("quantity_fullfilled")
    private float quantityFulfilled;

    @SerializedName("duration_unit_name")
    private String durationUnitName;

    @SerializedName("frequency")
    private String frequency;

    @SerializedName("what_is_for")
    private String whatFor;

    @SerializedName("any_precautions")
    private String anyPrecautions;

    @SerializedName("causes_drowsiness")
    private boolean isDrowsy;

    @SerializedName("is_controlled")
    private boolean isControlled;

    @SerializedName("status_value")
    private int statusValue;

    @SerializedName("selected")
    private boolean isSelected;

    @SerializedName("take_complete_course")
    private boolean takeCompleteCourse;

    @SerializedName("is_show_price_on_app")
    private boolean isShowPriceOnApp;

    /**
     * Local view state with no JSON key. It starts false on each new instance and changes only
     * through setShowDetail.
     */
    private boolean isShowDetail = false;

    @SerializedName("unit_quantity_name")
    private String unitQuantityName;

    /**
     * These three values have no annotated JSON key and are set here only through their setters.
     */
    private int frequencySize;
    private int scheduleQuantity;
    private int scheduleUnit;

    public int getStatusValue() {
        return statusValue;
    }

    public void setStatusValue(int statusValue) {
        this.statusValue = statusValue;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Two items are equal when their ids match, and all other fields are ignored. An item without
     * an id, or anything that is not a PrescriptionInfo, falls back to identity.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof PrescriptionInfo) {
            PrescriptionInfo item = (PrescriptionInfo) obj;
            return item == this || (this.id != null && this.id.equals(item.id));
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Hashes the same way equals compares: by id when one exists, else by identity. This keeps
        // items with equal ids in the same hash bucket, as hash-based collections require.
        return id == null ? super.hashCode() : id.hashCode();
    }

    public boolean isTakeCompleteCourse() {
        return takeCompleteCourse;
    }

    public boolean isBought() {
        // Only status values 2 and 3 count as bought. Every other value, including the default 0,
        // gives false.
        return statusValue == 2 || statusValue == 3;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public boolean isShowDetail() {
        return isShowDetail;
    }

    public void setShowDetail(boolean showDetail) {
        isShowDetail = showDetail;
    }

    /**
     * Adds this item's own amount to each step-dose child's getAmount, which recurses into that
     * child's own children. For example, an own amount of 10.0 with children of 4.0 and 6.0 gives
     * 20.0. A null or empty child list returns the own amount only.
     */
    public double getAmount() {
        double total = amount;
        if (stepDoseMedications != null && stepDoseMedications.size() > 0){
            for (PrescriptionInfo item : stepDoseMedications) {
                total += item.getAmount();
            }
        }
        return total;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        // A null name comes back as an empty string, and the other getters here that test for null
        // do the same. getType, getUnit and getId return the raw value, which may be null.
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Same recursive sum as getAmount, but in float arithmetic. setQuantity replaces only this
     * item's own part, so after setQuantity(2f) on an item whose children hold 1f and 3f,
     * getQuantity returns 6f.
     */
    public float getQuantity() {
        float total = quantity;
        if (stepDoseMedications != null && stepDoseMedications.size() > 0){
            for (PrescriptionInfo item : stepDoseMedications) {
                total += item.getQuantity();
            }
        }
        return total;
    }

    /**
     * Recursive float sum of fulfilled quantities over this item and its step-dose children. With
     * no setter, the values come only from deserialisation.
     */
    public float getQuantityFulfilled() {
        float total = quantityFulfilled;
        if (stepDoseMedications != null && stepDoseMedications.size() > 0){
            for (PrescriptionInfo item : stepDoseMedications) {
                total += item.getQuantityFulfilled();
            }
        }
        return total;
    }

    public String getPatientInstruction() {
        return patientInstruction == null ? "" : patientInstruction;
    }

    public void setPatientInstruction(String patientInstruction) {
        this.patientInstruction = patientInstruction;
    }

    public String getInstruction() {
        return instruction == null ? "" : instruction;
    }

    public void setInstruction(String instruction) {
        this.instruction = instruction;
    }

    public int getDosage() {
        return dosage;
    }

    public void setDosage(int dosage) {
        this.dosage = dosage;
    }

    public String getRemarks() {
        return remarks == null ? "" : remarks;
    }

    public String getPharmacyName() {
        return pharmacyName == null ? "" : pharmacyName;
    }

    public void setPharmacyName(String pharmacyName) {
        this.pharmacyName = pharmacyName;
    }

    public String getFormulationName() {
        return formulationName == null ? "" : formulationName;
    }

    public String getRouteDoctorName() {
        return routeDoctorName == null ? "" : routeDoctorName;
    }

    public String getRoutePatientName() {
        return routePatientName == null ? "" : routePatientName;
    }

    public float getUOMQuantity() {
        return UOMQuantity;
    }

    public void setUOMQuantity(float UOMQuantity) {
        this.UOMQuantity = UOMQuantity;
    }

    public boolean isHasPRN() {
        return hasPRN;
    }

    public String getPRNReason() {
        return PRNReason == null ? "" : PRNReason;
    }

    public String getUnit() {
        return unit;
    }

    public String getUnitName() {
        return unitName == null ? "" : unitName;
    }

    public int getDurationUnit() {
        return durationUnit;
    }

    public String getDurationUnitName() {
        return durationUnitName == null ? "" : durationUnitName;
    }

    public String getFrequency() {
        return frequency == null ? "" : frequency;
    }

    public String getWhatFor() {
        return whatFor == null ? "" : whatFor;
    }

    public String getAnyPrecautions() {
        return anyPrecautions == null ? "" : anyPrecautions;
    }

    public boolean isDrowsy() {
        return isDrowsy;
    }

    public boolean isControlled() {
        return isControlled;
    }

    public void setDurationUnit(int durationUnit) {
        this.durationUnit = durationUnit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public boolean isShowPriceOnApp() {
        return isShowPriceOnApp;
    }

    public String getUnitQuantityName() {
        return unitQuantityName == null ? "" : unitQuantityName;
    }

    public void setQuantity(float quantity){
        this.quantity = quantity;
    }

    public int getFrequencySize() {
        return frequencySize;
    }

    public void setFrequencySize(int frequencySize) {
        this.frequencySize = frequencySize;
    }

    public int getScheduleQuantity() {
        return scheduleQuantity;
    }

    public void setScheduleQuantity(int scheduleQuantity) {
        this.scheduleQuantity = scheduleQuantity;
    }

    public int getScheduleUnit() {
        return scheduleUnit;
    }

    public void setScheduleUnit(int scheduleUnit) {
        this.scheduleUnit = scheduleUnit;
    }

    /**
     * Recomputes the public flag from the raw string on every call and returns it. "1" or "true"
     * give true. null, "0", "false", "TRUE" and any other text give false, because the comparison
     * is exact and case-sensitive.
     */
    public boolean getIsInExclusionList() {
        if ("1".equals(is_in_exclusion_list) || "true".equals(is_in_exclusion_list)){
            isInExclusionList = true;
        }else {
            isInExclusionList = false;
        }
        return isInExclusionList;
    }
}
