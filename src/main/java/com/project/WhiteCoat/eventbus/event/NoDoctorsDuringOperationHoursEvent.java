package com.project.WhiteCoat.eventbus.event;

/**
 * Posted when no doctor is available during the operation hours.
 */
public class NoDoctorsDuringOperationHoursEvent {
    public int code;
    public String message;

    public NoDoctorsDuringOperationHoursEvent(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
