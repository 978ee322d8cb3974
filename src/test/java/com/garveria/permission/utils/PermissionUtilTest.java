/*
 * Checks, under Robolectric, that the permission helper returns the denied permissions in the
 * order they were asked, with the overlay permission judged by the overlay setting instead of by a
 * grant. It also checks the stack-frame text read in this test's own frame against a frame string
 * the test builds itself.
 */
package com.garveria.permission.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PermissionUtilTest {

    private static final String OVERLAY = Manifest.permission.SYSTEM_ALERT_WINDOW;

    @Test
    public void deniedPermissionsInInputOrder() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // Only CAMERA is granted, so it is the one entry dropped from both results below.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        String[] asked = {Manifest.permission.RECORD_AUDIO, OVERLAY, Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION};
        // With overlays disallowed, OVERLAY counts as denied and keeps its second place in the
        // result.
        ShadowSettings.setCanDrawOverlays(false);
        assertEquals(Arrays.asList(Manifest.permission.RECORD_AUDIO, OVERLAY, Manifest.permission.ACCESS_FINE_LOCATION),
                PermissionUtil.getDeniedPermissions(activity, asked));
        // Allowing overlays removes OVERLAY, while the other two denied entries keep their input
        // order.
        ShadowSettings.setCanDrawOverlays(true);
        assertEquals(Arrays.asList(Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_FINE_LOCATION),
                PermissionUtil.getDeniedPermissions(activity, asked));
    }

    @Test
    public void stackFramesDeepestFirst() {
        // Both statements share one source line so that the number read here is the line of the
        // construction; splitting them would break the equality checks below.
        DI di = new DI(); int line = new Throwable().getStackTrace()[0].getLineNumber();
        assertEquals(line, di.line());
        assertEquals("stackFramesDeepestFirst", di.fun());
        // Expected text for this frame: a newline, the class name, the method with "():", then
        // "(PermissionUtilTest.java:" plus the line number and a closing parenthesis.
        String frame = "\n" + getClass().getName() + ".stackFramesDeepestFirst():(PermissionUtilTest.java:" + line + ")";
        String two = di.funLog(2);
        // Passes only if the text ends with that frame and its first newline after index 0 is the
        // one the frame starts with, so no other line break comes before it.
        assertTrue(two, two.endsWith(frame) && two.indexOf('\n', 1) == two.length() - frame.length());
        // A depth far beyond the stack must give one newline-separated piece per stack element
        // plus one more, hence the minus one.
        assertEquals(di.getStackTrace().length, di.funLog(9999).split("\n").length - 1);
    }
}
