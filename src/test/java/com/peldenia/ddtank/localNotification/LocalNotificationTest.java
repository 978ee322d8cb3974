/*
 * Schedules two local notifications through LocalNotificationHelper and follows them to the alarm
 * manager, to the intents those alarms would fire, and to the notifications ActionService posts.
 * Each test calls schedule() first, which fills the three shared fields. The tests rely on index 0
 * holding alarm 7 and index 1 holding alarm 8. A stored foreground flag decides whether
 * ActionService posts: while the game counts as in the foreground, it posts nothing.
 */
package com.peldenia.ddtank.localNotification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.peldenia.ddtank.GameTestSupport;
import com.peldenia.ddtank.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class LocalNotificationTest {

    /**
     * Set by schedule(); these stay null until it runs.
     */
    private MainActivity activity;
    private ShadowAlarmManager alarms;
    private NotificationManager nm;

    /** The game started and two alarms set: 7 one-shot with sound, 8 repeating every minute. */
    private void schedule() {
        activity = GameTestSupport.start();
        alarms = shadowOf(activity.getSystemService(AlarmManager.class));
        nm = activity.getSystemService(NotificationManager.class);
        // From the assertions below, the arguments are id, title, message, trigger time in
        // seconds, repeat flag, interval in seconds and sound flag; 1700000000 s becomes
        // triggerAtTime 1700000000000 ms.
        LocalNotificationHelper.addAlarmService(7, "T", "M", 1700000000, false, 0, true);
        // A repeat every 60 s gives an alarm interval of 60000 ms.
        LocalNotificationHelper.addAlarmService(8, "T8", "M8", 1700000100, true, 60, false);
    }

    /**
     * Returns the intent saved in the pending intent of the i-th scheduled alarm, which is what
     * that alarm would deliver.
     */
    private Intent fired(int i) {
        return shadowOf(alarms.getScheduledAlarms().get(i).operation).getSavedIntent();
    }

    @Test
    public void helperSchedulesCancelsAndStoresForeground() {
        schedule();
        ScheduledAlarm once = alarms.getScheduledAlarms().get(0);
        ScheduledAlarm repeating = alarms.getScheduledAlarms().get(1);
        assertEquals(AlarmManager.RTC_WAKEUP, once.type);
        assertEquals(1700000000000L, once.triggerAtTime);
        // A one-shot alarm carries interval 0.
        assertEquals(0L, once.interval);
        assertEquals(1700000100000L, repeating.triggerAtTime);
        assertEquals(60000L, repeating.interval);
        Intent intent = fired(0);
        assertEquals(ActionService.class.getName(), intent.getComponent().getClassName());
        assertEquals(7, intent.getIntExtra("LocalNotificationId", 0));
        assertEquals("T", intent.getStringExtra("LocalNotificationTitle"));
        assertEquals("M", intent.getStringExtra("LocalNotificationMessage"));
        // The defaults are the opposite of the expected values, so a missing extra fails the
        // check.
        assertFalse(intent.getBooleanExtra("LocalNotificationRepeat", true));
        assertTrue(intent.getBooleanExtra("LocalNotificationPlaySound", false));

        // One posted notification makes it visible that cancelling all alarms also clears posted
        // notifications.
        nm.notify(1, new Notification());
        LocalNotificationHelper.cancleAllAlarmServices();
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertEquals(0, shadowOf(nm).size());

        LocalNotificationHelper.setIsEnterForeground(false);
        // The default of true makes this check fail if the key was never written to the "data"
        // preferences.
        assertFalse(activity.getSharedPreferences("data", 0).getBoolean("isEnterForeground", true));
        // Starting local notifications must print exactly one game callback line.
        assertEquals("nativeLocalPushNotifications()\n",
                GameTestSupport.printed(LocalNotificationHelper::startLocalNotifications));
    }

    @Test
    public void actionServicePostsOnlyInBackground() {
        schedule();
        ShadowNotificationManager notes = shadowOf(nm);
        // Notifications are switched on at the shadow, so posting is not blocked by that setting.
        notes.setNotificationsEnabled(true);
        Intent once = fired(0);
        Intent repeating = fired(1);
        handle(once); // the game is in the foreground
        assertEquals(0, notes.size());

        // Once the flag is false, both intents produce notifications keyed by their ids 7 and 8.
        LocalNotificationHelper.setIsEnterForeground(false);
        handle(once);
        handle(repeating);
        Notification n = notes.getNotification(7);
        assertEquals("T", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("M", n.extras.getString(Notification.EXTRA_TEXT));
        // Each id gets its own channel, with the id appended to the channel name.
        assertEquals("ddt_brazil_msg_7", n.getChannelId());
        assertEquals(MainActivity.class.getName(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        assertEquals("ddt_brazil_msg_8", notes.getNotification(8).getChannelId());
        // Id 7 was scheduled with sound and gets IMPORTANCE_DEFAULT; id 8, without sound, gets
        // IMPORTANCE_LOW.
        assertEquals(NotificationManager.IMPORTANCE_DEFAULT, nm.getNotificationChannel("ddt_brazil_msg_7").getImportance());
        assertEquals(NotificationManager.IMPORTANCE_LOW, nm.getNotificationChannel("ddt_brazil_msg_8").getImportance());
        // the one-shot alarm is gone, the repeating one stays
        assertEquals(1, alarms.getScheduledAlarms().size());
        // The remaining alarm is the 60000 ms repeating one.
        assertEquals(60000L, alarms.getScheduledAlarms().get(0).interval);
    }

    /**
     * Builds the service with the intent and calls onHandleIntent directly, so the work runs
     * synchronously on the test thread.
     */
    private static void handle(Intent intent) {
        Robolectric.buildService(ActionService.class, intent).create().get().onHandleIntent(intent);
    }
}
