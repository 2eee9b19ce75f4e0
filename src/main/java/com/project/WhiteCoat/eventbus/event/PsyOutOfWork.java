package com.project.WhiteCoat.eventbus.event;

/**
 * Posted when no psychologist works at this hour; it carries the message to show.
 */
public class PsyOutOfWork {
    private String messageHour;

    public PsyOutOfWork(String messageHour) {
        this.messageHour = messageHour;
    }

    public String getMessageHour() {
        return messageHour;
    }
}
