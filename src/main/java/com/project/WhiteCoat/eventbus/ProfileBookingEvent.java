package com.project.WhiteCoat.eventbus;

/**
 * Posted (sticky) when the profile has been reloaded, so the booking screen redraws it.
 */
public class ProfileBookingEvent {
}
