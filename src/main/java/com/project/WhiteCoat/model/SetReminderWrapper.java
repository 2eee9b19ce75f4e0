package com.project.WhiteCoat.model;

import com.project.WhiteCoat.constant.ReminderType;
import com.project.WhiteCoat.remote.PrescriptionInfo;
import com.project.WhiteCoat.remote.response.reminder.ReminderRecBooking;

/**
 * What the set reminder screen edits: a medicine (prescriptionInfo) or a recommended check
 * (recommendReminder), picked by the reminder type. It travels as JSON between screens.
 */
public class SetReminderWrapper {
    public ReminderType reminderType;
    public PrescriptionInfo prescriptionInfo;
    public ReminderRecBooking recommendReminder;

    public SetReminderWrapper(ReminderType reminderType) {
        this.reminderType = reminderType;
    }
}
