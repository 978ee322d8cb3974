/*
 * Starts MainActivity through GameTestSupport and checks what startup leaves behind: SDK settings
 * and pay service ready, Facebook initialized, the notification permission requested, short-edges
 * cutout mode, the loading dialog showing its string, and onResume logged by the common component.
 * A second test feeds image-pick results straight into onActivityResult and reads the picker's
 * log.
 */
package com.peldenia.ddtank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.app.ProgressDialog;
import android.view.WindowManager;

import com.facebook.FacebookSdk;
import com.fenvotix.gamesdk.JniCallback;
import com.sdk.common.ImagePicker;
import com.wa.sdk.core.WASdkProperties;
import com.wa.sdk.pay.WAPayProxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsLikeAndroid() {
        MainActivity activity = GameTestSupport.start();
        // The callback line is captured while it is printed, and carriage returns are stripped so
        // the comparison holds with either line ending.
        assertEquals("nativeLogoutSdkCallback(true)\n",
                GameTestSupport.printed(() -> JniCallback.nativeLogoutSdkCallback(true)).replace("\r", ""));
        assertEquals("wa-app-1", WASdkProperties.getInstance().getSdkAppId());
        assertTrue(WAPayProxy.isPayServiceAvailable(activity));
        assertTrue(FacebookSdk.isInitialized());
        // The first permission in the last request must be POST_NOTIFICATIONS.
        assertEquals(Manifest.permission.POST_NOTIFICATIONS,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES,
                activity.getWindow().getAttributes().layoutInDisplayCutoutMode);
        // The latest dialog is cast to ProgressDialog, so the test throws ClassCastException if
        // startup shows another kind of dialog last.
        ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        assertEquals(activity.getString(com.welneza.ddtankbrazil.R.string.loading),
                shadowOf(loading).getMessage().toString());
        // the lifecycle reaches the SDK's common component
        assertTrue(ShadowLog.getLogsForTag("WAWingaCommon").stream().anyMatch(l -> l.msg.equals("onResume")));
    }

    @Test
    public void activityResultReachesImagePicker() {
        MainActivity activity = GameTestSupport.start();
        Intent picked = new Intent().setData(Uri.parse("content://images/7"));
        // One success carrying a content URI, then one cancel with null data; the log must hold
        // both in that order, the cancel with resultCode 0, the value of RESULT_CANCELED.
        activity.onActivityResult(ImagePicker.REQUEST_CODE_PICK_IMAGE, Activity.RESULT_OK, picked);
        activity.onActivityResult(ImagePicker.REQUEST_CODE_PICK_IMAGE, Activity.RESULT_CANCELED, null);
        assertEquals(Arrays.asList("picked content://images/7", "pick cancelled: 0"),
                ShadowLog.getLogsForTag("ImagePicker").stream().map(l -> l.msg).collect(Collectors.toList()));
    }
}
