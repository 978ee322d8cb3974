/*
 * Declares what a platform's common component must offer: logcat control and event logging,
 * runtime permission checks, an update link, a floating view, announcements, activity ad pages and
 * analytics, and hooks for the host activity's lifecycle. Permission answers come back through
 * WAPermissionCallback. Permission results are passed back in through onRequestPermissionsResult,
 * whose return value tells the caller whether the component claimed them.
 */
package com.wa.sdk.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.wa.sdk.WAActivityAnalytics;
import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.model.WAPermissionCallback;
import com.wa.sdk.common.model.WAResult;

/**
 * A platform's common (CMN) component, reached through WACommonProxy.
 */
public interface WAICommon {

    void enableLogcat(Activity activity);

    void disableLogcat(Activity activity);

    void log(String tag, String msg);

    void logEvent(String platform, String eventName, long sendTime, String content);

    void checkSelfPermission(Activity activity, String permission, WAPermissionCallback callback);

    /**
     * Adds forceRequest and two message texts to the short form; both forms answer through the
     * callback with the permission name and whether it is granted.
     */
    void checkSelfPermission(Activity activity, String permission, boolean forceRequest, String denyConfirmMsg,
                             String permissionSettingMsg, WAPermissionCallback callback);

    /**
     * Returns true when the request code is one of this component's own.
     */
    boolean onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    void getAppUpdateLink(WACallback<String> callback);

    void floatView(Activity activity, boolean isShow);

    void getAnnouncementInfo(Activity activity);

    WAActivityAdPage getActivityAdPage(Activity activity, WACallback<WAResult> callback);

    WAActivityAnalytics getActivityAnalytics(Activity activity);

    /**
     * These hooks share names with the Activity callbacks, and the host must call each one from
     * its matching callback so that the component sees the same sequence of events.
     */
    void onCreate(Activity activity, Bundle savedInstanceState);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onRestart(Activity activity);

    void onNewIntent(Activity activity, Intent intent);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onDestroy(Activity activity);
}
