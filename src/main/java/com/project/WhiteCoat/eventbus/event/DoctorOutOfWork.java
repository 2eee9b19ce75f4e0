package com.project.WhiteCoat.eventbus.event;

/**
 * Posted when no doctor works at this hour; it carries the operation hours text.
 */
public class DoctorOutOfWork {
    private String messageHour;

    public DoctorOutOfWork(String messageHour) {
        this.messageHour = messageHour;
    }

    public String getMessageHour() {
        return messageHour;
    }
}
