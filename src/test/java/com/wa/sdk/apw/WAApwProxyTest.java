/*
 * Checks that WAApwProxy adds and removes the app wall's tagged icon in the activity's content
 * view while the app wall component is registered in meta-data. Once SdkRule removes that entry,
 * showing the icon adds nothing and logs a refusal.
 */
package com.wa.sdk.apw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;

import com.wa.sdk.core.SdkRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WAApwProxyTest {

    @Rule
    public SdkRule sdk = new SdkRule();

    @Test
    public void showsAndHidesTheIconOfTheRegisteredAppWallOnly() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View content = activity.findViewById(android.R.id.content);
        WAApwProxy.showEntryFlowIcon(activity);
        assertNotNull(content.findViewWithTag(WAAppWall.ICON_TAG));
        WAApwProxy.hideEntryFlowIcon(activity);
        assertNull(content.findViewWithTag(WAAppWall.ICON_TAG));

        // A null value removes the key, and SdkRule re-reads the SDK settings, so the proxy sees
        // the change at once.
        sdk.set("com.wa.sdk.component.APW.WAAPW", null);
        WAApwProxy.showEntryFlowIcon(activity);
        assertNull(content.findViewWithTag(WAAppWall.ICON_TAG));
        // The log text is compared exactly as it stands, spelling included.
        assertEquals("App wall module dose not supported", SdkRule.lastLog());
    }
}
