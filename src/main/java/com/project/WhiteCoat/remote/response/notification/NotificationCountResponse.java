/*
 * Holds the unread notification count read from total_notifications_unread; the Java field name
 * differs from the key, and a missing key reads as 0.
 */
package com.project.WhiteCoat.remote.response.notification;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NotificationCountResponse {
    @Expose
    @SerializedName("total_notifications_unread")
    private int notificationCount;

    public int getNotificationCount() {
        return notificationCount;
    }
}
