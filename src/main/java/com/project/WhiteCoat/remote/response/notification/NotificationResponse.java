package com.project.WhiteCoat.remote.response.notification;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of push notifications and the number of pages there are.
 */
public class NotificationResponse {
    @Expose
    @SerializedName("total_page")
    private int totalPage;
    @Expose
    @SerializedName("push_notifications")
    private List<PushNotification> pushNotifications;

    public int getTotalPage() {
        return totalPage;
    }

    public List<PushNotification> getPushNotifications() {
        return pushNotifications;
    }
}
