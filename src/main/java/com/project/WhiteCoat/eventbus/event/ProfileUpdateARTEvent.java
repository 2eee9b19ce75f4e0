package com.project.WhiteCoat.eventbus.event;

/**
 * Posted (sticky) when the profile has been updated for an ART booking.
 */
public class ProfileUpdateARTEvent {
}
