/*
 * Routes static SDK calls to WAICommon objects that WAComponentFactory makes from a platform name
 * and the module name "CMN". Calls that take no platform use one "WINGA" object, which is created
 * on first need and kept in a static field. Calls that do take a platform look up that platform
 * each time and keep nothing. The Activity lifecycle methods fan out to every platform that
 * WASdkProperties lists for "CMN". When no object can be made, a call logs an error and returns
 * early, giving false or null where a value is expected.
 */
package com.wa.sdk.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.wa.sdk.WAActivityAnalytics;
import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.model.WACallbackManager;
import com.wa.sdk.common.model.WAPermissionCallback;
import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.core.WAComponentFactory;
import com.wa.sdk.core.WASdkProperties;

import java.util.Iterator;
import java.util.Map;

public final class WACommonProxy {

    /**
     * Holds the "WINGA" object once it is made. No code here sets it back to null, so after one
     * successful creation later calls skip the factory. While creation keeps returning null, the
     * field stays null and each call tries again.
     */
    private static WAICommon mCommonComponent;

    /**
     * Creates and caches the object if needed, then forwards the call. The same create, check and
     * forward steps repeat in every method up to getAppUpdateLink, so a change to the platform or
     * module name has to be made in each copy.
     */
    public static void enableLogcat(Activity activity) {

        if (mCommonComponent == null) {
            mCommonComponent = (WAICommon) WAComponentFactory.createComponent("WINGA", "CMN");
            if (null == mCommonComponent) {
                Log.e("WA_INTERFACE_3.19.0", "Logcat dose not supported");
                return;
            }
        }

        mCommonComponent.enableLogcat(activity);
    }

    public static void disableLogcat(Activity activity) {

        if (mCommonComponent == null) {
            mCommonComponent = (WAICommon) WAComponentFactory.createComponent("WINGA", "CMN");
            if (null == mCommonComponent) {
                Log.e("WA_INTERFACE_3.19.0", "Logcat dose not supported");
                return;
            }
        }

        mCommonComponent.disableLogcat(activity);
    }

    /**
     * If the object can't be made, the given tag and message are dropped. Only the fixed error
     * line goes to android.util.Log.
     */
    public static void log(String tag, String msg) {

        if (mCommonComponent == null) {
            mCommonComponent = (WAICommon) WAComponentFactory.createComponent("WINGA", "CMN");
            if (null == mCommonComponent) {
                Log.e("WA_INTERFACE_3.19.0", "Logcat dose not supported");
                return;
            }
        }

        mCommonComponent.log(tag, msg);
    }

    /**
     * The four arguments are forwarded unchanged. This class checks none of them, including
     * sendTime.
     */
    public static void logEvent(String platform, String eventName, long sendTime, String content) {
        if (mCommonComponent == null) {
            mCommonComponent = (WAICommon) WAComponentFactory.createComponent("WINGA", "CMN");
            if (null == mCommonComponent) {
                Log.e("WA_INTERFACE_3.19.0", "Logcat dose not supported");
                return;
            }
        }

        mCommonComponent.logEvent(platform, eventName, sendTime, content);

    }

    /**
     * Asks the WACallbackManager singleton rather than any WAICommon object and returns its
     * answer. The four-argument overload below uses that answer to decide whether platform objects
     * see the result at all.
     */
    public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return WACallbackManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public static void checkSelfPermission(Activity activity, String permission, WAPermissionCallback callback) {

        if (mCommonComponent == null) {
            mCommonComponent = (WAICommon) WAComponentFactory.createComponent("WINGA", "CMN");
            if (null == mCommonComponent) {
                Log.e("WA_INTERFACE_3.19.0", "Logcat dose not supported");
                return;
            }
        }
        mCommonComponent.checkSelfPermission(activity, permission, callback);
    }

    /**
     * Passes forceRequest and both message strings on as given. Nothing here checks them for null
     * or empty.
     */
    public static void checkSelfPermission(Activity activity, String permission, boolean forceRequest, String denyConfirmMsg, String permissionSettingMsg, WAPermissionCallback callback) {

        if (mCommonComponent == null) {
            mCommonComponent = (WAICommon) WAComponentFactory.createComponent("WINGA", "CMN");
            if (null == mCommonComponent) {
                Log.e("WA_INTERFACE_3.19.0", "Logcat dose not supported");
                return;
            }
        }

        mCommonComponent.checkSelfPermission(activity, permission, forceRequest, denyConfirmMsg, permissionSettingMsg, callback);
    }

    /**
     * Returns false when the object can't be made. Callers cannot tell that case apart from the
     * object itself answering false.
     */
    public static boolean onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

        if (mCommonComponent == null) {
            mCommonComponent = (WAICommon) WAComponentFactory.createComponent("WINGA", "CMN");
            if (null == mCommonComponent) {
                Log.e("WA_INTERFACE_3.19.0", "Logcat dose not supported");
                return false;
            }
        }

        return mCommonComponent.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    public static void getAppUpdateLink(final WACallback<String> callback) {

        if (mCommonComponent == null) {
            mCommonComponent = (WAICommon) WAComponentFactory.createComponent("WINGA", "CMN");
            if (null == mCommonComponent) {
                Log.e("WA_INTERFACE_3.19.0", "Logcat dose not supported");
                // Only this method reports the failure back to the caller: onError gets code 400
                // and a message, with the last two arguments null. A null callback is skipped, and
                // the failure is then only logged.
                if (null != callback) {
                    callback.onError(400, "WINGA platform not support module CMN", null, null);
                }
                return;
            }
        }
        mCommonComponent.getAppUpdateLink(callback);
    }

    /**
     * Works on the named platform, not on the cached "WINGA" object, and stores nothing, so each
     * call goes through the factory again.
     */
    public static void floatView(Activity activity, String platform, boolean isShow) {

        // Two checks run in order. WASdkProperties must hold a component for this platform and
        // "CMN", and then the factory must return a WAICommon object. If either check fails, the
        // call logs and stops.
        Object component = WASdkProperties.getInstance().getComponent(platform, "CMN");
        if (null == component) {
            Log.e("WA_INTERFACE_3.19.0", "Common module dose not supported");
            return;
        }

        WAICommon commonComponent = (WAICommon) WAComponentFactory.createComponent(platform, "CMN");
        if (null == commonComponent) {
            Log.e("WA_INTERFACE_3.19.0", "Logcat dose not supported");
            return;
        }

        commonComponent.floatView(activity, isShow);
    }

    public static void getAnnouncementInfo(Activity activity, String platform) {

        Object component = WASdkProperties.getInstance().getComponent(platform, "CMN");
        if (null == component) {
            Log.e("WA_INTERFACE_3.19.0", "Common module dose not supported");
            return;
        }

        WAICommon commonComponent = (WAICommon) WAComponentFactory.createComponent(platform, "CMN");
        if (null == commonComponent) {
            Log.e("WA_INTERFACE_3.19.0", "Logcat dose not supported");
            return;
        }

        commonComponent.getAnnouncementInfo(activity);
    }

    /**
     * Returns null if either check fails, so callers must handle a null page. Otherwise the
     * callback goes to the platform object as it is.
     */
    public static WAActivityAdPage getActivityAdPage(Activity activity, String platform, WACallback<WAResult> callback) {

        Object component = WASdkProperties.getInstance().getComponent(platform, "CMN");
        if (null == component) {
            Log.e("WA_INTERFACE_3.19.0", "Common module dose not supported");
            return null;
        }

        WAICommon commonComponent = (WAICommon) WAComponentFactory.createComponent(platform, "CMN");
        if (null == commonComponent) {
            Log.e("WA_INTERFACE_3.19.0", "Logcat dose not supported");
            return null;
        }

        return commonComponent.getActivityAdPage(activity, callback);
    }

    /**
     * Same two checks as getActivityAdPage. Either failure gives the caller null instead of an
     * analytics object.
     */
    public static WAActivityAnalytics getActivityAnalytics(Activity activity, String platform) {

        Object component = WASdkProperties.getInstance().getComponent(platform, "CMN");
        if (null == component) {
            Log.e("WA_INTERFACE_3.19.0", "Common module dose not supported");
            return null;
        }

        WAICommon commonComponent = (WAICommon) WAComponentFactory.createComponent(platform, "CMN");
        if (null == commonComponent) {
            Log.e("WA_INTERFACE_3.19.0", "Logcat dose not supported");
            return null;
        }

        return commonComponent.getActivityAnalytics(activity);
    }

    /**
     * Each key of the "CMN" map is taken as a platform name, and the map's values are not read.
     * Platforms are visited in the map's key order. A platform is notified only if its factory
     * call returns non-null, and a null result is skipped without a log. An empty map means
     * nothing is notified.
     */
    public static void onCreate(Activity activity, Bundle savedInstanceState) {

        Map<String, ?> components = WASdkProperties.getInstance().getComponentsByModule("CMN");
        Iterator<String> iterator = components.keySet().iterator();
        while (iterator.hasNext()) {
            String platform = iterator.next();
            // Does not use mCommonComponent, so a listed "WINGA" entry comes from its own factory
            // call here.
            WAICommon commonComponent = (WAICommon) WAComponentFactory.createComponent(platform, "CMN");
            if (null != commonComponent) {
                commonComponent.onCreate(activity, savedInstanceState);
            }
        }
    }

    /**
     * Same per-platform fan-out as onCreate. The lifecycle methods below differ only in which
     * WAICommon method they call.
     */
    public static void onStart(Activity activity) {

        Map<String, ?> components = WASdkProperties.getInstance().getComponentsByModule("CMN");
        Iterator<String> iterator = components.keySet().iterator();
        while (iterator.hasNext()) {
            String platform = iterator.next();
            WAICommon commonComponent = (WAICommon) WAComponentFactory.createComponent(platform, "CMN");
            if (null != commonComponent) {
                commonComponent.onStart(activity);
            }
        }
    }

    public static void onResume(Activity activity) {

        Map<String, ?> components = WASdkProperties.getInstance().getComponentsByModule("CMN");
        Iterator<String> iterator = components.keySet().iterator();
        while (iterator.hasNext()) {
            String platform = iterator.next();
            WAICommon commonComponent = (WAICommon) WAComponentFactory.createComponent(platform, "CMN");
            if (null != commonComponent) {
                commonComponent.onResume(activity);
            }
        }
    }

    public static void onPause(Activity activity) {

        Map<String, ?> components = WASdkProperties.getInstance().getComponentsByModule("CMN");
        Iterator<String> iterator = components.keySet().iterator();
        while (iterator.hasNext()) {
            String platform = iterator.next();
            WAICommon commonComponent = (WAICommon) WAComponentFactory.createComponent(platform, "CMN");
            if (null != commonComponent) {
                commonComponent.onPause(activity);
            }
        }
    }

    public static void onStop(Activity activity) {

        Map<String, ?> components = WASdkProperties.getInstance().getComponentsByModule("CMN");
        Iterator<String> iterator = components.keySet().iterator();
        while (iterator.hasNext()) {
            String platform = iterator.next();
            WAICommon commonComponent = (WAICommon) WAComponentFactory.createComponent(platform, "CMN");
            if (null != commonComponent) {
                commonComponent.onStop(activity);
            }
        }
    }

    public static void onRestart(Activity activity) {

        Map<String, ?> components = WASdkProperties.getInstance().getComponentsByModule("CMN");
        Iterator<String> iterator = components.keySet().iterator();
        while (iterator.hasNext()) {
            String platform = iterator.next();
            WAICommon commonComponent = (WAICommon) WAComponentFactory.createComponent(platform, "CMN");
            if (null != commonComponent) {
                commonComponent.onRestart(activity);
            }
        }
    }

    public static void onNewIntent(Activity activity, Intent intent) {

        Map<String, ?> components = WASdkProperties.getInstance().getComponentsByModule("CMN");
        Iterator<String> iterator = components.keySet().iterator();
        while (iterator.hasNext()) {
            String platform = iterator.next();
            WAICommon commonComponent = (WAICommon) WAComponentFactory.createComponent(platform, "CMN");
            if (null != commonComponent) {
                commonComponent.onNewIntent(activity, intent);
            }
        }
    }

    /**
     * Example: if WACallbackManager answers true for requestCode 100, the method returns at once
     * and no platform object sees that result. If it answers false, every listed platform with a
     * non-null object gets onActivityResult.
     */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

        boolean isCommon = onActivityResult(requestCode, resultCode, data);
        if (isCommon) return;

        Map<String, ?> components = WASdkProperties.getInstance().getComponentsByModule("CMN");
        Iterator<String> iterator = components.keySet().iterator();
        while (iterator.hasNext()) {
            String platform = iterator.next();
            WAICommon commonComponent = (WAICommon) WAComponentFactory.createComponent(platform, "CMN");
            if (null != commonComponent) {
                commonComponent.onActivityResult(activity, requestCode, resultCode, data);
            }
        }
    }

    /**
     * Like the other fan-outs, this leaves mCommonComponent in place, so the cached object
     * outlives the destroy event.
     */
    public static void onDestroy(Activity activity) {

        Map<String, ?> components = WASdkProperties.getInstance().getComponentsByModule("CMN");
        Iterator<String> iterator = components.keySet().iterator();
        while (iterator.hasNext()) {
            String platform = iterator.next();
            WAICommon commonComponent = (WAICommon) WAComponentFactory.createComponent(platform, "CMN");
            if (null != commonComponent) {
                commonComponent.onDestroy(activity);
            }
        }
    }
}
