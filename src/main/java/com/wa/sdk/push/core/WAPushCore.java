/*
 * Push-module entry point: initialize prefixes the version, builds the log tag from it, then
 * initializes the push manager with the activity.
 */
package com.wa.sdk.push.core;

import android.app.Activity;

import com.wa.sdk.core.WAICore;
import com.wa.sdk.push.WAPushTag;
import com.wa.sdk.push.WAPushVersion;
import com.wa.sdk.push.push.WAPushManager;

public class WAPushCore extends WAICore {

    @Override
    public void initialize(Activity activity) {
        WAPushVersion.version = "3.6.5_" + WAPushVersion.version;
        WAPushTag.tag = "WASDK_" + WAPushVersion.version;
        WAPushManager.getInstance().initialize(activity);
    }

    @Override
    public void setDebugMode(boolean debugMode) {
    }
}
