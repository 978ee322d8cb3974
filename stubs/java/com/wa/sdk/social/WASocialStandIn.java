package com.wa.sdk.social;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.model.WACallbackManager;
import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.core.WASdkProperties;
import com.wa.sdk.social.model.WAFBGameRequestResult;
import com.wa.sdk.social.model.WAFBGraphObjectResult;
import com.wa.sdk.social.model.WAFriendsResult;
import com.wa.sdk.social.model.WAGiftingResult;
import com.wa.sdk.social.model.WAGroupResult;
import com.wa.sdk.social.model.WAInviteResult;
import com.wa.sdk.social.model.WALoadAchievementResult;
import com.wa.sdk.social.model.WAPlayer;
import com.wa.sdk.social.model.WARankResult;
import com.wa.sdk.social.model.WARequestSendResult;
import com.wa.sdk.social.model.WAShareContent;
import com.wa.sdk.social.model.WAShareLinkContent;
import com.wa.sdk.social.model.WAShareResult;
import com.wa.sdk.social.model.WAUpdateAchievementResult;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Stand-in for the WA SDK's social modules (Facebook and Google Play Games can't be had here),
 * one subclass a platform. Screens a user answers (share, requests, invites, gifts, game sign-in)
 * are Intents "com.wa.sdk.social.SCREEN" started for a result, handled through WACallbackManager;
 * what would go to the platform's servers is printed as one line; sign-in, achievements, scores,
 * groups and the entry intent are kept per platform (the sign-in in the app's preferences).
 */
public abstract class WASocialStandIn implements WAISocial {

    public static final String ACTION_PREFIX = "com.wa.sdk.social.";

    private static final Map<String, Map<String, Integer>> sAchievements = new HashMap<>();
    private static final Map<String, Map<Integer, String>> sScores = new HashMap<>();
    private static final Map<String, Set<String>> sGroups = new HashMap<>();
    private static final Map<String, Uri> sEntryData = new HashMap<>();

    /** The platform this component serves. */
    protected abstract String platform();

    /** The request code of this platform's screens. */
    protected abstract int requestCode();

    private <T> void screen(Activity activity, final String screen, Intent extras, final WACallback<T> callback,
                            final T result, final Runnable onOk) {
        WACallbackManager.getInstance().registerCallbackImpl(requestCode(), (resultCode, data) -> {
            if (resultCode == Activity.RESULT_OK) {
                if (onOk != null) {
                    onOk.run();
                }
                callback.onSuccess(200, screen + " success", result);
            } else if (resultCode == Activity.RESULT_CANCELED) {
                callback.onCancel();
            } else {
                callback.onError(400, screen + " failed", null, null);
            }
            return true;
        });
        activity.startActivityForResult(new Intent(ACTION_PREFIX + screen).putExtras(extras)
                .putExtra("platform", platform()), requestCode());
    }

    private SharedPreferences prefs() {
        return WASdkProperties.getInstance().getApplicationContext()
                .getSharedPreferences("wa_sdk_social", Context.MODE_PRIVATE);
    }

    private boolean isSignedIn() {
        return prefs().getBoolean(platform() + "_signed_in", false);
    }

    private void send(String what) {
        System.out.println(platform() + " " + what);
    }

    private Map<String, Integer> achievements() {
        if (!sAchievements.containsKey(platform())) {
            sAchievements.put(platform(), new TreeMap<String, Integer>());
        }
        return sAchievements.get(platform());
    }

    private <T> boolean signedIn(WACallback<T> callback) {
        if (!isSignedIn()) {
            callback.onError(400, platform() + " not signed in", null, null);
            return false;
        }
        return true;
    }

    private void setSteps(String achievementId, int steps, WACallback<WAUpdateAchievementResult> callback) {
        if (signedIn(callback)) {
            achievements().put(achievementId, steps);
            send("achievement(" + achievementId + ", " + steps + ")");
            callback.onSuccess(200, achievementId, new WAUpdateAchievementResult());
        }
    }

    @Override
    public void share(Activity activity, WAShareContent content, boolean isShowCustomUI, String extInfo,
                      WACallback<WAShareResult> callback) {
        Intent extras = new Intent();
        if (content instanceof WAShareLinkContent) {
            WAShareLinkContent link = (WAShareLinkContent) content;
            extras.putExtra("link", String.valueOf(link.getContentUri())).putExtra("title", link.getContentTitle())
                    .putExtra("description", link.getContentDescription())
                    .putExtra("image", String.valueOf(link.getImageUri()));
        }
        screen(activity, "SHARE", extras, callback, new WAShareResult(), null);
    }

    @Override
    public void appInvite(Activity activity, String appLinkUrl, String previewImageUrl, WACallback<WAResult> callback) {
        screen(activity, "APP_INVITE", new Intent().putExtra("link", appLinkUrl), callback, new WAResult(), null);
    }

    @Override
    public void queryInvitableFriends(Activity activity, long duration, WACallback<WAFriendsResult> callback) {
        callback.onSuccess(200, "success", new WAFriendsResult());
    }

    @Override
    public void sendRequest(Activity activity, String title, String message, WACallback<WARequestSendResult> callback,
                            String extInfo) {
        sendRequest(activity, null, title, message, null, null, callback, extInfo);
    }

    @Override
    public void sendRequest(Activity activity, String requestType, String title, String message, String objectId,
                            List<String> recipients, WACallback<WARequestSendResult> callback, String extInfo) {
        screen(activity, "REQUEST", new Intent().putExtra("title", title).putExtra("message", message)
                .putExtra("recipients", String.valueOf(recipients)), callback, new WARequestSendResult(), null);
    }

    @Override
    public void gameInvite(Activity activity, String title, String message, List<String> recipients,
                           WACallback<WAInviteResult> callback) {
        screen(activity, "GAME_INVITE", new Intent().putExtra("title", title).putExtra("message", message),
                callback, new WAInviteResult(), null);
    }

    @Override
    public void createInviteRecord(String requestId, Collection<String> ids, WACallback<WAResult> callback) {
        send("inviteRecord(" + requestId + ", " + ids + ")");
        callback.onSuccess(200, "success", new WAResult());
    }

    @Override
    public void inviteInstallReward(Activity activity, WACallback<WAResult> callback) {
        send("inviteInstallReward()");
        callback.onSuccess(200, "success", new WAResult());
    }

    @Override
    public void inviteEventReward(String eventName, WACallback<WAResult> callback) {
        send("inviteEventReward(" + eventName + ")");
        callback.onSuccess(200, "success", new WAResult());
    }

    @Override
    public void queryFriends(Activity activity, WACallback<WAFriendsResult> callback) {
        callback.onSuccess(200, "success", new WAFriendsResult());
    }

    @Override
    public void queryFBGraphObjects(Activity activity, String objectType, WACallback<WAFBGraphObjectResult> callback) {
        callback.onSuccess(200, objectType, new WAFBGraphObjectResult());
    }

    @Override
    public void fbSendGift(Activity activity, String title, String message, String objectId, List<String> receipts,
                           WACallback<WAGiftingResult> callback) {
        screen(activity, "SEND_GIFT", new Intent().putExtra("objectId", objectId), callback, new WAGiftingResult(), null);
    }

    @Override
    public void fbAskForGift(Activity activity, String title, String message, String objectId, List<String> receipts,
                             WACallback<WAGiftingResult> callback) {
        screen(activity, "ASK_FOR_GIFT", new Intent().putExtra("objectId", objectId), callback, new WAGiftingResult(), null);
    }

    @Override
    public void fbQueryReceivedGifts(Activity activity, WACallback<WAFBGameRequestResult> callback) {
        callback.onSuccess(200, "success", new WAFBGameRequestResult());
    }

    @Override
    public void fbQueryAskForGiftRequests(Activity activity, WACallback<WAFBGameRequestResult> callback) {
        callback.onSuccess(200, "success", new WAFBGameRequestResult());
    }

    @Override
    public void fbDeleteRequest(Activity activity, String requestId, WACallback<WAResult> callback) {
        send("deleteRequest(" + requestId + ")");
        callback.onSuccess(200, "success", new WAResult());
    }

    @Override
    public void signInGame(Activity activity, WACallback<WAPlayer> callback) {
        if (isSignedIn()) {
            callback.onSuccess(200, "success", new WAPlayer());
            return;
        }
        screen(activity, "SIGN_IN", new Intent(), callback, new WAPlayer(), new Runnable() {
            @Override
            public void run() {
                prefs().edit().putBoolean(platform() + "_signed_in", true).apply();
            }
        });
    }

    @Override
    public void getPlayerInfo(Activity activity, WACallback<WAPlayer> callback) {
        if (signedIn(callback)) {
            callback.onSuccess(200, "success", new WAPlayer());
        }
    }

    @Override
    public void unlockAchievement(Activity activity, String achievementId, WACallback<WAUpdateAchievementResult> callback) {
        setSteps(achievementId, -1, callback);
    }

    @Override
    public void increaseAchievement(Activity activity, String achievementId, int numSteps,
                                    WACallback<WAUpdateAchievementResult> callback) {
        Integer steps = achievements().get(achievementId);
        setSteps(achievementId, (steps == null || steps < 0 ? 0 : steps) + numSteps, callback);
    }

    @Override
    public void displayAchievement(Activity activity) {
        activity.startActivity(new Intent(ACTION_PREFIX + "ACHIEVEMENTS").putExtra("platform", platform()));
    }

    @Override
    public void displayAchievement(Activity activity, WACallback<WAResult> callback) {
        displayAchievement(activity);
        callback.onSuccess(200, "success", new WAResult());
    }

    @Override
    public void isGameSignedIn(Activity activity, WACallback<WAResult> callback) {
        if (signedIn(callback)) {
            callback.onSuccess(200, "signed in", new WAResult());
        }
    }

    @Override
    public void setStepsAchievement(Activity activity, String achievementId, int steps,
                                    WACallback<WAUpdateAchievementResult> callback) {
        setSteps(achievementId, steps, callback);
    }

    @Override
    public void revealAchievement(Activity activity, String achievementId, WACallback<WAUpdateAchievementResult> callback) {
        Integer steps = achievements().get(achievementId);
        setSteps(achievementId, steps == null ? 0 : steps, callback);
    }

    /** The message lists each achievement with its steps (-1: unlocked). */
    @Override
    public void loadAchievements(Activity activity, boolean forceReload, WACallback<WALoadAchievementResult> callback) {
        if (signedIn(callback)) {
            callback.onSuccess(200, achievements().toString(), new WALoadAchievementResult());
        }
    }

    @Override
    public void getGroupByGid(Activity activity, String[] ids, String extInfo, WACallback<WAGroupResult> callback) {
        callback.onSuccess(200, "success", new WAGroupResult());
    }

    @Override
    public void getCurrentAppLinkedGroup(Activity activity, String extInfo, WACallback<WAGroupResult> callback) {
        callback.onSuccess(200, "success", new WAGroupResult());
    }

    @Override
    public void getCurrentUserGroup(Activity activity, String extInfo, WACallback<WAGroupResult> callback) {
        callback.onSuccess(200, String.valueOf(groups()), new WAGroupResult());
    }

    private Set<String> groups() {
        if (!sGroups.containsKey(platform())) {
            sGroups.put(platform(), new HashSet<String>());
        }
        return sGroups.get(platform());
    }

    @Override
    public void isCurrentUserGroupMember(Activity activity, String gid, String extInfo, WACallback<Boolean> callback) {
        callback.onSuccess(200, "success", groups().contains(gid));
    }

    @Override
    public void joinGroup(Activity activity, String groupIdOrUri, String extInfo, WACallback<WAResult> callback) {
        groups().add(groupIdOrUri);
        send("joinGroup(" + groupIdOrUri + ")");
        callback.onSuccess(200, "success", new WAResult());
    }

    @Override
    public void openGroupPage(Activity activity, String groupIdOrUri, String extInfo) {
        activity.startActivity(new Intent(ACTION_PREFIX + "GROUP").putExtra("group", groupIdOrUri)
                .putExtra("platform", platform()));
    }

    @Override
    public void queryInitInfoIntent(Activity activity, WACallback<String> callback) {
        callback.onSuccess(200, "success", String.valueOf(sEntryData.get(platform())));
    }

    @Override
    public void queryUserDetail(Activity activity, String platformUserId, WACallback<String> callback) {
        callback.onSuccess(200, "success", "{\"platformUserId\":\"" + platformUserId + "\"}");
    }

    @Override
    public void inviteFriendUI(Activity activity, String msg, WACallback<WARequestSendResult> callback) {
        screen(activity, "INVITE_FRIEND", new Intent().putExtra("message", msg), callback, new WARequestSendResult(), null);
    }

    @Override
    public void uploadScore(Activity activity, int topnid, String score, WACallback<Integer> callback) {
        if (!sScores.containsKey(platform())) {
            sScores.put(platform(), new TreeMap<Integer, String>());
        }
        sScores.get(platform()).put(topnid, score);
        send("score(" + topnid + ", " + score + ")");
        callback.onSuccess(200, "success", topnid);
    }

    @Override
    public void queryRankFriend(Activity activity, int topnid, boolean orderby, WACallback<WARankResult> callback) {
        queryGlobalRankList(activity, topnid, orderby, callback);
    }

    /** The message is this player's score on the board ("null" when none was uploaded). */
    @Override
    public void queryGlobalRankList(Activity activity, int topnid, boolean orderby, WACallback<WARankResult> callback) {
        Map<Integer, String> scores = sScores.get(platform());
        callback.onSuccess(200, String.valueOf(scores == null ? null : scores.get(topnid)), new WARankResult());
    }

    @Override
    public void queryGlobalRankListUI(Activity activity, int topnid, WACallback<Integer> callback) {
        activity.startActivity(new Intent(ACTION_PREFIX + "RANK").putExtra("board", topnid)
                .putExtra("platform", platform()));
        callback.onSuccess(200, "success", topnid);
    }

    @Override
    public void entryShareInit(Activity activity, Intent intent) {
        sEntryData.put(platform(), intent == null ? null : intent.getData());
    }
}
