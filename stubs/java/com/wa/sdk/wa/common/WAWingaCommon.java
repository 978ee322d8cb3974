package com.wa.sdk.wa.common;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.app.ActivityCompat;

import com.garveria.permission.utils.PermissionUtil;
import com.wa.sdk.WAActivityAnalytics;
import com.wa.sdk.common.WAActivityAdPage;
import com.wa.sdk.common.WAICommon;
import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.model.WAPermissionCallback;
import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.common.utils.LogUtil;
import com.wa.sdk.core.WASdkProperties;

/**
 * Stand-in for the WA SDK's WINGA common module: permissions through PermissionUtil and
 * ActivityCompat (only its own request code is claimed back), the float view as a small
 * placeholder view on the activity, the update link from the package name; the lifecycle calls
 * are logged.
 */
public class WAWingaCommon implements WAICommon {

    public static final int REQUEST_CODE_PERMISSION = 0x5B01;
    public static final String FLOAT_VIEW_TAG = "wa_float_view";

    private static final String TAG = "WAWingaCommon";
    private static boolean sLogcat;
    private static WAPermissionCallback sPendingCallback;
    private static String sPendingPermission;

    @Override
    public void enableLogcat(Activity activity) {
        sLogcat = true;
    }

    @Override
    public void disableLogcat(Activity activity) {
        sLogcat = false;
    }

    @Override
    public void log(String tag, String msg) {
        if (sLogcat) {
            LogUtil.i(tag, msg);
        }
    }

    @Override
    public void logEvent(String platform, String eventName, long sendTime, String content) {
        System.out.println("logEvent(" + platform + ", " + eventName + ", " + sendTime + ", " + content + ")");
    }

    @Override
    public void checkSelfPermission(Activity activity, String permission, WAPermissionCallback callback) {
        checkSelfPermission(activity, permission, true, null, null, callback);
    }

    @Override
    public void checkSelfPermission(Activity activity, String permission, boolean forceRequest, String denyConfirmMsg,
                                    String permissionSettingMsg, WAPermissionCallback callback) {
        boolean granted = PermissionUtil.getDeniedPermissions(activity, permission).isEmpty();
        if (granted || !forceRequest) {
            callback.onRequestPermissionResult(permission, granted);
            return;
        }
        sPendingCallback = callback;
        sPendingPermission = permission;
        ActivityCompat.requestPermissions(activity, new String[]{permission}, REQUEST_CODE_PERMISSION);
    }

    @Override
    public boolean onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE_PERMISSION) {
            return false;
        }
        WAPermissionCallback callback = sPendingCallback;
        sPendingCallback = null;
        // empty arrays: Android cancelled the request (another one was showing), so it is denied
        if (callback != null) {
            callback.onRequestPermissionResult(sPendingPermission,
                    grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
        }
        return true;
    }

    @Override
    public void getAppUpdateLink(WACallback<String> callback) {
        String packageName = WASdkProperties.getInstance().getApplicationContext().getPackageName();
        callback.onSuccess(200, "success", "market://details?id=" + packageName);
    }

    @Override
    public void floatView(Activity activity, boolean isShow) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        View floatView = content.findViewWithTag(FLOAT_VIEW_TAG);
        if (floatView == null && isShow) {
            floatView = new View(activity);
            floatView.setTag(FLOAT_VIEW_TAG);
            floatView.setBackgroundColor(Color.rgb(0x1e, 0x88, 0xe5));
            content.addView(floatView, new FrameLayout.LayoutParams(96, 96));
        }
        if (floatView != null) {
            floatView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void getAnnouncementInfo(Activity activity) {
        LogUtil.d(TAG, "getAnnouncementInfo: no announcements here");
    }

    @Override
    public WAActivityAdPage getActivityAdPage(Activity activity, WACallback<WAResult> callback) {
        return new WAActivityAdPage();
    }

    @Override
    public WAActivityAnalytics getActivityAnalytics(Activity activity) {
        return new WAActivityAnalytics();
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        LogUtil.d(TAG, "onCreate");
    }

    @Override
    public void onStart(Activity activity) {
        LogUtil.d(TAG, "onStart");
    }

    @Override
    public void onResume(Activity activity) {
        LogUtil.d(TAG, "onResume");
    }

    @Override
    public void onPause(Activity activity) {
        LogUtil.d(TAG, "onPause");
    }

    @Override
    public void onStop(Activity activity) {
        LogUtil.d(TAG, "onStop");
    }

    @Override
    public void onRestart(Activity activity) {
        LogUtil.d(TAG, "onRestart");
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        LogUtil.d(TAG, "onNewIntent");
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        LogUtil.d(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }

    @Override
    public void onDestroy(Activity activity) {
        LogUtil.d(TAG, "onDestroy");
    }
}
