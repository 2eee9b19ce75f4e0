package com.project.WhiteCoat.eventbus.event;

/**
 * Posted when the server refuses a change because the booking is already paid.
 */
public class BookingPaidErrorEvent {
    private String message;

    public BookingPaidErrorEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
