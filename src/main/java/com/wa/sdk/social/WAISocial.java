/*
 * Declares a platform's social features: sharing, app and game invites, requests, friend queries,
 * Facebook graph objects and gifts, game-service sign-in and achievements, groups and ranking
 * lists. Most operations answer through a WACallback typed to their result. That type is either a
 * subclass of WAResult or a plain type such as String, Integer or Boolean. A few calls take no
 * callback at all and report nothing back.
 */
package com.wa.sdk.social;

import android.app.Activity;
import android.content.Intent;

import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.model.WAResult;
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
import com.wa.sdk.social.model.WAShareResult;
import com.wa.sdk.social.model.WAUpdateAchievementResult;

import java.util.Collection;
import java.util.List;

/**
 * A platform's social (SOC) component, reached through WASocialProxy.
 */
public interface WAISocial {

    /**
     * content has the abstract type WAShareContent, so an implementation has to check which
     * subtype it received, such as WAShareLinkContent.
     */
    void share(Activity activity, WAShareContent content, boolean isShowCustomUI, String extInfo,
               WACallback<WAShareResult> callback);

    void appInvite(Activity activity, String appLinkUrl, String previewImageUrl, WACallback<WAResult> callback);

    void queryInvitableFriends(Activity activity, long duration, WACallback<WAFriendsResult> callback);

    /**
     * In this short overload the extInfo argument comes after the callback, unlike the rest of
     * this interface, where the callback is always the last parameter.
     */
    void sendRequest(Activity activity, String title, String message, WACallback<WARequestSendResult> callback,
                     String extInfo);

    /**
     * The long overload adds requestType, objectId and an explicit recipients list to the title
     * and message.
     */
    void sendRequest(Activity activity, String requestType, String title, String message, String objectId,
                     List<String> recipients, WACallback<WARequestSendResult> callback, String extInfo);

    void gameInvite(Activity activity, String title, String message, List<String> recipients,
                    WACallback<WAInviteResult> callback);

    /**
     * Unlike most calls here, this one takes no Activity.
     */
    void createInviteRecord(String requestId, Collection<String> ids, WACallback<WAResult> callback);

    void inviteInstallReward(Activity activity, WACallback<WAResult> callback);

    void inviteEventReward(String eventName, WACallback<WAResult> callback);

    void queryFriends(Activity activity, WACallback<WAFriendsResult> callback);

    void queryFBGraphObjects(Activity activity, String objectType, WACallback<WAFBGraphObjectResult> callback);

    /**
     * fbSendGift and fbAskForGift take the same parameters, and both answer with a
     * WAGiftingResult.
     */
    void fbSendGift(Activity activity, String title, String message, String objectId, List<String> receipts,
                    WACallback<WAGiftingResult> callback);

    void fbAskForGift(Activity activity, String title, String message, String objectId, List<String> receipts,
                      WACallback<WAGiftingResult> callback);

    /**
     * Both Facebook request queries answer with a WAFBGameRequestResult.
     */
    void fbQueryReceivedGifts(Activity activity, WACallback<WAFBGameRequestResult> callback);

    void fbQueryAskForGiftRequests(Activity activity, WACallback<WAFBGameRequestResult> callback);

    void fbDeleteRequest(Activity activity, String requestId, WACallback<WAResult> callback);

    void signInGame(Activity activity, WACallback<WAPlayer> callback);

    void getPlayerInfo(Activity activity, WACallback<WAPlayer> callback);

    void unlockAchievement(Activity activity, String achievementId, WACallback<WAUpdateAchievementResult> callback);

    void increaseAchievement(Activity activity, String achievementId, int numSteps,
                             WACallback<WAUpdateAchievementResult> callback);

    /**
     * This overload has no callback, so the caller cannot learn the outcome; the next overload
     * reports it through a WAResult.
     */
    void displayAchievement(Activity activity);

    void displayAchievement(Activity activity, WACallback<WAResult> callback);

    /**
     * The signed-in state comes back inside a WAResult rather than as a Boolean.
     */
    void isGameSignedIn(Activity activity, WACallback<WAResult> callback);

    void setStepsAchievement(Activity activity, String achievementId, int steps,
                             WACallback<WAUpdateAchievementResult> callback);

    void revealAchievement(Activity activity, String achievementId, WACallback<WAUpdateAchievementResult> callback);

    void loadAchievements(Activity activity, boolean forceReload, WACallback<WALoadAchievementResult> callback);

    /**
     * Every group call takes an extInfo string, and only this one takes several ids at once,
     * passed as an array.
     */
    void getGroupByGid(Activity activity, String[] ids, String extInfo, WACallback<WAGroupResult> callback);

    void getCurrentAppLinkedGroup(Activity activity, String extInfo, WACallback<WAGroupResult> callback);

    void getCurrentUserGroup(Activity activity, String extInfo, WACallback<WAGroupResult> callback);

    /**
     * Answers with a plain Boolean rather than a subtype of WAResult.
     */
    void isCurrentUserGroupMember(Activity activity, String gid, String extInfo, WACallback<Boolean> callback);

    void joinGroup(Activity activity, String groupIdOrUri, String extInfo, WACallback<WAResult> callback);

    /**
     * There is no callback, so nothing about the page's outcome comes back to the caller.
     */
    void openGroupPage(Activity activity, String groupIdOrUri, String extInfo);

    /**
     * queryInitInfoIntent and queryUserDetail both answer with plain String results.
     */
    void queryInitInfoIntent(Activity activity, WACallback<String> callback);

    void queryUserDetail(Activity activity, String platformUserId, WACallback<String> callback);

    void inviteFriendUI(Activity activity, String msg, WACallback<WARequestSendResult> callback);

    /**
     * uploadScore and the rank calls all identify their list by the int topnid.
     */
    void uploadScore(Activity activity, int topnid, String score, WACallback<Integer> callback);

    void queryRankFriend(Activity activity, int topnid, boolean orderby, WACallback<WARankResult> callback);

    void queryGlobalRankList(Activity activity, int topnid, boolean orderby, WACallback<WARankResult> callback);

    void queryGlobalRankListUI(Activity activity, int topnid, WACallback<Integer> callback);

    /**
     * Takes the Intent itself and returns nothing.
     */
    void entryShareInit(Activity activity, Intent intent);
}
