/*
 * Drives the account flows through MainActivity's static entry points under Robolectric: SDK init,
 * login, logout, the float button, the account manager, entering the game, and binding, querying
 * and unbinding platforms. Each test starts the activity past the permission request, triggers a
 * flow, answers the screen it started with answer, and compares the printed native callback lines
 * or the JSON handed to Lua function 7. Login needs init to have run first. The SDK state lives in
 * statics of GameSdkActivity and MainActivity and in the login preferences, and the assertions
 * read it back from there.
 */
package com.fenvotix.gamesdk;

import static com.peldenia.ddtank.GameTestSupport.answer;
import static com.peldenia.ddtank.GameTestSupport.printed;
import static com.peldenia.ddtank.GameTestSupport.startPastPermissionRequest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.peldenia.ddtank.MainActivity;
import com.wa.sdk.apw.WAApwProxy;
import com.wa.sdk.apw.WAAppWall;
import com.wa.sdk.common.WAConfig;
import com.wa.sdk.core.WASdkProperties;
import com.wa.sdk.wa.common.WAWingaCommon;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class GameSdkAccountTest {

    /**
     * Builds the extras a login screen returns, derived from userId: for "u1" the token is
     * "tok-u1" and the platform token "pt-u1", which the expected nativeLoginCallback line checks.
     */
    private static Intent session(String userId, String platform) {
        return new Intent().putExtra("userId", userId).putExtra("token", "tok-" + userId)
                .putExtra("platform", platform).putExtra("platformUserId", "p-" + userId)
                .putExtra("platformToken", "pt-" + userId);
    }

    /**
     * The login preferences file; tests read it to see what login stores and what logout and
     * clearLoginCache remove.
     */
    private static SharedPreferences loginPrefs(Activity a) {
        return a.getSharedPreferences(WAConfig.SHARE_PRE_LOGIN_CONFIG, Context.MODE_PRIVATE);
    }

    /** Init, login, and the login screen answered OK with the session of userId on platform. */
    private static void login(Activity a, String userId, String platform) {
        // Init first: a login sent before init starts no screen at all.
        MainActivity.sendMessageInitSdk();
        printed(() -> MainActivity.sendMessageLogin("Guest"));
        // The callback output is captured and dropped; callers assert only on what follows the
        // login.
        printed(() -> answer(a, Activity.RESULT_OK, session(userId, platform)));
    }

    /** Answers the last screen and returns the JSON that Lua function 7 got. */
    private static JSONObject lua(Activity a, Intent data) throws Exception {
        // The output looks like "callLuaFunctionWithString(7, {...})\n". The text before the first
        // brace is checked, then the span from the first '{' to the last '}' is parsed, so braces
        // nested in retObj strings stay inside it.
        String out = printed(() -> answer(a, Activity.RESULT_OK, data));
        assertEquals("callLuaFunctionWithString(7, ", out.substring(0, out.indexOf('{')));
        return new JSONObject(out.substring(out.indexOf('{'), out.lastIndexOf('}') + 1));
    }

    /**
     * The icon is removed by the first init only: re-shown after that, a second init leaves it in
     * place.
     */
    @Test
    public void initSdkHidesAppWallIconOnce() {
        MainActivity a = startPastPermissionRequest();
        View content = a.findViewById(android.R.id.content);
        WAApwProxy.showEntryFlowIcon(a);
        assertNotNull(content.findViewWithTag(WAAppWall.ICON_TAG));
        printed(MainActivity::sendMessageInitSdk);
        assertNull(content.findViewWithTag(WAAppWall.ICON_TAG));
        WAApwProxy.showEntryFlowIcon(a);
        printed(MainActivity::sendMessageInitSdk);
        assertNotNull(content.findViewWithTag(WAAppWall.ICON_TAG));
    }

    @Test
    public void loginAfterInitReportsSession() {
        MainActivity a = startPastPermissionRequest();
        printed(() -> MainActivity.sendMessageLogin("Guest"));
        // Without init, login starts no screen.
        assertNull(shadowOf(a).getNextStartedActivityForResult());
        MainActivity.sendMessageInitSdk();
        printed(() -> MainActivity.sendMessageLogin("Guest"));
        // A cancelled login screen produces no output.
        assertEquals("", printed(() -> answer(a, Activity.RESULT_CANCELED, null)));
        printed(() -> MainActivity.sendMessageLogin("Guest"));
        // peek leaves the started screen queued, while get would remove it from Robolectric's
        // queue.
        Intent screen = shadowOf(a).peekNextStartedActivityForResult().intent;
        assertEquals("com.wa.sdk.wa.LOGIN", screen.getAction());
        // The values come from session("u1", ...): the user id, "tok-u1" and "pt-u1"; the platform
        // is not printed.
        assertEquals("nativeLoginCallback(true, u1, tok-u1, pt-u1)\n",
                printed(() -> answer(a, Activity.RESULT_OK, session("u1", "FACEBOOK"))));
        // The account type is the platform extra of the login answer.
        assertEquals("FACEBOOK", GameSdkActivity.getAccountType());
        assertEquals("u1", loginPrefs(a).getString(WAConfig.SP_KEY_LOGIN_WA_USER_ID, null));
        // clearLoginCache empties the whole login preferences file, not just the user id.
        GameSdkActivity.clearLoginCache();
        assertEquals(0, loginPrefs(a).getAll().size());
    }

    @Test
    public void logoutReportsAndDropsToken() {
        MainActivity a = startPastPermissionRequest();
        login(a, "u2", "GUEST");
        // Logout prints its callback and removes the stored token key.
        assertEquals("nativeLogoutSdkCallback(true)\n", printed(MainActivity::sendMessageLogout));
        assertFalse(loginPrefs(a).contains(WAConfig.SP_KEY_LOGIN_WA_TOKEN));
    }

    @Test
    public void floatButtonShowsAndHidesOnceCreated() throws Exception {
        MainActivity a = startPastPermissionRequest();
        View content = a.findViewById(android.R.id.content);
        // Showing before the button is created prints output but adds no view.
        printed(() -> MainActivity.sendMessageShowFloatButton(true, "r0", "s0", "1"));
        assertNull(content.findViewWithTag(WAWingaCommon.FLOAT_VIEW_TAG));
        printed(MainActivity::sendMessageCreateFloatButton);
        View button = content.findViewWithTag(WAWingaCommon.FLOAT_VIEW_TAG);
        assertEquals(View.VISIBLE, button.getVisibility());
        // Hiding also stores the role, server and level passed in; they are read back below.
        printed(() -> MainActivity.sendMessageShowFloatButton(false, "r1", "s1", "7"));
        assertEquals(View.GONE, button.getVisibility());
        // mGameSdkActivity is private, hence reflection; f.get(null) works only because the field
        // is static.
        Field f = MainActivity.class.getDeclaredField("mGameSdkActivity");
        f.setAccessible(true);
        GameSdkActivity sdk = (GameSdkActivity) f.get(null);
        assertEquals("r1 s1 7", sdk.m_roleIdString + " " + sdk.m_serverIdString + " " + sdk.m_roleLevelString);
    }

    @Test
    public void accountManagerReportsSwitchAndBinding() throws Exception {
        MainActivity a = startPastPermissionRequest();
        // enterPlatform opens the account manager; an answer with action "switch" reports through
        // nativeSwitchAccountCallback, not Lua.
        printed(MainActivity::sendMessageEnterPlatform);
        assertEquals("com.wa.sdk.wa.ACCOUNT_MANAGER", shadowOf(a).peekNextStartedActivityForResult().intent.getAction());
        assertEquals("nativeSwitchAccountCallback()\n",
                printed(() -> answer(a, Activity.RESULT_OK, session("u3", "GUEST").putExtra("action", "switch"))));

        // openAccountManager(7) sends the answer to Lua function 7 instead, wrapped as respMethod,
        // code and a retObj holding a JSON string.
        GameSdkActivity.openAccountManager(7);
        JSONObject env = lua(a, session("u4", "GUEST").putExtra("action", "switch"));
        assertEquals("switchAccount", env.getString("respMethod"));
        assertEquals(0, env.getInt("code"));
        assertEquals("u4", new JSONObject(env.getString("retObj")).getString("userId"));

        // Bind and unbind both report as "bindingAccount"; the op field says which, and the
        // platformUserId extra comes back as platUserId.
        for (String op : new String[] {"bind", "unbind"}) {
            GameSdkActivity.openAccountManager(7);
            env = lua(a, new Intent().putExtra("action", op).putExtra("platform", "FACEBOOK")
                    .putExtra("platformUserId", "fb1").putExtra("email", "e@x"));
            assertEquals("bindingAccount", env.getString("respMethod"));
            assertEquals(0, env.getInt("code"));
            JSONObject ret = new JSONObject(env.getString("retObj"));
            assertEquals(op + " FACEBOOK fb1 e@x", ret.getString("op") + " " + ret.getString("platform")
                    + " " + ret.getString("platUserId") + " " + ret.getString("email"));
        }
    }

    @Test
    public void enterGameSetsRoleServerLevel() {
        startPastPermissionRequest();
        WASdkProperties p = WASdkProperties.getInstance();
        // Here roleLevel is the number 12.
        printed(() -> MainActivity.sendMessageGotoGame("{\"roleId\":\"r9\",\"serverId\":\"s9\",\"roleLevel\":12}"));
        assertEquals("r9 s9 12", p.getGameUserId() + " " + p.getServerId() + " " + p.getLevel());
        // A non-numeric roleLevel "x" keeps the level at 12 while role and server still change.
        printed(() -> MainActivity.sendMessageGotoGame("{\"roleId\":\"r8\",\"serverId\":\"s8\",\"roleLevel\":\"x\"}"));
        assertEquals("r8 s8 12", p.getGameUserId() + " " + p.getServerId() + " " + p.getLevel());
    }

    @Test
    public void bindQueryAndUnbind() throws Exception {
        MainActivity a = startPastPermissionRequest();
        login(a, "u5", "GUEST");
        // "Google" is passed in mixed case; the callback reports "GOOGLE", although the screen's
        // answer carries no platform extra.
        printed(() -> MainActivity.bindingToPlatform("Google", ""));
        assertEquals("com.wa.sdk.wa.BIND_ACCOUNT", shadowOf(a).peekNextStartedActivityForResult().intent.getAction());
        // The spacing and quoting must match the printed line exactly.
        assertEquals("nativeBindingToPlatformCallback(true,  pUserID = 'g5',platform = 'GOOGLE', mobile = '555', email='g@x' )\n",
                printed(() -> answer(a, Activity.RESULT_OK, new Intent().putExtra("platformUserId", "g5")
                        .putExtra("mobile", "555").putExtra("email", "g@x"))));

        // The output is the prefix, a JSON object keyed by platform, then ")\n"; out.length() - 2
        // drops those two characters, and each value is itself a JSON string.
        String out = printed(MainActivity::queryBindedAccount);
        String prefix = "nativeQueryBindedAccountCallback(true, ";
        assertEquals(prefix, out.substring(0, prefix.length()));
        JSONObject google = new JSONObject(new JSONObject(out.substring(prefix.length(), out.length() - 2))
                .getString("GOOGLE"));
        assertEquals("GOOGLE g5 555 g@x", google.getString("platform") + " " + google.getString("userId")
                + " " + google.getString("mobile") + " " + google.getString("email"));

        // The first unbind succeeds, a repeat reports false, and an unknown platform such as
        // "Twitter" prints nothing.
        assertEquals("nativeUnBindAccountCallback(true)\n", printed(() -> MainActivity.unBindAccount("g5", "Google")));
        assertEquals("nativeUnBindAccountCallback(false)\n", printed(() -> MainActivity.unBindAccount("g5", "Google")));
        assertEquals("", printed(() -> MainActivity.unBindAccount("g5", "Twitter")));
    }

    /**
     * Logged in on GOOGLE, binding the login platform or the unknown "WINGA" is refused with
     * "false, -1" and no screen starts.
     */
    @Test
    public void bindRefusedForLoginPlatformAndUnknownPlatform() {
        MainActivity a = startPastPermissionRequest();
        login(a, "u6", "GOOGLE");
        for (String platform : new String[] {"Google", "WINGA"}) {
            assertEquals("nativeBindingToPlatformCallback(false, -1)\n",
                    printed(() -> MainActivity.bindingToPlatform(platform, "")));
            assertNull(shadowOf(a).getNextStartedActivityForResult());
        }
    }
}
