/*
 * Public fields for one medication reminder, which Gson writes under the snake_case keys in each
 * @SerializedName: ids, name, dosage, schedule, duration, instruction, start date and timing
 * strings.
 */
package com.project.WhiteCoat.remote.request;

import com.google.gson.annotations.SerializedName;

public class AddMedicationReminderRequest {
    @SerializedName("id")
    public String reminderId;

    @SerializedName("prescription_id")
    public String prescriptionId;

    @SerializedName("medication_name")
    public String medicationName;

    /**
     * The dosage quantity is a double, so fractional amounts can be sent. The unit, schedule and
     * duration fields are plain integer codes.
     */
    @SerializedName("dosage_quantity")
    public double dosageQuantity;

    @SerializedName("dosage_unit")
    public int dosageUnit;

    @SerializedName("schedule_unit")
    public int scheduleUnit;

    @SerializedName("schedule_quantity")
    public int scheduleQuantity;

    @SerializedName("duration_unit")
    public int durationUnit;

    @SerializedName("duration_quantity")
    public int durationQuantity;

    @SerializedName("instruction")
    public String instruction;

    @SerializedName("start_date")
    public String startDate;

    @SerializedName("timings")
    public String[] timings;
}
