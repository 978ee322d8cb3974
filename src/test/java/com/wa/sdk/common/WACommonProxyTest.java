/*
 * Tests how WACommonProxy dispatches to common components registered through app meta-data: a
 * known name reaches its component, while an unknown or unloadable one returns null and logs a
 * refusal. The second test registers WAWingaCommon a second time under ZZ, so each forwarded
 * lifecycle call is logged twice. It also shows onActivityResult is forwarded only when no
 * registered callback takes the request code.
 */
package com.wa.sdk.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;

import com.wa.sdk.common.model.WACallbackManager;
import com.wa.sdk.core.SdkRule;
import com.wa.sdk.core.SdkRule.Cb;
import com.wa.sdk.wa.common.WAWingaCommon;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WACommonProxyTest {

    @Rule
    public SdkRule sdk = new SdkRule();

    /**
     * Built for each test instance, so each test gets its own started activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void callsReachTheRegisteredComponentOrAreRefused() {
        Cb<String> link = new Cb<>();
        WACommonProxy.getAppUpdateLink(link);
        // The update link is the store URL for this package.
        assertEquals("market://details?id=" + activity.getPackageName(), link.result);
        WACommonProxy.floatView(activity, "WINGA", true);
        assertNotNull(activity.findViewById(android.R.id.content).findViewWithTag(WAWingaCommon.FLOAT_VIEW_TAG));

        // NOPE names no registered component: the result is null and the module refusal is logged.
        assertNull(WACommonProxy.getActivityAnalytics(activity, "NOPE"));
        assertEquals("Common module dose not supported", SdkRule.lastLog());
        // BAD is registered with a class name that cannot be loaded, which logs a different line.
        sdk.set("com.wa.sdk.component.CMN.BAD", "no.such.Common");
        assertNull(WACommonProxy.getActivityAdPage(activity, "BAD", null));
        assertEquals("Logcat dose not supported", SdkRule.lastLog());
    }

    @Test
    public void lifecycleAndResultsNoHandlerTakesReachEveryComponent() {
        // A second key naming the same class makes every forwarded call log twice.
        sdk.set("com.wa.sdk.component.CMN.ZZ", WAWingaCommon.class.getName());
        WACommonProxy.onCreate(activity, null);
        WACommonProxy.onStart(activity);
        WACommonProxy.onResume(activity);
        WACommonProxy.onPause(activity);
        WACommonProxy.onStop(activity);
        WACommonProxy.onRestart(activity);
        WACommonProxy.onNewIntent(activity, new Intent());
        // The handler for 7001 returns true and takes the result, so it never reaches the
        // components; 7002 returns false and 7003 has no handler, so both are forwarded with their
        // result codes.
        WACallbackManager.getInstance().registerCallbackImpl(7001, (code, data) -> true);
        WACallbackManager.getInstance().registerCallbackImpl(7002, (code, data) -> false);
        WACommonProxy.onActivityResult(activity, 7001, -1, null);
        WACommonProxy.onActivityResult(activity, 7002, -1, null);
        WACommonProxy.onActivityResult(activity, 7003, 0, null);
        WACommonProxy.onDestroy(activity);
        List<String> said = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("WAWingaCommon")) {
            said.add(item.msg);
        }
        // Every message appears twice, once for each registered component, and the one for 7001 is
        // absent.
        assertEquals("[onCreate, onCreate, onStart, onStart, onResume, onResume, onPause, onPause, onStop, onStop, "
                + "onRestart, onRestart, onNewIntent, onNewIntent, onActivityResult 7002 -1, onActivityResult 7002 -1, "
                + "onActivityResult 7003 0, onActivityResult 7003 0, onDestroy, onDestroy]", said.toString());
    }
}
