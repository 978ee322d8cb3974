/*
 * Singleton that turns incoming push messages into system notifications on a single channel. On
 * API 26 and up, initialize must run before handleMessage so that the channel exists when it
 * posts. The notification's title and body are taken from the message's data map under the keys
 * "title" and "body".
 */
package com.wa.sdk.push.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.RemoteMessage;
import com.wa.sdk.common.utils.LogUtil;

import java.util.Map;

/**
 * Posts the push messages that WAFirebaseMessagingService receives as notifications.
 */
public final class WAPushManager {

    /**
     * Both initialize and handleMessage use this id, so they must keep the same value.
     */
    private static final String CHANNEL_ID = "wa_sdk_push";
    private static final WAPushManager INSTANCE = new WAPushManager();

    public static WAPushManager getInstance() {
        return INSTANCE;
    }

    /**
     * Creates the push notification channel (API 26 and up).
     */
    public void initialize(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The channel is named after the app's label; creating a channel that already exists
            // only updates its name, so repeated calls are allowed.
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getApplicationInfo().loadLabel(context.getPackageManager()),
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
    }

    /**
     * Posts the message's title and body; a tap opens the app's launch activity.
     */
    public void handleMessage(Context context, RemoteMessage message) {
        Map<String, String> data = message.getData();
        LogUtil.d("WAPushManager", "push message " + message.getMessageId() + ": " + data);
        // Null when the package has no launcher activity, and in that case the notification is
        // posted without a tap action.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(data.get("title"))
                .setContentText(data.get("body"))
                .setAutoCancel(true);
        if (launch != null) {
            // With request code 0 and the same launch intent every time, the system hands back one
            // shared PendingIntent for all these notifications.
            builder.setContentIntent(PendingIntent.getActivity(context, 0, launch, PendingIntent.FLAG_IMMUTABLE));
        }
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The id is the message id's hash, so different messages get separate notifications and a
        // repeated message id replaces the earlier one; all messages without an id share id 0.
        nm.notify(message.getMessageId() == null ? 0 : message.getMessageId().hashCode(), builder.build());
    }
}
