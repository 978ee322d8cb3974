package com.wa.sdk.csc;

import android.content.Context;
import android.content.Intent;

import com.wa.sdk.common.WAConfig;
import com.wa.sdk.core.WASdkProperties;

/**
 * Stand-in for the WA customer-service module (the help desk can't be had here): the switch is
 * read from the SDK preferences, and the help screen is an Intent.
 */
public final class WACscProxy {

    public static final String ACTION_AI_HELP = "com.wa.sdk.csc.AI_HELP";

    private WACscProxy() {
    }

    public static boolean isOpenAiHelp() {
        Context context = WASdkProperties.getInstance().getApplicationContext();
        return context.getSharedPreferences(WAConfig.SHARE_PRE_CONFIG, Context.MODE_PRIVATE)
                .getBoolean(WAConfig.SP_KEY_CUSTOMER_SERVICE_SWITCH, false);
    }

    public static void openAiHelpV2() {
        Context context = WASdkProperties.getInstance().getApplicationContext();
        context.startActivity(new Intent(ACTION_AI_HELP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
