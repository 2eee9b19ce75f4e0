package com.project.WhiteCoat.eventbus.event;

/**
 * Posted (sticky) when the profile has been updated for a text-based consult; it says where to go next.
 */
public class ProfileUpdateTextBasedEvent {
    public enum Destination {
        TEXT_BASED,
        BOOKING_FORM,
        MICROSITE
    }

    public Destination destination;

    public ProfileUpdateTextBasedEvent(Destination destination) {
        this.destination = destination;
    }
}
