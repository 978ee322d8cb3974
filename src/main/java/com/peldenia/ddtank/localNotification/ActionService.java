/*
 * Runs when an alarm scheduled by LocalNotificationHelper.addAlarmService starts this service. It
 * reads the notification id, title, message, repeat and sound extras and posts a notification
 * whose tap opens MainActivity. Nothing is posted while the stored foreground flag is true, when
 * the intent is null, or on API 24+ when the user has disabled notifications. The id is used as
 * the channel suffix, the notification id and the PendingIntent request code, so each id stays
 * separate. After posting, a non-repeating alarm's PendingIntent is cancelled.
 */
package com.peldenia.ddtank.localNotification;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.peldenia.ddtank.MainActivity;
import com.wa.sdk.csc.R;

public class ActionService extends IntentService {

	/**
	 * Static, so it counts handled intents across the whole process. It only feeds the log line.
	 */
	private static int num = 0;

	public ActionService()
	{
		super("ActionService");
	}

	@Override
	protected void onHandleIntent(Intent intent)
	{
		// Reads the preference written by LocalNotificationHelper.setIsEnterForeground. A missing
		// key counts as foreground, so nothing is posted until the game has stored false.
		boolean mIsEnterForeground = getApplicationContext().getSharedPreferences("data", MODE_PRIVATE).getBoolean("isEnterForeground", true);
		Log.e("ActionService", "Service New Message !" + (num++) + "ActionService.mIsEnterForeground=" + mIsEnterForeground);
		if (intent == null || mIsEnterForeground)
		{
			return;
		}

		int LocalNotificationId = intent.getIntExtra("LocalNotificationId", 0);
		String LocalNotificationTitle = intent.getStringExtra("LocalNotificationTitle");
		String LocalNotificationMessage = intent.getStringExtra("LocalNotificationMessage");
		boolean LocalNotificationRepeat = intent.getBooleanExtra("LocalNotificationRepeat", false);
		boolean LocalNotificationPlaySound = intent.getBooleanExtra("LocalNotificationPlaySound", false);

		NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
		{
			if (!notificationManager.areNotificationsEnabled()) {
				Log.d("ActionService","=======> notification has not granted !");
				return;
			}
			else {
				Log.d("ActionService","=====> notification has granted !");
			}
		}

		/** 推送  **/
		String channelId = "ddt_brazil_msg_" + LocalNotificationId;
		String channelName = getString(R.string.app_name);

		// On API 26+ a notification needs a channel. A sound request gets default importance, and
		// otherwise the channel is created with low importance so the notification posts silently.
		// Creating an already existing channel id is allowed, but Android keeps that channel's
		// original importance.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			int importance = NotificationManager.IMPORTANCE_NONE;
			if (LocalNotificationPlaySound)
			{
				importance = NotificationManager.IMPORTANCE_DEFAULT;
			}
			else
			{
				importance = NotificationManager.IMPORTANCE_LOW;
			}

			NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, importance);
			notificationManager.createNotificationChannel(notificationChannel);
		}
		NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), channelId);
		builder.setChannelId(channelId);

		builder.setSmallIcon(com.welneza.ddtankbrazil.R.mipmap.icon)
				.setWhen(System.currentTimeMillis())
				.setTicker(LocalNotificationMessage);
		builder.setAutoCancel(true);

		Intent launchIntent = new Intent(getApplicationContext(), MainActivity.class);
		// Apps targeting API 31+ must state PendingIntent mutability, hence FLAG_IMMUTABLE there.
		// Older versions pass no flags.
		int flag = 0;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			flag = PendingIntent.FLAG_IMMUTABLE;
		}
		// Using the notification id as request code keeps one launch PendingIntent per id, so
		// different notifications do not overwrite each other's intent.
		PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), LocalNotificationId, launchIntent, flag);

		if (LocalNotificationPlaySound)
		{
			builder.setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND);
		}

		builder
				.setContentTitle(LocalNotificationTitle)
				.setContentText(LocalNotificationMessage)
				.setContentIntent(pendingIntent);

		// A later post with the same id replaces the visible notification instead of adding a new
		// one.
		notificationManager.notify(LocalNotificationId, builder.build());

		Log.e("ActionService", "++++++LocalNotificationId=" + LocalNotificationId +
				",LocalNotificationTitle" + LocalNotificationTitle +
				",LocalNotificationMessage=" + LocalNotificationMessage + ",LocalNotificationRepeat=" + LocalNotificationRepeat);
		/** 非重复通知   **/
		if (!LocalNotificationRepeat)
		{
			Log.e("ActionService","is not repeat notification id=" + LocalNotificationId);
			// Rebuilds a PendingIntent for this service with the same request code and the
			// received intent, so it matches the one the helper scheduled and AlarmManager.cancel
			// removes that alarm.
			PendingIntent alarmIntent = PendingIntent.getService(getApplicationContext(), LocalNotificationId, intent, flag);
			AlarmManager alarm = (AlarmManager) getSystemService(ALARM_SERVICE);
			alarm.cancel(alarmIntent);
		}
	}
}
