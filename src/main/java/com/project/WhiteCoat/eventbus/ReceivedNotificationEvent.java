package com.project.WhiteCoat.eventbus;

import com.project.WhiteCoat.remote.NotificationInfo;

/**
 * Posted when a push notification has been received.
 */
public class ReceivedNotificationEvent {
    public NotificationInfo notificationInfo;

    public ReceivedNotificationEvent(NotificationInfo notificationInfo) {
        this.notificationInfo = notificationInfo;
    }
}
