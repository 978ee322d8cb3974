package com.facebook;

import android.content.Context;

/**
 * Stand-in for the Facebook SDK's entry point (the SDK can't be had here).
 */
public final class FacebookSdk {

    private static Context sContext;

    public static boolean isInitialized() {
        return sContext != null;
    }

    public static void sdkInitialize(Context context) {
        sContext = context.getApplicationContext();
    }
}
