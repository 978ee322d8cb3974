/*
 * Checks ScreenUtils' notch handling on a plain Activity. setDisplayInNotch must switch the window
 * to short-edges cutout mode and add the full-screen system UI flags without dropping flags
 * already set. hasNotch must answer per manufacturer and model, which the test fakes through
 * ShadowBuild and restores afterwards.
 */
package com.sdk.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class ScreenUtilsTest {

    @Test
    public void displayInNotchKeepsFlagsAndUsesShortEdges() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View decor = activity.getWindow().getDecorView();
        // LOW_PROFILE is set beforehand to show that the existing flags are OR-ed in, not
        // replaced.
        decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
        ScreenUtils.getInstance().setDisplayInNotch(activity);
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES,
                activity.getWindow().getAttributes().layoutInDisplayCutoutMode);
        assertEquals(View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN, decor.getSystemUiVisibility());
    }

    @Test
    public void notchPerMaker() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // setDisplayInNotch is called with the activity before any hasNotch query; hasNotch itself
        // takes no activity.
        ScreenUtils.getInstance().setDisplayInNotch(activity);
        String maker = Build.MANUFACTURER;
        String model = Build.MODEL;
        // finally restores the real Build values, so later tests in the same process see them
        // again.
        try {
            // For OnePlus, model A6000 counts as notched and A5000 does not.
            assertTrue(notch("OnePlus", "ONEPLUS A6000"));
            assertFalse(notch("OnePlus", "ONEPLUS A5000"));
            assertTrue(notch("nubia", "NX606J"));
            // OPPO depends on a package-manager feature: false before it is declared, true after.
            assertFalse(notch("oppo", "x"));
            shadowOf(activity.getPackageManager()).setSystemFeature("com.oppo.feature.screen.heteromorphism", true);
            assertTrue(notch("OPPO", "x"));
            assertFalse(notch("samsung", "x"));
            assertFalse(notch("LENOVO", "x"));
            // A maker outside the handled ones reports no notch.
            assertFalse(notch("Acme", "x"));
        } finally {
            ShadowBuild.setManufacturer(maker);
            ShadowBuild.setModel(model);
        }
    }

    /**
     * Sets both Build fields, then asks hasNotch; callers must restore the fields afterwards.
     */
    private static boolean notch(String maker, String model) {
        ShadowBuild.setManufacturer(maker);
        ShadowBuild.setModel(model);
        return ScreenUtils.hasNotch();
    }
}
