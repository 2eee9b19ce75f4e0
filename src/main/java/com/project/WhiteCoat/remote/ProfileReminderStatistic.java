package com.project.WhiteCoat.remote;

/**
 * Summary of the member's reminders. The app reads none of its fields.
 */
public class ProfileReminderStatistic {
}
