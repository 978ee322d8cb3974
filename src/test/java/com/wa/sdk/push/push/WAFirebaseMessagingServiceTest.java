/*
 * Checks that a data message handed to the Firebase messaging service ends up as a posted
 * notification, with a registered channel, a non-zero small icon, and a title and text taken from
 * the message's bundle.
 */
package com.wa.sdk.push.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WAFirebaseMessagingServiceTest {

    @Test
    public void pushIsPostedAsNotification() {
        WAFirebaseMessagingService service = Robolectric.buildService(WAFirebaseMessagingService.class).create().get();
        Bundle bundle = new Bundle();
        bundle.putString("message_id", "m1");
        bundle.putString("title", "Event");
        bundle.putString("body", "Come back");
        // The plain "title" and "body" keys sit in the message's data map.
        service.onMessageReceived(new RemoteMessage(bundle));
        NotificationManager nm = service.getSystemService(NotificationManager.class);
        // get(0) needs at least one posted notification; with none the list is empty and this
        // throws.
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        // On API 26 and later a notification whose channel does not exist is not shown, so the
        // channel must have been created.
        assertNotNull(nm.getNotificationChannel(n.getChannelId()));
        assertNotEquals(0, n.getSmallIcon().getResId());
        assertEquals("Event", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Come back", n.extras.getString(Notification.EXTRA_TEXT));
    }
}
