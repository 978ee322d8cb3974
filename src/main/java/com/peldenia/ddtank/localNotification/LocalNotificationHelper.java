/*
 * Java side of the game's local notifications. addAlarmService schedules one AlarmManager alarm
 * per push id that starts ActionService with the notification content in extras. It keeps each
 * PendingIntent so cancleAllAlarmServices can cancel them and clear shown notifications.
 * setIsEnterForeground stores the flag ActionService reads to decide whether to post.
 * setCurrentActivity must be called first, because the other activity-based methods dereference
 * mActivity and return early when the activity is gone.
 */
package com.peldenia.ddtank.localNotification;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.Vector;

public class LocalNotificationHelper {

	private static WeakReference<Activity> mActivity;
	public static boolean mIsEnterForeground = true;
	public static boolean mExitGame;

	/**
	 * Vector is synchronized, so adds and clears from different threads do not corrupt it. It
	 * holds every PendingIntent scheduled since the last cancel, and a repeated pushId adds
	 * another entry for the same alarm.
	 */
	private static final Vector<PendingIntent> mAllPendingIntents = new Vector<PendingIntent>();

	public static void setCurrentActivity(Activity activity) { mActivity = new WeakReference<>(activity); }

	public static void cancleAllAlarmServices() {
		Log.d("LocalNotificationHelper","java cancleAllAlarmServices callback...size=" + mAllPendingIntents.size());
		// Without a live activity, neither the alarms nor the shown notifications are cancelled,
		// and the list keeps its entries.
		Activity act = mActivity.get();
		if (act == null)
		{
			return;
		}

		AlarmManager alarmManager = (AlarmManager) act.getSystemService(Service.ALARM_SERVICE);
		for (int i = 0; i < mAllPendingIntents.size(); i++) {
			alarmManager.cancel(mAllPendingIntents.get(i));
		}
		mAllPendingIntents.clear();

		NotificationManager notificationManager = (NotificationManager) act.getSystemService(Service.NOTIFICATION_SERVICE);
		notificationManager.cancelAll();
		Log.d("LocalNotificationHelper","NotificationManager.cancelAll() !");
	}

	/**
	 * triggerTime is wall-clock epoch seconds for RTC_WAKEUP, and repeatInterval is seconds. Both
	 * are multiplied by 1000L in long arithmetic, so large values do not overflow int. For
	 * example, repeatInterval 3600 becomes 3600000 ms, one hour.
	 */
	public static void addAlarmService(int pushId, String title, String message, int triggerTime, boolean repeat, int repeatInterval, boolean playSound) {
		Log.d("LocalNotificationHelper","===> addAlarmService callback...pustId=" + pushId +
				",title=" + title +
				"message=" + message +
				",triggerTime=" + triggerTime +
				",isRepeat=" + repeat +
				",repeatInterval=" + repeatInterval);

		Activity act = mActivity.get();
		if (act == null)
		{
			return;
		}
		Intent intent = new Intent(act, ActionService.class);
		intent.putExtra("LocalNotificationId", pushId);
		intent.putExtra("LocalNotificationRepeat", repeat);
		intent.putExtra("LocalNotificationTitle", title);
		intent.putExtra("LocalNotificationMessage", message);
		intent.putExtra("LocalNotificationPlaySound", playSound);

		// FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with the same
		// pushId, so rescheduling an id updates its title and message. API 31+ also requires a
		// mutability flag.
		int flags = PendingIntent.FLAG_UPDATE_CURRENT;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			flags = PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT;
		}
		PendingIntent sender = PendingIntent.getService(mActivity.get(), pushId, intent, flags);
		AlarmManager am = (AlarmManager) mActivity.get().getSystemService(Service.ALARM_SERVICE);
		if (repeat)
		{
			// On API 19+ repeating alarms are inexact, so delivery may drift from the exact
			// interval.
			am.setRepeating(AlarmManager.RTC_WAKEUP, triggerTime * 1000L, repeatInterval * 1000L, sender);
		}
		else
		{
			am.set(AlarmManager.RTC_WAKEUP, triggerTime * 1000L, sender);
		}
		mAllPendingIntents.add(sender);
	}

	public static void startLocalNotifications() {
		Activity gameActivity = mActivity.get();
		if (gameActivity == null)
		{
			Log.d("LocalNotificationHelper","==> startLocalNotifications and getGameActivity null !");
		}
		// Runs even when the activity is null; the null case is only logged.
		nativeLocalPushNotifications();
	}

	private static native void nativeLocalPushNotifications();

	public static void setIsEnterForeground(boolean mIsEnterForeGround) {
		Activity act = mActivity.get();
		if (act == null)
		{
			return;
		}
		// The static field and the stored preference change only when an activity exists. commit
		// writes synchronously, so ActionService sees the new value as soon as this returns.
		LocalNotificationHelper.mIsEnterForeground = mIsEnterForeGround;
		final SharedPreferences sp = act.getSharedPreferences("data", Activity.MODE_PRIVATE);
		final SharedPreferences.Editor edit = sp.edit();
		edit.putBoolean("isEnterForeground", mIsEnterForeground);
		edit.commit();
	}

	public static void setExitGame(boolean mExitGame) {
		LocalNotificationHelper.mExitGame = mExitGame;
	}
}
