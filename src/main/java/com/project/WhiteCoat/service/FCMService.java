/*
 * Receives Firebase Cloud Messaging callbacks. On a token refresh, it sends the new token to the
 * backend only while SharedManager reports a stored token, but it always hands the token to
 * TrackingService. On an incoming message, the notification body and the data map each lead to
 * PushUtils.sendNotification1. Only the data path builds a NotificationInfo, and sendNotification1
 * shows nothing when that info is null.
 */
package com.project.WhiteCoat.service;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.project.WhiteCoat.remote.NotificationInfo;
import com.project.WhiteCoat.tracking.TrackingService;
import com.project.WhiteCoat.utils.SharedManager;

import java.util.Map;

public class FCMService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        if (SharedManager.getInstance().tokenNotEmpty()) {
            PushUtils.sendRegistrationToServer(token);
        }
        TrackingService.syncPushToken(token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // A null info is passed here, and sendNotification1 returns when info is null, so this
        // branch itself puts up no notification.
        if (remoteMessage.getNotification() != null && remoteMessage.getNotification().getBody() != null) {
            PushUtils.sendNotification1(getApplicationContext(), remoteMessage.getNotification().getBody(), null);
        }
        if (remoteMessage.getData() != null) {
            // Any exception from building the NotificationInfo or showing it is caught and
            // ignored, so a malformed payload is simply dropped.
            try {
                Map<String, String> map = remoteMessage.getData();
                // Data that contains an mp_message key stops here, and nothing is built or shown
                // for it.
                if (map.containsKey("mp_message")) {
                    return;
                }
                NotificationInfo info = new NotificationInfo(map);
                info.setChild(info.isChild());
                PushUtils.sendNotification1(getApplicationContext(), info.getMessage(), info);
            } catch (Exception e) {
            }
        }
    }
}
