package com.project.WhiteCoat.constant;

/**
 * Kind of a reminder: a medicine reminder or a recommended blood sugar / blood pressure check.
 */
public enum ReminderType {
    medicince,
    bloodSugar,
    bloodPressure
}
