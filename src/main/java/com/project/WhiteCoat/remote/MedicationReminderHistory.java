package com.project.WhiteCoat.remote;

/**
 * One past time of a medication reminder. The app reads none of its fields.
 */
public class MedicationReminderHistory {
}
