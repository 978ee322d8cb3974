/*
 * Works as one process-wide instance. initialize fills the settings from manifest meta-data and
 * loads or creates a persistent client id in shared preferences, and later getters read those
 * values. The registry maps each module to a TreeMap from platform to WAComponent, so platforms
 * come out sorted by name, and every lookup hands out a copy. initialize and the registry reads
 * hold the instance lock, while the game-data setters and getters are plain field accesses.
 */
package com.wa.sdk.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.wa.sdk.common.WAConfig;
import com.wa.sdk.common.utils.StringUtil;
import com.wa.sdk.common.utils.WAUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

/**
 * The SDK's settings, read from the manifest meta-data by initialize: app id and key, the request
 * base URL, the platforms served by a multi-platform module, and the component registry, one
 * entry "com.wa.sdk.component.MODULE.PLATFORM" naming a class each. It also keeps what the game
 * sets through WACoreProxy.
 */
public final class WASdkProperties {

    public static final String META_APP_ID = "com.wa.sdk.APP_ID";
    public static final String META_APP_KEY = "com.wa.sdk.APP_KEY";
    public static final String META_REQUEST_BASE_URL = "com.wa.sdk.REQUEST_BASE_URL";
    public static final String META_MULTI_PLATFORM_MODULES = "com.wa.sdk.MULTI_PLATFORM_MODULES";
    /**
     * The rest of the key after this prefix is split at its first dot into module and platform;
     * for example, com.wa.sdk.component.USR.google gives module USR and platform google.
     */
    public static final String META_COMPONENT_PREFIX = "com.wa.sdk.component.";

    private static final WASdkProperties INSTANCE = new WASdkProperties();

    /**
     * Application context, null until initialize runs; initComponents treats this null as the sign
     * that nothing has been initialized yet.
     */
    private Context mContext;
    private String mSdkAppId = "";
    private String mSdkAppKey = "";
    private String mSdkRequestBaseUrl = "";
    private String mClientId = "";
    /**
     * Stays empty when the meta-data key is missing, because TextUtils.split on an empty string
     * yields no parts.
     */
    private Set<String> mMultiPlatformModules = Collections.emptySet();
    /**
     * Maps module name to a map from platform name to component; it is rebuilt from scratch on
     * every initialize.
     */
    private final Map<String, Map<String, WAComponent>> mComponents = new HashMap<>();
    private int mLoginFlowType;
    private boolean mDebugMode;
    private String mGameUserId = "";
    private String mServerId = "";
    private int mLevel;
    private String mNickname = "";

    private WASdkProperties() {
    }

    public static WASdkProperties getInstance() {
        return INSTANCE;
    }

    public synchronized void initialize(Context context) {
        // Keeps the application context rather than the one passed in, so the singleton never
        // holds on to an activity.
        mContext = context.getApplicationContext();
        Bundle metaData = WAUtil.getMataDatasFromManifest(mContext);
        mSdkAppId = metaData.getString(META_APP_ID, "");
        mSdkAppKey = metaData.getString(META_APP_KEY, "");
        mSdkRequestBaseUrl = metaData.getString(META_REQUEST_BASE_URL, "");
        String multi = metaData.getString(META_MULTI_PLATFORM_MODULES, "");
        // Splits on commas only and does no trimming, so each entry is the exact text between
        // commas; "USR, SOC" gives "USR" and " SOC".
        mMultiPlatformModules = new HashSet<>(Arrays.asList(TextUtils.split(multi, ",")));
        // Cleared first, so a repeated initialize drops components whose meta-data keys are gone.
        mComponents.clear();
        for (String key : metaData.keySet()) {
            if (!key.startsWith(META_COMPONENT_PREFIX)) {
                continue;
            }
            // MODULE.PLATFORM
            String[] parts = key.substring(META_COMPONENT_PREFIX.length()).split("\\.", 2);
            // A key with no dot after the prefix yields one part and is skipped; the split limit
            // of 2 keeps any further dots in the platform, so USR.a.b gives platform a.b.
            if (parts.length == 2) {
                Map<String, WAComponent> byPlatform = mComponents.get(parts[0]);
                if (byPlatform == null) {
                    // A TreeMap keeps platforms sorted by name, and getComponentsByModule passes
                    // that order on to callers.
                    byPlatform = new TreeMap<>();
                    mComponents.put(parts[0], byPlatform);
                }
                // Bundle.getString returns null for a value that is not a string, so the class
                // name can be null here.
                byPlatform.put(parts[1], new WAComponent(parts[1], parts[0], metaData.getString(key)));
            }
        }
        SharedPreferences sp = mContext.getSharedPreferences(WAConfig.SHARE_PRE_CONFIG, Context.MODE_PRIVATE);
        // The client id persists across launches: it is read from private preferences, and a
        // random UUID is made and saved only when that value is absent or empty.
        mClientId = sp.getString(WAConfig.SP_KEY_CLIENT_ID, "");
        if (StringUtil.isEmpty(mClientId)) {
            mClientId = UUID.randomUUID().toString();
            // apply writes in the background; the field already holds the new id, so callers in
            // this process see it at once.
            sp.edit().putString(WAConfig.SP_KEY_CLIENT_ID, mClientId).apply();
        }
    }

    /**
     * Initializes from the activity when initialize has not run yet.
     */
    public synchronized void initComponents(Activity activity) {
        // Runs initialize only when nothing has run it yet, so an earlier call is not redone; an
        // explicit initialize call, by contrast, rebuilds everything.
        if (mContext == null) {
            initialize(activity);
        }
    }

    /**
     * Platform name to component, in platform order; empty when the module has none.
     */
    public synchronized Map<String, WAComponent> getComponentsByModule(String module) {
        Map<String, WAComponent> byPlatform = mComponents.get(module);
        // Returns a new TreeMap copy, so callers can change it without touching the registry; an
        // unknown module gives an empty map, never null.
        return byPlatform == null ? new TreeMap<String, WAComponent>() : new TreeMap<>(byPlatform);
    }

    public synchronized WAComponent getComponent(String plaf, String module) {
        // Null when either the module or the platform is not registered.
        return getComponentsByModule(module).get(plaf);
    }

    public boolean isMultiPlatformModule(String plaf) {
        // True only when the text exactly equals one of the comma-separated names under the
        // MULTI_PLATFORM_MODULES meta-data.
        return mMultiPlatformModules.contains(plaf);
    }

    public Context getApplicationContext() {
        // Null before initialize.
        return mContext;
    }

    public String getOS() {
        // The release string is appended directly with no separator, so release 13 gives
        // "android13".
        return "android" + Build.VERSION.RELEASE;
    }

    public String getClientId() {
        // Empty string before initialize; after it, always a non-empty id.
        return mClientId;
    }

    public String getSdkAppId() {
        return mSdkAppId;
    }

    public String getSdkAppKey() {
        return mSdkAppKey;
    }

    public String getSdkRequestBaseUrl() {
        return mSdkRequestBaseUrl;
    }

    public void setLoginFlowType(int loginFlowType) {
        mLoginFlowType = loginFlowType;
    }

    public void setDebugMode(boolean debugMode) {
        mDebugMode = debugMode;
    }

    public void setGameUserId(String gameUserId) {
        mGameUserId = gameUserId;
    }

    public String getGameUserId() {
        return mGameUserId;
    }

    public void setServerId(String serverId) {
        mServerId = serverId;
    }

    public String getServerId() {
        return mServerId;
    }

    public void setLevel(int level) {
        mLevel = level;
    }

    public int getLevel() {
        return mLevel;
    }

    public void setNickname(String nickname) {
        mNickname = nickname;
    }
}
