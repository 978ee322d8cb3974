/*
 * Drives WAUserProxy against user components registered through SdkRule keys under the USR prefix.
 * The first test checks a login through the registered WINGA component and the error texts for
 * unknown platforms and for calls made once WINGA is removed. The second checks which channel
 * getCurrChannel reports as entries change. The third registers Ext, which records each login it
 * receives, to check how the extInfo argument is passed on for each platform.
 */
package com.wa.sdk.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.core.SdkRule;
import com.wa.sdk.core.SdkRule.Cb;
import com.wa.sdk.user.model.WALoginResult;
import com.wa.sdk.user.model.WAUser;
import com.wa.sdk.wa.user.WAWingaUser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WAUserProxyTest {

    private static final String USR = "com.wa.sdk.component.USR.";

    @Rule
    public SdkRule sdk = new SdkRule();

    /** A USR component that records what each login gets, and cancels it. */
    public static class Ext extends WAWingaUser {
        /**
         * Static because the test only hands over Ext's class name and never holds an instance; it
         * outlives each test, so it is cleared before use.
         */
        static final List<String> got = new ArrayList<>();

        @Override
        public void login(Activity a, boolean ui, WACallback<WALoginResult> cb, String extInfo) {
            // Each entry is "<ui> <extInfo>", so a null extInfo is recorded as "null".
            got.add(ui + " " + extInfo);
            // After these cancels, the test's final check expects to read "error -203 Login
            // failed!".
            cb.onCancel();
        }
    }

    @Test
    public void callsReachTheRegisteredComponentOrAreRefused() {
        Cb<WALoginResult> login = new Cb<>();
        // A null activity is passed for these calls; the rule's default WINGA entry is expected to
        // answer with success.
        WAUserProxy.login(null, "WINGA", login, null);
        assertEquals("ok 200 Login success", login.said);
        WAUserProxy.login(null, "NOPE", login, null);
        assertEquals("error -102 Login api not supported for NOPE platform : load api failed", login.said);
        Cb<WAUser> info = new Cb<>();
        WAUserProxy.getAccountInfo(null, "NOPE", info);
        assertEquals("error 400 Platform \"NOPE\" not supported!", info.said);

        // Drops WINGA, so the UI login and account-manager calls below have no component to reach.
        sdk.set(USR + "WINGA", null);
        WAUserProxy.loginUI(null, true, login);
        assertEquals("error -102 Login api not supported ui login : load api failed", login.said);
        Cb<WALoginResult> created = new Cb<>();
        WAUserProxy.createNewAccount(created);
        // created.said stays empty; the refusal shows only in the log.
        assertEquals("", created.said);
        assertEquals("WAUserProxy--WA account manager not supported", SdkRule.lastLog());
        assertFalse(WAUserProxy.isBoundPlatformAccount());
    }

    @Test
    public void currentChannelSkipsWingaWechatQqThenReadsTheMark() {
        // With only the default entries the channel is empty.
        assertEquals("", WAUserProxy.getCurrChannel());
        // QQ and WECHAT are passed over, so the value under CHANNEL_CONFIG_MARK, GP, is expected.
        sdk.set(USR + "QQ", "q", USR + "WECHAT", "w", "com.wa.sdk.CHANNEL_CONFIG_MARK", "GP");
        assertEquals("GP", WAUserProxy.getCurrChannel());
        // Any other platform, here XIAOMI, wins over the mark.
        sdk.set(USR + "XIAOMI", "x");
        assertEquals("XIAOMI", WAUserProxy.getCurrChannel());
        // Though the mark is still GP, clearing all four user entries is expected to give an empty
        // channel.
        sdk.set(USR + "XIAOMI", null, USR + "QQ", null, USR + "WECHAT", null, USR + "WINGA", null);
        assertEquals("", WAUserProxy.getCurrChannel());
    }

    @Test
    public void loginWrapsAutoLoginPlatformForYsdkAndMultiPlatformModulesOnly() {
        String ext = Ext.class.getName();
        // Three platforms share the Ext class; MULTI_PLATFORM_MODULES lists HW and MULTI, so MULTI
        // counts as a multi-platform module and PLAIN does not.
        sdk.set(USR + "YSDK_QQ", ext, USR + "MULTI", ext, USR + "PLAIN", ext,
                "com.wa.sdk.MULTI_PLATFORM_MODULES", "HW,MULTI");
        Ext.got.clear();
        Cb<WALoginResult> cb = new Cb<>();
        for (String platform : new String[]{"YSDK_QQ", "MULTI", "PLAIN"}) {
            WAUserProxy.login(null, platform, cb, "auto");
        }
        WAUserProxy.switchAccount(null, "PLAIN", cb);
        // YSDK_QQ and MULTI get extInfo wrapped as JSON with platform and extra, PLAIN gets it
        // unchanged, and switchAccount passes null; ui is false in each of the four.
        assertEquals(Arrays.asList("false {\"platform\":\"YSDK_QQ\",\"extra\":\"auto\"}",
                "false {\"platform\":\"MULTI\",\"extra\":\"auto\"}", "false auto", "false null"), Ext.got);
        assertEquals("error -203 Login failed!", cb.said);
    }
}
