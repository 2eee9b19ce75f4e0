/*
 * Gson-parsed list of MedicineReminder entries under medication_reminders. The getter returns the
 * parsed list itself, which is null when the key is missing.
 */
package com.project.WhiteCoat.remote.response.reminder;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The member's medication reminders of one day.
 */
public class ReminderWrapper {
    @SerializedName("medication_reminders")
    private List<MedicineReminder> medicineReminders;

    public List<MedicineReminder> getMedicineReminders() {
        return medicineReminders;
    }
}
