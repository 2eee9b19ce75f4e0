/*
 * Feeds FCM data messages straight into FCMService.onMessageReceived and reads the outcome from
 * Robolectric's shadow NotificationManager. A typed message becomes one system notification whose
 * tap intent opens MainActivity, with a NotificationInfo under the "Push" extra. A message
 * carrying mp_message posts nothing, and so does any message while notifications are disabled.
 */
package com.project.WhiteCoat.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.project.WhiteCoat.presentation.activities.MainActivity;
import com.project.WhiteCoat.remote.NotificationInfo;
import com.project.WhiteCoat.service.FCMService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

    private FCMService service;
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        AccountTesting.freshBackend();
        service = Robolectric.setupService(FCMService.class);
        notifications = shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /**
     * Builds a data-only message from alternating keys and values. The array must have an even
     * length, or pairs[i + 1] reads past its end.
     */
    private static RemoteMessage push(String... pairs) {
        RemoteMessage.Builder builder = new RemoteMessage.Builder("sender@fcm.googleapis.com");
        for (int i = 0; i < pairs.length; i += 2) {
            builder.addData(pairs[i], pairs[i + 1]);
        }
        return builder.build();
    }

    @Test
    public void aPushIsShownAsASystemNotificationThatOpensTheApp() {
        service.onMessageReceived(push("type", "25", "message", "Your prescription is ready.", "key_id", "B5001"));

        assertEquals(1, notifications.size());
        Notification notification = notifications.getAllNotifications().get(0);
        assertEquals("Your prescription is ready.", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        // The type sent as the string "25" is read back as the int 25, and the key_id value
        // becomes the key ID.
        NotificationInfo info = (NotificationInfo) opened.getSerializableExtra("Push");
        assertEquals(25, info.getType());
        assertEquals("B5001", info.getKeyID());
        assertTrue(info.isOpenByUser());
    }

    @Test
    public void analyticsPushesAndDisabledNotificationsShowNothing() {
        service.onMessageReceived(push("mp_message", "Come back", "message", "Come back"));
        assertEquals(0, notifications.size());

        // Turns notifications off on the shadow manager, after which a typed message that would
        // otherwise post adds none.
        notifications.setNotificationsEnabled(false);
        service.onMessageReceived(push("type", "25", "message", "Your prescription is ready."));
        assertEquals(0, notifications.size());
    }
}
