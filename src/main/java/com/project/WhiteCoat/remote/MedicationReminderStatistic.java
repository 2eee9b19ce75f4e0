package com.project.WhiteCoat.remote;

/**
 * Statistics of a medication or recommended reminder. The app reads none of its fields.
 */
public class MedicationReminderStatistic {
}
