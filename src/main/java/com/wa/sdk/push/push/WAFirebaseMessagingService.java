/*
 * Firebase messaging service that sets up SDK properties and the push manager when created, then
 * passes each received message to the push manager.
 */
package com.wa.sdk.push.push;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.wa.sdk.core.WASdkProperties;

public class WAFirebaseMessagingService extends FirebaseMessagingService {
    @Override
    public void onCreate() {
        super.onCreate();
        // The system can create this service without any activity having run initialize, so setup
        // is repeated here.
        WASdkProperties.getInstance().initialize(this);
        WAPushManager.getInstance().initialize(this);
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);

        WAPushManager.getInstance().handleMessage(this, message);
    }
}
