package com.project.WhiteCoat.eventbus.event;

/**
 * Posted when the calendar permission has been granted.
 */
public class CalendarPermissionGrantedEvent {
}
