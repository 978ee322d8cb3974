/*
 * Checks the game's other SDK jobs through MainActivity and GameSdkActivity statics: tracking
 * events, Google achievements and sign-in, sharing, the notice and help screens, account deletion
 * and game review answered to Lua, the loading dialog, and the routing of permission results.
 * setUp starts the activity without passing the permission request, so the start's notification
 * request is still pending when a test begins. The helpers run an action and read the screen it
 * started, answer that screen and check its action, or build the expected Lua line.
 */
package com.fenvotix.gamesdk;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_FIRST_USER;
import static android.app.Activity.RESULT_OK;
import static com.peldenia.ddtank.GameTestSupport.answer;
import static com.peldenia.ddtank.GameTestSupport.printed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;

import com.peldenia.ddtank.GameTestSupport;
import com.peldenia.ddtank.MainActivity;
import com.sdk.common.FacebookSocialService;
import com.wa.sdk.common.WACommonProxy;
import com.wa.sdk.common.WAConfig;
import com.wa.sdk.core.WASdkProperties;
import com.wa.sdk.csc.WACscProxy;
import com.wa.sdk.wa.common.WAWingaCommon;
import com.welneza.ddtankbrazil.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The game's SDK jobs: tracking, Google achievements and sign-in, share, notice, help, deletion, review. */
@RunWith(RobolectricTestRunner.class)
public class GameSdkServicesTest {

    /**
     * Action prefixes of the SDK screens the tests expect to be started.
     */
    private static final String SOCIAL = "com.wa.sdk.social.";
    private static final String WA = "com.wa.sdk.wa.";
    /**
     * Recreated for each test by setUp.
     */
    private MainActivity a;

    @Before
    public void setUp() {
        a = GameTestSupport.start();
        FacebookSocialService.isFacebookLogin = false; // static: a Facebook login left by another test skips one result
    }

    /** The action of the last screen started while running the action. */
    private String started(Runnable action) {
        // Output is discarded; getNextStartedActivity also removes the screen from the queue, so a
        // later call sees only newer ones.
        printed(action);
        return shadowOf(a).getNextStartedActivity().getAction();
    }

    /** Answers the last screen (which must be action) with result; returns what was printed. */
    private String answered(String action, int result) {
        // A one-slot array because the lambda cannot assign a local variable.
        String[] got = new String[1];
        String out = printed(() -> got[0] = answer(a, result, null).getAction());
        assertEquals(action, got[0]);
        return out;
    }

    /**
     * For example, lua(7, "delAccount", 0, "success") gives callLuaFunctionWithString(7,
     * {"respMethod":"delAccount","code":0,"retObj":"success"}) plus a newline; quotes inside
     * retObj are escaped, since it is embedded as a JSON string.
     */
    private static String lua(int cb, String method, int code, String retObj) {
        return "callLuaFunctionWithString(" + cb + ", {\"respMethod\":\"" + method + "\",\"code\":" + code
                + ",\"retObj\":\"" + retObj.replace("\"", "\\\"") + "\"})\n";
    }

    /**
     * Starts sign-in and answers its screen OK.
     */
    private void signInGoogle() {
        GameSdkActivity.googleServiceSingIn();
        answered(SOCIAL + "SIGN_IN", RESULT_OK);
    }

    @Test
    public void trackEventIsParsedAndSentOncePerAfChannel() {
        // Fields are "[name]value" separated by "||"; the keys and values are ';' lists paired in
        // order, while sumValue never appears in the printed map.
        String info = "[allKeys]a;b||[allValues]1;2||[sumValue]9||[currency]USD||[customerUserID]u1";
        String line = "trackEvent(APPSFLYER, buy, {a=1, b=2, currency=USD, customerUserID=u1})\n";
        // The channel list is split on commas: each "AF" entry sends one event, so "AF,AF" sends
        // two and "XX" none.
        assertEquals(line, printed(() -> MainActivity.doSdkTrackEvent("AF,XX", "buy", info)));
        assertEquals(line + line, printed(() -> MainActivity.doSdkTrackEvent("AF,AF", "buy", info)));
        assertEquals("", printed(() -> MainActivity.doSdkTrackEvent("XX", "buy", info)));
        // Two keys but one value: the pairs are dropped and only currency is kept.
        assertEquals("trackEvent(APPSFLYER, buy, {currency=USD})\n",
                printed(() -> MainActivity.doSdkTrackEvent("AF", "buy", "[allKeys]a;b||[allValues]1||[currency]USD")));
    }

    @Test
    public void ghwEventSendsParamsAndLevelEventSetsTheLevel() {
        // The params JSON becomes the event map; the level event sets the level from "lv" (8), not
        // from the float 7.6.
        assertEquals("trackEvent(default, ghw_level_achieved, {lv=8, x=y})\n",
                printed(() -> GameSdkActivity.sendGhwTrankEvent("ghw_level_achieved", 7.6f, "{\"lv\":8,\"x\":\"y\"}")));
        assertEquals(8, WASdkProperties.getInstance().getLevel());
        // Empty params give an empty map, and other events leave the level alone.
        assertEquals("trackEvent(default, ghw_login, {})\n",
                printed(() -> GameSdkActivity.sendGhwTrankEvent("ghw_login", 3f, "")));
        assertEquals(8, WASdkProperties.getInstance().getLevel());
    }

    @Test
    public void ggsLevelEventUnlocksOnlyMilestoneAchievements() {
        signInGoogle();
        // Level 15 unlocks an achievement with -1, while level 12 prints nothing.
        assertEquals("GOOGLE achievement(CgkIgIr54cYYEAIQAg, -1)\n",
                printed(() -> GameSdkActivity.sendGgsTrankEvent("level_achieved", "{\"level\":15}")));
        assertEquals("", printed(() -> GameSdkActivity.sendGgsTrankEvent("level_achieved", "{\"level\":12}")));
    }

    @Test
    public void achievementQueuedWhileSignedOutIsUnlockedOnSignIn() {
        // Unlocking while signed out prints nothing; answering the sign-in OK then unlocks the
        // queued achievement.
        assertEquals("", printed(() -> GameSdkActivity.unlockAchievement("ACH_QUEUED")));
        assertTrue(answered(SOCIAL + "SIGN_IN", RESULT_OK).contains("GOOGLE achievement(ACH_QUEUED, -1)\n"));
    }

    @Test
    public void showAchievementsSignsInFirst() {
        // Signed out, showing achievements starts sign-in instead; signed in, it opens the
        // achievements screen.
        assertEquals(SOCIAL + "SIGN_IN", started(GameSdkActivity::showGoogleAchievement));
        answered(SOCIAL + "SIGN_IN", RESULT_OK);
        assertEquals(SOCIAL + "ACHIEVEMENTS", started(GameSdkActivity::showGoogleAchievement));
    }

    @Test
    public void googleSignInResultsShowToastsOrSignIn() {
        // Each failing result code of request 9001 shows its own toast, as paired by index in the
        // two arrays.
        int[] codes = {10002, 10003, 10004, 10009};
        int[] texts = {R.string.sign_in_failed, R.string.license_failed, R.string.app_misconfigured,
                R.string.signin_other_error};
        for (int i = 0; i < codes.length; i++) {
            shadowOf(a).callOnActivityResult(9001, codes[i], null);
            assertEquals(a.getString(texts[i]), ShadowToast.getTextOfLatestToast());
        }
        // RESULT_OK on request 9001 starts sign-in again.
        assertEquals(SOCIAL + "SIGN_IN", started(() -> shadowOf(a).callOnActivityResult(9001, RESULT_OK, null)));
        // Request 1 with result 10001 stores DONOTAUTOSIGNIN = 1 in the "GOOGLESERVICE"
        // preferences.
        shadowOf(a).callOnActivityResult(1, 10001, null);
        assertEquals(1, a.getSharedPreferences("GOOGLESERVICE", 0).getInt("DONOTAUTOSIGNIN", 0));
    }

    @Test
    public void shareOpensTheFacebookShareScreen() {
        // Sharing opens the share screen for the "FACEBOOK" platform with the link passed in.
        printed(() -> MainActivity.doSdkSharing("https://x.test/l", "n", "c", "d", "https://x.test/p.png"));
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals(SOCIAL + "SHARE", share.getAction());
        assertEquals("FACEBOOK", share.getStringExtra("platform"));
        assertEquals("https://x.test/l", share.getStringExtra("link"));
    }

    @Test
    public void userCenterNoticeOpensItsScreen() {
        assertEquals(WA + "USER_CENTER_NOTICE", started(MainActivity::showUserCenterNoticeUI));
    }

    @Test
    public void aiHelpOpensOnlyWhenSwitchedOn() {
        // With the customer-service switch unset, only a toast appears.
        printed(MainActivity::openAiHelp);
        assertEquals("Função fechada", ShadowToast.getTextOfLatestToast());
        a.getSharedPreferences(WAConfig.SHARE_PRE_CONFIG, 0).edit()
                .putBoolean(WAConfig.SP_KEY_CUSTOMER_SERVICE_SWITCH, true).apply();
        // Once the switch is stored as true, the AI help screen opens and no second toast is
        // shown.
        assertEquals(WACscProxy.ACTION_AI_HELP, started(MainActivity::openAiHelp));
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void deleteAccountAnswersLua() {
        // RESULT_OK maps to code 0 "success", RESULT_CANCELED to -1 "Cancel", and any other
        // result, such as 5, to 400 "error".
        int[] results = {RESULT_OK, RESULT_CANCELED, 5};
        String[] expected = {lua(7, "delAccount", 0, "success"), lua(7, "delAccount", -1, "Cancel"),
                lua(7, "delAccount", 400, "error")};
        for (int i = 0; i < results.length; i++) {
            GameSdkActivity.delAccount(7);
            assertEquals(expected[i], answered(WA + "DELETE_ACCOUNT", results[i]));
        }
    }

    @Test
    public void gameReviewAnswersLua() {
        // OK, CANCELED and FIRST_USER map to codes 0, 1 and 2; any other result gives outer code
        // -1 with the raw result, 5, as the inner code.
        int[] results = {RESULT_OK, RESULT_CANCELED, RESULT_FIRST_USER, 5};
        String[] expected = {lua(8, "openGameReview", 0, "{\"code\":0,\"msg\":\"Complete\"}"),
                lua(8, "openGameReview", 1, "{\"code\":1,\"msg\":\"User Rejected!\"}"),
                lua(8, "openGameReview", 2, "{\"code\":2,\"msg\":\"openAiHelp\"}"),
                lua(8, "openGameReview", -1, "{\"code\":5,\"msg\":\"Game review failed\"}")};
        for (int i = 0; i < results.length; i++) {
            GameSdkActivity.openGameReview(8);
            assertEquals(expected[i], answered(WA + "GAME_REVIEW", results[i]));
        }
    }

    @Test
    public void loadingShownTwiceIsOneDialogGoneAfterOneHide() {
        // The count is taken as a baseline, so dialogs shown elsewhere do not upset the check that
        // two shows make one dialog.
        GameSdkActivity sdk = new GameSdkActivity();
        long before = showingDialogs();
        sdk.showLoading();
        sdk.showLoading();
        assertEquals(before + 1, showingDialogs());
        sdk.hideLoading();
        assertEquals(before, showingDialogs());
    }

    private static long showingDialogs() {
        // Counts only dialogs still showing among all shown ones.
        return ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).count();
    }

    /** What the permission screen hands back when the user answers it. */
    private static Intent permissionAnswer(String permission, int result) {
        // The names and results arrays a permission answer carries; 0 is PERMISSION_GRANTED.
        return new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{permission})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result});
    }

    @Test
    public void permissionResultsGoToTheSdkOrTheNotificationCheck() {
        String[] sdk = new String[1];
        String camera = Manifest.permission.CAMERA;
        // the start's notification request is still showing: Android cancels the SDK's request
        WACommonProxy.checkSelfPermission(a, camera, (p, granted) -> sdk[0] = p + " " + granted);
        // While the notification request is pending, the SDK's camera check gets false at once.
        assertEquals(camera + " false", sdk[0]);
        // Granting the notification permission logs one message under MainActivity's tag.
        answer(a, RESULT_OK, permissionAnswer(Manifest.permission.POST_NOTIFICATIONS, 0));
        assertEquals("通知权限开启成功！", lastLog());
        WACommonProxy.checkSelfPermission(a, camera, (p, granted) -> sdk[0] = p + " " + granted);
        // Once that request is done, the camera check asks Android with
        // WAWingaCommon.REQUEST_CODE_PERMISSION.
        assertEquals(WAWingaCommon.REQUEST_CODE_PERMISSION, shadowOf(a).getLastRequestedPermission().requestCode);
        answer(a, RESULT_OK, permissionAnswer(camera, 0));
        // The granted camera result goes to the SDK callback.
        assertEquals(camera + " true", sdk[0]);
        assertEquals("onRequestPermissionsResult !!!！", lastLog());
        // Request code 123 with empty arrays goes to the notification check, which logs a
        // different message.
        a.onRequestPermissionsResult(123, new String[0], new int[0]);
        assertEquals("通知权限开启失败！", lastLog());
    }

    private static String lastLog() {
        // Reads the newest log entry under MainActivity's class name; it assumes at least one
        // entry exists.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(MainActivity.class.getName());
        return logs.get(logs.size() - 1).msg;
    }
}
