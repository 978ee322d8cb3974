package com.peldenia.ddtank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;

import com.wa.sdk.core.WASdkProperties;
import com.wa.sdk.pay.WAPayProxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsLikeAndroid() {
        MainActivity activity = GameTestSupport.start();
        assertEquals("wa-app-1", WASdkProperties.getInstance().getSdkAppId());
        assertTrue(WAPayProxy.isPayServiceAvailable(activity));
        assertEquals(Manifest.permission.POST_NOTIFICATIONS,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
    }
}
