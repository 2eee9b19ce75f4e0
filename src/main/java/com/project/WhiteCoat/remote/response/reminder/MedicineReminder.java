/*
 * Holds one medicine reminder as Gson fills it from a server response, and can be passed between
 * components because it is Serializable. Equality and hashing rest on id alone, so two reminders
 * with the same id count as one in sets and maps, whatever their other fields hold.
 * createPrescriptionInfo copies the name, instruction, duration and dosage into a new
 * PrescriptionInfo.
 */
package com.project.WhiteCoat.remote.response.reminder;

import com.google.gson.annotations.SerializedName;
import com.project.WhiteCoat.remote.PrescriptionInfo;

import java.io.Serializable;

public class MedicineReminder implements Serializable {
    /**
     * Gson fills id from either the medication_reminder_id key or the id key, so responses of both
     * shapes end up in the same field.
     */
    @SerializedName(value = "medication_reminder_id", alternate = {"id"})
    public String id;
    @SerializedName("medication_name")
    public String medicineName;
    @SerializedName("instruction")
    public String instruction;
    /**
     * A float, so fractional doses such as 0.5 are kept exactly as sent.
     */
    @SerializedName("dosage_quantity")
    public float dosageQuantity;
    /**
     * A numeric code sent alongside its display text in dosageUnitName; createPrescriptionInfo
     * passes on the code, not the name.
     */
    @SerializedName("dosage_unit")
    public int dosageUnit;
    @SerializedName("dosage_unit_name")
    public String dosageUnitName;
    @SerializedName("duration_quantity")
    public int durationQuantity;
    @SerializedName("duration_unit")
    public int durationUnit;
    @SerializedName("schedule_quantity")
    public int scheduleQuantity;
    @SerializedName("schedule_unit")
    public int scheduleUnit;
    /**
     * Stays null when the key is absent, and getTimings returns this same array, so writes to it
     * change the reminder.
     */
    @SerializedName("timings")
    public String[] timings;
    @SerializedName("selected")
    public boolean selected;
    @SerializedName("is_child_consultation")
    public boolean isChildConsultation;
    @SerializedName("start_date")
    public String startDate;
    @SerializedName("status")
    public String status;
    @SerializedName("utc_time_to_take_medication")
    public String timeToTakeMedication;
    /**
     * Unlike the fields above, these two are private and only readable through getters; Gson still
     * fills them by reflection.
     */
    @SerializedName("blood_sugar_state")
    private int bloodSugarState;
    @SerializedName("blood_sugar_note")
    private String bloodSugarNote;

    /**
     * Any other MedicineReminder equals this one exactly when the ids match, even if name, dosage
     * or timings differ.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof MedicineReminder) {
            MedicineReminder medicine = (MedicineReminder) obj;
            return medicine.id.equals(this.id);
        }
        // Null and objects of other types fall through to Object.equals, which compares references
        // and so returns false here.
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0; otherwise the id's own hash is used, so reminders that equals
        // treats as equal share a hash.
        return id == null ? 0 : id.hashCode();
    }

    /**
     * Schedule, timings, start date and status are not copied into the new PrescriptionInfo.
     */
    public PrescriptionInfo createPrescriptionInfo() {
        PrescriptionInfo prescriptionInfo = new PrescriptionInfo();
        prescriptionInfo.setName(medicineName);
        prescriptionInfo.setPatientInstruction(instruction);
        prescriptionInfo.setDuration(durationQuantity);
        prescriptionInfo.setDurationUnit(durationUnit);
        prescriptionInfo.setUOMQuantity(dosageQuantity);
        // Concatenating with an empty string turns the numeric code into its decimal text, so 3
        // becomes "3".
        prescriptionInfo.setUnit(dosageUnit + "");
        return prescriptionInfo;
    }

    public String getId() {
        return id;
    }

    public String getMedicineName() {
        return medicineName;
    }

    public String getInstruction() {
        return instruction;
    }

    public float getDosageQuantity() {
        return dosageQuantity;
    }

    public int getDosageUnit() {
        return dosageUnit;
    }

    public String getDosageUnitName() {
        return dosageUnitName;
    }

    public int getDurationQuantity() {
        return durationQuantity;
    }

    public int getDurationUnit() {
        return durationUnit;
    }

    public int getScheduleQuantity() {
        return scheduleQuantity;
    }

    public int getScheduleUnit() {
        return scheduleUnit;
    }

    public String[] getTimings() {
        return timings;
    }

    public String getStartDate() {
        return startDate;
    }

    public boolean getSelected() {
        return selected;
    }

    public String getStatus() {
        return status;
    }

    public boolean isChildConsultation() {
        return isChildConsultation;
    }

    public String getTimeToTakeMedication() {
        return timeToTakeMedication;
    }

    public int getBloodSugarState() {
        return bloodSugarState;
    }

    public String getBloodSugarNote() {
        return bloodSugarNote;
    }

}
