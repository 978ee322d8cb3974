/*
 * Drives WASocialProxy against platform components registered through SdkRule keys under the SOC
 * prefix. One test checks that a share for a registered platform starts a screen carrying the
 * platform name, and that each call for an unknown platform reports its own failure: an error with
 * code 400, or for queryUserDetail an empty result and a log line. The other test checks which
 * platform getCurrChannel reports as the registered entries change.
 */
package com.wa.sdk.social;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.core.SdkRule;
import com.wa.sdk.core.SdkRule.Cb;
import com.wa.sdk.social.model.WAShareResult;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WASocialProxyTest {

    /**
     * Key prefix for social components; the platform name follows the dot, as in SOC + "FACEBOOK".
     */
    private static final String SOC = "com.wa.sdk.component.SOC.";

    @Rule
    public SdkRule sdk = new SdkRule();

    @Test
    public void callsReachTheRegisteredPlatformOrAreRefused() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Cb<WAShareResult> share = new Cb<>();
        WASocialProxy.share(activity, "FACEBOOK", null, "x", share);
        Intent screen = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.wa.sdk.social.SHARE FACEBOOK", screen.getAction() + " " + screen.getStringExtra("platform"));
        Cb<WAResult> signedIn = new Cb<>();
        WASocialProxy.isGameSignedIn(activity, "GOOGLE", signedIn);
        assertEquals("error 400 GOOGLE not signed in", signedIn.said);

        WASocialProxy.share(activity, "NOPE", null, "x", share);
        assertEquals("error 400 Platform \"NOPE\" not found module named \"SOC\"", share.said);
        WASocialProxy.isGameSignedIn(activity, "NOPE", signedIn);
        assertEquals("error 400 Display achievement failed: Platform \"NOPE\" not found", signedIn.said);
        Cb<String> detail = new Cb<>();
        WASocialProxy.queryUserDetail(activity, "NOPE", "u1", detail);
        // detail.said stays empty here; the refusal shows only in the log.
        assertEquals("", detail.said);
        assertEquals("Query User Detail failed: Platform \"NOPE\" not found", SdkRule.lastLog());
    }

    @Test
    public void currentChannelIsTheFirstPlatformOtherThanWinga() {
        // Before any set, the rule's default entries are expected to give FACEBOOK.
        assertEquals("FACEBOOK", WASocialProxy.getCurrChannel());
        // FACEBOOK and GOOGLE are cleared and WINGA is passed over even though it is set, so ZING
        // is expected.
        sdk.set(SOC + "FACEBOOK", null, SOC + "GOOGLE", null, SOC + "WINGA", "w", SOC + "ZING", "z");
        assertEquals("ZING", WASocialProxy.getCurrChannel());
        // With WINGA and ZING cleared as well, the expected channel is the empty string rather
        // than null.
        sdk.set(SOC + "WINGA", null, SOC + "ZING", null);
        assertEquals("", WASocialProxy.getCurrChannel());
    }
}
