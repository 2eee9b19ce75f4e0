/*
 * Handles push messaging through static helpers. sendRegistrationToServer sends a token and the
 * device type to the backend. getPushToken fetches the current FCM token, or reports "" when none
 * can be had. sendNotification1 first posts a ReceivedNotificationEvent on the default EventBus.
 * It then packs the NotificationInfo into a MainActivity intent, makes sure the channel exists on
 * Android O and later, wraps the intent in a PendingIntent whose request code comes from the
 * static COUNT, and posts the notification under an id taken from the clock. COUNT is shared by
 * every call.
 */
package com.project.WhiteCoat.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.WCApp;
import com.project.WhiteCoat.eventbus.ReceivedNotificationEvent;
import com.project.WhiteCoat.presentation.activities.MainActivity;
import com.project.WhiteCoat.remote.NetworkService;
import com.project.WhiteCoat.remote.NotificationInfo;
import com.project.WhiteCoat.remote.SubscriberImpl;
import com.project.WhiteCoat.remote.model.NetworkResponse;
import com.project.WhiteCoat.remote.request.UpdateDeviceRequest;
import com.project.WhiteCoat.utils.SharedManager;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;

/**
 * Helpers for push tokens and showing push notifications
 */
public class PushUtils {
    /**
     * This is the PendingIntent request code, and it changes on every notification. PendingIntents
     * match on intent and request code but not on extras, so under FLAG_UPDATE_CURRENT a repeated
     * code would overwrite an earlier notification's Push extra. After each notification the code
     * rises by one from 0 up to 1001, then wraps back to 1.
     */
    static int COUNT = 0;

    public static void sendRegistrationToServer(String token) {
        // The request carries the token and SharedManager's device type; the response only goes
        // through SubscriberImpl's default handling.
        NetworkService.updateDevice(new UpdateDeviceRequest(token, SharedManager.getInstance().getDeviceType()))
            .subscribe(new SubscriberImpl<NetworkResponse>() {
                @Override
                public void onNext(NetworkResponse networkResponse) {
                    super.onNext(networkResponse);
                }
            });
    }

    public static void sendNotification1(Context context, String content, NotificationInfo info) {
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        // Returning here also skips the EventBus post, so in-app subscribers are not told either
        // when the user has turned notifications off.
        if (!notificationManager.areNotificationsEnabled()) {
            return;
        }
        // Without an info object nothing happens, even when content is not null.
        if (info == null) return;
        EventBus.getDefault().post(new ReceivedNotificationEvent(info));
        Intent intent = new Intent(context, MainActivity.class);
        Bundle bundle = new Bundle();
        // The flag is set after the event above has been posted, on the same object that is then
        // serialized into the intent.
        info.setOpenByUser(true);
        bundle.putSerializable("Push", info);
        intent.putExtras(bundle);
        // If MainActivity is already in the task, any activities above it are finished, and the
        // intent goes to that existing instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // On O and later, a notification must name a channel that already exists. Creating a
        // channel with an id that exists again keeps the user's settings for that channel, so
        // running this on every call is harmless.
        String channelId = "com.project.WhiteCoat_2";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId,
                "WhiteCoat",
                NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription("WhiteCoat notifications");
            NotificationManager notificationManager1 = context.getSystemService(NotificationManager.class);
            if (notificationManager1 != null) {
                notificationManager1.createNotificationChannel(channel);
            }
        }
        PendingIntent contentIntent;
        // Android S and later require a mutability flag on every PendingIntent. Before S,
        // FLAG_ONE_SHOT lets the intent be used only once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            contentIntent = PendingIntent.getActivity(context, PushUtils.COUNT, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            //noinspection UnspecifiedImmutableFlag
            contentIntent = PendingIntent.getActivity(context, PushUtils.COUNT, intent, PendingIntent.FLAG_ONE_SHOT);
        }
        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                    .setSmallIcon(R.drawable.ic_stat_notification)
                    .setContentTitle(context.getResources().getString(R.string.app_name))
                    .setContentText(content)
                    .setAutoCancel(true)
                    .setSound(alarmSound)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(content))
                    .setColor(context.getResources().getColor(R.color.red1))
                    .setContentIntent(contentIntent);

        // Current epoch milliseconds modulo Integer.MAX_VALUE always fits a non-negative int; for
        // example, 2147483650 ms gives 3. Two notifications in the same millisecond get the same
        // id, and the later one replaces the earlier.
        int notificationId = (int) (new Date().getTime() % Integer.MAX_VALUE);
        notificationManager.notify(notificationId, builder.build());
        // Once COUNT has been 1001 it resets to 1, so it stays between 0 and 1001.
        if (PushUtils.COUNT > 1000)
            PushUtils.COUNT = 1;
        else
            PushUtils.COUNT++;
    }

    /**
     * With a null listener the method does nothing. If Play services is not available, the
     * listener gets "" at once on the calling thread. Otherwise it gets the token, or "" if the
     * fetch fails, once the asynchronous task completes.
     */
    public static void getPushToken(PushUtils.PushUtilsListener listener) {
        if (listener != null) {
            if (GoogleApiAvailabilityLight.getInstance().isGooglePlayServicesAvailable(WCApp.getInstance()) != ConnectionResult.SUCCESS) {
                listener.onGetPushSuccess("");
            } else {
                FirebaseMessaging.getInstance().getToken()
                    .addOnCompleteListener(new OnCompleteListener<String>() {
                        @Override
                        public void onComplete(Task<String> task) {
                            if (!task.isSuccessful()) {
                                listener.onGetPushSuccess("");
                            } else {
                                // Get new FCM registration token
                                String token = task.getResult();
                                listener.onGetPushSuccess(token);
                            }
                        }
                    });
            }
        }
    }

    /**
     * Each getPushToken call with a listener ends in exactly one call to this method, and an empty
     * string there means no token was obtained.
     */
    public interface PushUtilsListener {
        void onGetPushSuccess(String token);
    }
}
