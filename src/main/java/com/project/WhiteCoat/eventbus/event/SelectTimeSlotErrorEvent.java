package com.project.WhiteCoat.eventbus.event;

/**
 * Posted when the chosen time slot is no longer available.
 */
public class SelectTimeSlotErrorEvent {
    private String message;

    public SelectTimeSlotErrorEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
