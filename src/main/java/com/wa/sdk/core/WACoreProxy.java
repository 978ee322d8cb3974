/*
 * Static facade that forwards each call to the shared WASdkProperties instance. Initialization and
 * the player's user id, server, level and nickname therefore live in that one object.
 */
package com.wa.sdk.core;

import android.content.Context;

/**
 * Static entry points of the SDK core: initialization and what the game tells about its player.
 */
public final class WACoreProxy {

    private WACoreProxy() {
    }

    /**
     * Must run before other SDK parts read settings, since it loads the manifest meta-data and the
     * stored client id.
     */
    public static void initialize(Context context) {
        WASdkProperties.getInstance().initialize(context);
    }

    public static void setDebugMode(boolean debugMode) {
        WASdkProperties.getInstance().setDebugMode(debugMode);
    }

    public static void setGameUserId(String gameUserId) {
        WASdkProperties.getInstance().setGameUserId(gameUserId);
    }

    public static void setServerId(String serverId) {
        WASdkProperties.getInstance().setServerId(serverId);
    }

    public static void setLevel(int level) {
        WASdkProperties.getInstance().setLevel(level);
    }

    public static void setNickname(String nickname) {
        WASdkProperties.getInstance().setNickname(nickname);
    }
}
