package com.project.WhiteCoat.eventbus;

/**
 * Posted (sticky) to refresh the active reminders from the profile.
 */
public class GetActiveRemindersEvent {
}
