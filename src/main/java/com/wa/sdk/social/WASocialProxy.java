/*
 * Routes social features such as sharing, invites, requests, friend lists, gifts, game-service
 * sign-in, achievements, groups and rankings from static calls to a social component chosen by
 * platform key. Most entry points ask WAComponentFactory for the component under the given
 * platform and the "SOC" module, cast it to WAISocial, and forward their arguments unchanged. The
 * Facebook-only calls fix the platform key to "FACEBOOK". When no component is found, most methods
 * report code 400 through the callback if one was given, some also write an error log, and some
 * only log, and then nothing else happens. The class keeps no state of its own: the set of
 * registered components is read from WASdkProperties, and every call goes back to the factory for
 * its component.
 */
package com.wa.sdk.social;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.common.utils.LogUtil;
import com.wa.sdk.core.WAComponent;
import com.wa.sdk.core.WAComponentFactory;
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
import com.wa.sdk.social.model.WAShareResult;
import com.wa.sdk.social.model.WAUpdateAchievementResult;

import java.util.Collection;
import java.util.List;

/**
 * Static facade with no fields, so calls share nothing except what the factory and WASdkProperties
 * hold; callers never instantiate it.
 */
public class WASocialProxy {

    /**
     * Availability is just a null test on the factory result, so a platform key with no "SOC"
     * component gives false. A component that is not a WAISocial would fail the cast with a
     * ClassCastException rather than return false.
     */
    public static boolean isAvailable(String plaf) {
        WAISocial social = (WAISocial) WAComponentFactory.createComponent(plaf, "SOC");
        return social != null;
    }

    /**
     * Returns the platform key of one registered social component. With no components under "SOC"
     * the loop never runs and the empty string comes back. Example: keys seen as WINGA then
     * FACEBOOK give FACEBOOK, while WINGA alone gives WINGA.
     */
    public static String getCurrChannel() {
        String currchannel = "";
        // The first social component that is not WINGA wins; otherwise the last one seen
        for (WAComponent component : WASdkProperties.getInstance().getComponentsByModule("SOC").values()) {
            // The key is stored before the test, so when the loop finishes without a break the
            // variable still holds the last key seen, not the empty starting value.
            currchannel = component.getPlaf();
            if (!currchannel.equals("WINGA")) {
                break;
            }
        }
        return currchannel;
    }

    /**
     * Full share entry point. isShowCustomUI and extInfo pass through unread, so their meaning is
     * decided by the component alone. The proxy adds only the lookup and the missing-platform
     * error.
     */
    public static void share(Activity activity, String plaf, WAShareContent content,
                             final boolean isShowCustomUI, String extInfo,
                             WACallback<WAShareResult> callback) {
        // Lookup by platform key plus the fixed "SOC" module; a null result means no social
        // component is registered for that key, and every method below starts with this same step.
        WAISocial waisocial = (WAISocial) WAComponentFactory.createComponent(plaf,
                "SOC");

        if (waisocial == null) {
            // A missing component is reported as code 400 with a message naming the platform and
            // module. With a null callback the failure is silent, because this method writes no
            // log.
            if (null != callback) {
                callback.onError(400,
                        "Platform \"" + plaf + "\" not found module named \"" + "SOC" + "\"",
                        null, null);
            }
            // The early return keeps the null component from being dereferenced in the delegation
            // below.
            return;
        }

        // The callback is handed to the component, so success or failure of the share itself is
        // reported from there, not from this class.
        waisocial.share(activity, content, isShowCustomUI, extInfo, callback);
    }

    /**
     * Convenience overload that fixes isShowCustomUI to false and reuses the full overload's
     * lookup and error handling.
     */
    public static void share(Activity activity, String plaf, WAShareContent content,
                             String extInfo, WACallback<WAShareResult> callback) {
        share(activity, plaf, content, false, extInfo, callback);
    }

    /**
     * Passes the app link and preview image URLs on unchanged; no URL checks happen at this layer,
     * so empty or null strings reach the component as given.
     */
    public static void appInvite(Activity activity, String plaf, String appLinkUrl, String previewImageUrl, WACallback<WAResult> callback) {
        WAISocial waisocial = (WAISocial) WAComponentFactory.createComponent(plaf,
                "SOC");

        if (waisocial == null) {
            if (null != callback) {
                callback.onError(400,
                        "Platform \"" + plaf + "\" not found module named \"" + "SOC" + "\"",
                        null, null);
            }
            return;
        }

        waisocial.appInvite(activity, appLinkUrl, previewImageUrl, callback);
    }

    /**
     * duration is forwarded as received, with no range or sign check here; only the component
     * decides how it is used.
     */
    public static void queryInvitableFriends(Activity activity, String plaf, long duration,
                                             final WACallback<WAFriendsResult> callback) {
        WAISocial waisocial = (WAISocial) WAComponentFactory.createComponent(plaf,
                "SOC");

        if (waisocial == null) {
            if (null != callback) {
                callback.onError(
                    400,
                    "Platform \"" + plaf + "\" not found module named \"" + "SOC" + "\"",
                    null, null);
            }
            return;
        }

        waisocial.queryInvitableFriends(activity, duration, callback);
    }

    /**
     * Short request form. The callback comes before extInfo in this parameter list, and the same
     * order is kept when forwarding, unlike most other methods here.
     */
    public static void sendRequest(Activity activity, String plaf, String title, String message,
                                   WACallback<WARequestSendResult> callback,
                                   String extInfo) {
        WAISocial waisocial = (WAISocial) WAComponentFactory.createComponent(plaf,
                "SOC");

        if (waisocial == null) {
            if (null != callback) {
                callback.onError(400,
                        "Platform \"" + plaf + "\" not found module named \"" + "SOC" + "\"",
                        null, null);
            }
            return;
        }

        waisocial.sendRequest(activity, title, message, callback, extInfo);
    }

    /**
     * Full request form with request type, object id and recipient list, all handed to the
     * component as received. The recipients list is neither checked nor copied here, so later
     * changes by the caller are visible to the component.
     */
    public static void sendRequest(Activity activity, String plaf, String requestType, String title, String message,
                                   String objectId, List<String> recipients,
                                   final WACallback<WARequestSendResult> callback,
                                   String extInfo) {
        WAISocial waisocial = (WAISocial) WAComponentFactory.createComponent(plaf,
                "SOC");

        if (waisocial == null) {
            if (null != callback) {
                callback.onError(400,
                        "Platform \"" + plaf + "\" not found module named \"" + "SOC" + "\"",
                        null, null);
            }
            return;
        }

        waisocial.sendRequest(activity, requestType, title, message, objectId, recipients, callback, extInfo);
    }

    /**
     * Game invite with an explicit recipient list; an empty or null list is passed on as is, and
     * only a missing platform is handled here.
     */
    public static void gameInvite(Activity activity, String plaf, String title, String message,
                                  List<String> recipients, final WACallback<WAInviteResult> callback) {
        WAISocial waisocial = (WAISocial) WAComponentFactory.createComponent(plaf,
                "SOC");

        if (waisocial == null) {
            if (null != callback) {
                callback.onError(400,
                        "Platform \"" + plaf + "\" not found module named \"" + "SOC" + "\"",
                        null, null);
            }
            return;
        }

        waisocial.gameInvite(activity, title, message, recipients, callback);
    }

    /**
     * Overload taking a Context. The forwarded call carries only requestId, ids and callback, so
     * it reaches the component exactly as the overload below does.
     */
    public static void createInviteRecord(Context context,String plaf,String requestId, Collection<String> ids, final WACallback<WAResult> callback){
        WAISocial waisocial = (WAISocial) WAComponentFactory.createComponent(plaf,
                "SOC");
        if (waisocial == null) {
            if (null != callback) {
                callback.onError(400,
                        "Platform \"" + plaf + "\" not found module named \"" + "SOC" + "\"",
                        null, null);
            }
            return;
        }
        waisocial.createInviteRecord(requestId, ids, callback);
    }

    /**
     * Records an invite for a request id and a collection of ids through the component; the
     * collection may be any Collection type and is forwarded without checks for empty, null or
     * duplicate entries.
     */
    public static void createInviteRecord(String plaf, String requestId, Collection<String> ids, final WACallback<WAResult> callback){
        WAISocial waisocial = (WAISocial) WAComponentFactory.createComponent(plaf,
                "SOC");

        if (waisocial == null) {
            if (null != callback) {
                callback.onError(400,
                        "Platform \"" + plaf + "\" not found module named \"" + "SOC" + "\"",
                        null, null);
            }
            return;
        }
        waisocial.createInviteRecord(requestId, ids, callback);
    }

    /**
     * Only the activity and callback reach the component; on a missing platform the 400 error goes
     * through the callback without any log.
     */
    public static void inviteInstallReward(Activity activity,String plaf, final WACallback<WAResult> callback){
        WAISocial waisocial = (WAISocial) WAComponentFactory.createComponent(plaf,
                "SOC");

        if (waisocial == null) {
            if (null != callback) {
                callback.onError(400,
                        "Platform \"" + plaf + "\" not found module named \"" + "SOC" + "\"",
                        null, null);
            }
            return;
        }
        waisocial.inviteInstallReward(activity,callback);
    }

    /**
     * Overload with an Activity; only eventName and callback are forwarded, matching the overload
     * without an Activity.
     */
    public static void inviteEventReward(Activity activity, String plaf, String eventName, final WACallback<WAResult> callback){
        WAISocial waisocial = (WAISocial) WAComponentFactory.createComponent(plaf,
                "SOC");

        if (waisocial == null) {
            if (null != callback) {
                callback.onError(400,
                        "Platform \"" + plaf + "\" not found module named \"" + "SOC" + "\"",
                        null, null);
            }
            return;
        }
        waisocial.inviteEventReward(eventName,callback);
    }

    /**
     * Same delegation as the Activity overload above, for callers that have no Activity at hand.
     */
    public static void inviteEventReward(String plaf, String eventName, final WACallback<WAResult> callback){
        WAISocial waisocial = (WAISocial) WAComponentFactory.createComponent(plaf,
                "SOC");

        if (waisocial == null) {
            if (null != callback) {
                callback.onError(400,
                        "Platform \"" + plaf + "\" not found module named \"" + "SOC" + "\"",
                        null, null);
            }
            return;
        }
        waisocial.inviteEventReward(eventName, callback);
    }

    /**
     * Friend query through the chosen platform; results and failures, except a missing platform,
     * come back from the component through the callback.
     */
    public static void queryFriends(Activity activity, final String plaf,
                                                                   final WACallback<WAFriendsResult> callback) {

        WAISocial waisocial = (WAISocial) WAComponentFactory.createComponent(plaf,
                "SOC");

        if (waisocial == null) {
            if (null != callback) {
                callback.onError(400,
                        "Platform \"" + plaf + "\" not found module named \"" + "SOC" + "\"",
                        null, null);
            }
            return;
        }

        waisocial.queryFriends(activity, callback);

    }

    /**
     * Facebook-only call: the platform key is fixed to "FACEBOOK", so there is no plaf parameter
     * and the error message always names that key. objectType is forwarded unchecked.
     */
    public static void queryFBGraphObjects(Activity activity, String objectType, final WACallback<WAFBGraphObjectResult> callback) {
        WAISocial waisocial = (WAISocial) WAComponentFactory.createComponent("FACEBOOK",
                "SOC");

        if (waisocial == null) {
            if (null != callback) {
                callback.onError(400,
                        "Platform \"" + "FACEBOOK" + "\" not found module named \"" + "SOC" + "\"",
                        null, null);
            }
            return;
        }

        waisocial.queryFBGraphObjects(activity, objectType, callback);
    }

    /**
     * Sends a gift through the fixed "FACEBOOK" component; title, message, objectId and the
     * receipts list are forwarded as given.
     */
    public static void fbSendGift(Activity activity, String title, String message, String objectId, List<String> receipts,
                                  final WACallback<WAGiftingResult> callback) {
        WAISocial waisocial = (WAISocial) WAComponentFactory.createComponent("FACEBOOK",
                "SOC");

        if (waisocial == null) {
            if (null != callback) {
                callback.onError(400,
                        "Platform \"" + "FACEBOOK" + "\" not found module named \"" + "SOC" + "\"",
                        null, null);
            }
            return;
        }

        waisocial.fbSendGift(activity, title, message, objectId, receipts, callback);
    }

    /**
     * Mirror of fbSendGift for asking for a gift; same fixed platform, same argument order and the
     * same missing-platform handling.
     */
    public static void fbAskForGift(Activity activity, String title, String message, String objectId, List<String> receipts,
                                    final WACallback<WAGiftingResult> callback) {
        WAISocial waisocial = (WAISocial) WAComponentFactory.createComponent("FACEBOOK",
                "SOC");

        if (waisocial == null) {
            if (null != callback) {
                callback.onError(400,
                        "Platform \"" + "FACEBOOK" + "\" not found module named \"" + "SOC" + "\"",
                        null, null);
            }
            return;
        }

        waisocial.fbAskForGift(activity, title, message, objectId, receipts, callback);
    }

    /**
     * Lists received gifts through the fixed "FACEBOOK" component; only the activity and callback
     * are forwarded.
     */
    public static void fbQueryReceivedGifts(Activity activity, final WACallback<WAFBGameRequestResult> callback) {
        WAISocial waisocial = (WAISocial) WAComponentFactory.createComponent("FACEBOOK",
                "SOC");

        if (waisocial == null) {
            if (null != callback) {
                callback.onError(400,
                        "Platform \"" + "FACEBOOK" + "\" not found module named \"" + "SOC" + "\"",
                        null, null);
            }
            return;
        }

        waisocial.fbQueryReceivedGifts(activity, callback);
    }

    /**
     * Lists ask-for-gift requests through the fixed "FACEBOOK" component, with the same 400 path
     * when it is absent.
     */
    public static void fbQueryAskForGiftRequests(Activity activity, final WACallback<WAFBGameRequestResult> callback) {
        WAISocial waisocial = (WAISocial) WAComponentFactory.createComponent("FACEBOOK",
                "SOC");

        if (waisocial == null) {
            if (null != callback) {
                callback.onError(400,
                        "Platform \"" + "FACEBOOK" + "\" not found module named \"" + "SOC" + "\"",
                        null, null);
            }
            return;
        }

        waisocial.fbQueryAskForGiftRequests(activity, callback);
    }

    /**
     * Deletes the request with the given id through the fixed "FACEBOOK" component; requestId is
     * not validated here.
     */
    public static void fbDeleteRequest(Activity activity, String requestId, final WACallback<WAResult> callback) {
        WAISocial waisocial = (WAISocial) WAComponentFactory.createComponent("FACEBOOK",
                "SOC");

        if (waisocial == null) {
            if (null != callback) {
                callback.onError(400,
                        "Platform \"" + "FACEBOOK" + "\" not found module named \"" + "SOC" + "\"",
                        null, null);
            }
            return;
        }

        waisocial.fbDeleteRequest(activity, requestId, callback);
    }

    /**
     * Game-service sign-in. On a missing component it both calls back with 400 and writes an error
     * log, so the failure is logged even when the callback is null.
     */
    public static void signInGame(Activity activity, String plaf, WACallback<WAPlayer> callback) {
        WAISocial waisocial = (WAISocial) WAComponentFactory.createComponent(plaf,
                "SOC");

        if (waisocial == null) {
            if (null != callback) {
                callback.onError(400,
                        "Platform \"" + plaf + "\" not found module named \"" + "SOC" + "\"",
                        null, null);
            }
            // The log is written after the callback has returned, so a callback that throws would
            // prevent this line from running.
            LogUtil.e("WA_INTERFACE_3.19.0", "Sign in game service failed: Platform \"" + plaf + "\" not found");
            return;
        }

        waisocial.signInGame(activity, callback);
    }

    /**
     * Player lookup. Its missing-platform log reuses the sign-in failure wording, so searches of
     * the log for this case should match that text.
     */
    public static void getPlayerInfo(Activity activity, String plaf, final WACallback<WAPlayer> callback) {
        WAISocial waisocial = (WAISocial) WAComponentFactory.createComponent(plaf,
                "SOC");

        if (waisocial == null) {
            if (null != callback) {
                callback.onError(400,
                        "Platform \"" + plaf + "\" not found module named \"" + "SOC" + "\"",
                        null, null);
            }
            LogUtil.e("WA_INTERFACE_3.19.0", "Sign in game service failed: Platform \"" + plaf + "\" not found");
            return;
        }

        waisocial.getPlayerInfo(activity, callback);
    };

    /**
     * Unlocks one achievement by id; the id is forwarded unchecked, and a missing platform gives a
     * 400 callback plus a log entry.
     */
    public static void unlockAchievement(Activity activity, String plaf, String achievementId, final WACallback<WAUpdateAchievementResult> callback) {
        WAISocial waisocial = (WAISocial) WAComponentFactory.createComponent(plaf,
                "SOC");

        if (waisocial == null) {
            if (null != callback) {
                callback.onError(400,
                        "Platform \"" + plaf + "\" not found module named \"" + "SOC" + "\"",
                        null, null);
            }
            LogUtil.e("WA_INTERFACE_3.19.0", "Unlock achievement failed: Platform \"" + plaf + "\" not found");
            return;
        }

        waisocial.unlockAchievement(activity, achievementId, callback);

    }

    /**
     * numSteps is passed through with no sign or range check, so zero or negative values reach the
     * component unchanged.
     */
    public static void increaseAchievement(Activity activity,String plaf, String achievementId, int numSteps, final WACallback<WAUpdateAchievementResult> callback){
        WAISocial waisocial = (WAISocial) WAComponentFactory.createComponent(plaf,
                "SOC");

        if (waisocial == null) {
            if (null != callback) {
                callback.onError(400,
                        "Platform \"" + plaf + "\" not found module named \"" + "SOC" + "\"",
                        null, null);
            }
            LogUtil.e("WA_INTERFACE_3.19.0", "Increase achievement failed: Platform \"" + plaf + "\" not found");
            return;
        }

        waisocial.increaseAchievement(activity, achievementId, numSteps, callback);
    };

    /**
     * Has no callback, so a missing component shows up only in the log and the call otherwise does
     * nothing.
     */
    public static void displayAchievement(Activity activity, String plaf){
        WAISocial waisocial = (WAISocial) WAComponentFactory.createComponent(plaf,
                "SOC");

        if (waisocial == null) {
            LogUtil.e("WA_INTERFACE_3.19.0", "Display achievement failed: Platform \"" + plaf + "\" not found");
            return;
        }

        waisocial.displayAchievement(activity);
    }

    /**
     * Takes a callback, yet on a missing component it only logs and returns. The callback is not
     * invoked on that path, so callers must not rely on it firing when the platform is absent.
     */
    public static void displayAchievement(Activity activity, String plaf, final WACallback<WAResult> callback){
        WAISocial waisocial = (WAISocial) WAComponentFactory.createComponent(plaf,
                "SOC");

        if (waisocial == null) {
            LogUtil.e("WA_INTERFACE_3.19.0", "Display achievement failed: Platform \"" + plaf + "\" not found");
            return;
        }

        waisocial.displayAchievement(activity, callback);
    }

    /**
     * Logs first and then calls back with code 400 and the same text that was logged, rather than
     * the module-style message used elsewhere in this class.
     */
    public static void isGameSignedIn(Activity activity, String plaf, final WACallback<WAResult> callback){
        WAISocial waisocial = (WAISocial) WAComponentFactory.createComponent(plaf,
                "SOC");

        if (waisocial == null) {
            LogUtil.e("WA_INTERFACE_3.19.0", "Display achievement failed: Platform \"" + plaf + "\" not found");
            if(callback!=null){
                callback.onError(400,
                        "Display achievement failed: Platform \"" + plaf + "\" not found",
                        null, null);
            }
            return;
        }

        waisocial.isGameSignedIn(activity, callback);
    }

    /**
     * Sets an achievement's step count to steps, forwarded unchecked; the missing-platform path
     * both calls back and logs.
     */
    public static void setStepsAchievement(Activity activity,String plaf, String achievementId, int steps, final WACallback<WAUpdateAchievementResult> callback){
        WAISocial waisocial = (WAISocial) WAComponentFactory.createComponent(plaf,
                "SOC");

        if (waisocial == null) {
            if (null != callback) {
                callback.onError(400,
                        "Platform \"" + plaf + "\" not found module named \"" + "SOC" + "\"",
                        null, null);
            }
            LogUtil.e("WA_INTERFACE_3.19.0", "Set achievement steps failed: Platform \"" + plaf + "\" not found");
            return;
        }

        waisocial.setStepsAchievement(activity, achievementId, steps, callback);
    };

    /**
     * Reveals a hidden achievement by id through the component, with the same callback-plus-log
     * path when the platform is missing.
     */
    public static void revealAchievement(Activity activity,String plaf, String achievementId, final WACallback<WAUpdateAchievementResult> callback){
        WAISocial waisocial = (WAISocial) WAComponentFactory.createComponent(plaf,
                "SOC");

        if (waisocial == null) {
            if (null != callback) {
                callback.onError(400,
                        "Platform \"" + plaf + "\" not found module named \"" + "SOC" + "\"",
                        null, null);
            }
            LogUtil.e("WA_INTERFACE_3.19.0", "Reveal achievement failed: Platform \"" + plaf + "\" not found");
            return;
        }

        waisocial.revealAchievement(activity, achievementId, callback);
    };

    /**
     * forceReload is passed through as given; this class keeps no achievement cache of its own, so
     * any caching is left to the component.
     */
    public static void loadAchievements(Activity activity,String plaf, boolean forceReload, final WACallback<WALoadAchievementResult> callback){
        WAISocial waisocial = (WAISocial) WAComponentFactory.createComponent(plaf,
                "SOC");

        if (waisocial == null) {
            if (null != callback) {
                callback.onError(400,
                        "Platform \"" + plaf + "\" not found module named \"" + "SOC" + "\"",
                        null, null);
            }
            LogUtil.e("WA_INTERFACE_3.19.0", "Load achievements failed: Platform \"" + plaf + "\" not found");
            return;
        }

        waisocial.loadAchievements(activity, forceReload, callback);
    }

    /**
     * Group lookup by an array of ids; the array is forwarded without checks for null, empty or
     * duplicate entries.
     */
    public static void getGroupByGid(Activity activity,String plaf, String[] ids, String extInfo, final WACallback<WAGroupResult> callback){
        WAISocial waisocial = (WAISocial) WAComponentFactory.createComponent(plaf,
                "SOC");
        if (waisocial == null) {
            if (null != callback) {
                callback.onError(400,
                        "Platform \"" + plaf + "\" not found module named \"" + "SOC" + "\"",
                        null, null);
            }
            LogUtil.e("WA_INTERFACE_3.19.0", "Get group by id failed: Platform \"" + plaf + "\" not found");
            return;
        }
        waisocial.getGroupByGid(activity,ids,extInfo,callback);
    };

    /**
     * Fetches the group linked to the current app via the component; extInfo is passed through
     * unread.
     */
    public static void getCurrentAppLinkedGroup(Activity activity,String plaf, String extInfo, final WACallback<WAGroupResult> callback){
        WAISocial waisocial = (WAISocial) WAComponentFactory.createComponent(plaf,
                "SOC");
        if (waisocial == null) {
            if (null != callback) {
                callback.onError(400,
                        "Platform \"" + plaf + "\" not found module named \"" + "SOC" + "\"",
                        null, null);
            }
            LogUtil.e("WA_INTERFACE_3.19.0", "Get Current app linked group failed: Platform \"" + plaf + "\" not found");
            return;
        }
        waisocial.getCurrentAppLinkedGroup(activity,extInfo,callback);
    };

    /**
     * Fetches the current user's group; failure of the lookup gives 400 and a log entry before
     * returning.
     */
    public static void getCurrentUserGroup(Activity activity,String plaf, String extInfo, final WACallback<WAGroupResult> callback){
        WAISocial waisocial = (WAISocial) WAComponentFactory.createComponent(plaf,
                "SOC");
        if (waisocial == null) {
            if (null != callback) {
                callback.onError(400,
                        "Platform \"" + plaf + "\" not found module named \"" + "SOC" + "\"",
                        null, null);
            }
            LogUtil.e("WA_INTERFACE_3.19.0", "Get current user group failed: Platform \"" + plaf + "\" not found");
            return;
        }
        waisocial.getCurrentUserGroup(activity,extInfo,callback);
    };

    /**
     * The callback carries a Boolean, yet a missing platform still reports through onError with
     * 400, not through a false result.
     */
    public static void isCurrentUserGroupMember(Activity activity,String plaf, String gid, String extInfo, WACallback<Boolean> callback){
        WAISocial waisocial = (WAISocial) WAComponentFactory.createComponent(plaf,
                "SOC");
        if (waisocial == null) {
            if (null != callback) {
                callback.onError(400,
                        "Platform \"" + plaf + "\" not found module named \"" + "SOC" + "\"",
                        null, null);
            }
            LogUtil.e("WA_INTERFACE_3.19.0", "Get current user if member of group failed: Platform \"" + plaf + "\" not found");
            return;
        }
        waisocial.isCurrentUserGroupMember(activity,gid,extInfo,callback);
    };

    /**
     * groupIdOrUri is forwarded as a single string; whether it is read as an id or a URI is
     * decided by the component.
     */
    public static void joinGroup(Activity activity,String plaf, String groupIdOrUri, String extInfo, final WACallback<WAResult> callback){
        WAISocial waisocial = (WAISocial) WAComponentFactory.createComponent(plaf,
                "SOC");
        if (waisocial == null) {
            if (null != callback) {
                callback.onError(400,
                        "Platform \"" + plaf + "\" not found module named \"" + "SOC" + "\"",
                        null, null);
            }
            LogUtil.e("WA_INTERFACE_3.19.0", "Join group failed: Platform \"" + plaf + "\" not found");
            return;
        }
        waisocial.joinGroup(activity,groupIdOrUri,extInfo,callback);
    };

    /**
     * No callback: a missing component only writes a log, and the page is simply not opened.
     */
    public static void openGroupPage(Activity activity,String plaf, String groupIdOrUri, String extInfo){
        WAISocial waisocial = (WAISocial) WAComponentFactory.createComponent(plaf,
                "SOC");
        if (waisocial == null) {
            LogUtil.e("WA_INTERFACE_3.19.0", "Open group page failed: Platform \"" + plaf + "\" not found");
            return;
        }
        waisocial.openGroupPage(activity,groupIdOrUri,extInfo);
    };

    /**
     * On a missing component only a log is written and the callback is not invoked, so a caller
     * waiting for the result gets no reply.
     */
    public static void queryInitInfoIntent(Activity activity,String plaf, WACallback<String> callback){
        WAISocial waisocial = (WAISocial) WAComponentFactory.createComponent(plaf,
                "SOC");

        if (waisocial == null) {
            LogUtil.e("WA_INTERFACE_3.19.0", "Query Init Info Intent failed: Platform \"" + plaf + "\" not found");
            return;
        }

        waisocial.queryInitInfoIntent(activity, callback);
    }

    /**
     * platformUserId is forwarded unchecked; like queryInitInfoIntent, the missing-platform path
     * logs only and never calls the callback.
     */
    public static void queryUserDetail(Activity activity,String plaf,String platformUserId, WACallback<String> callback){
        WAISocial waisocial = (WAISocial) WAComponentFactory.createComponent(plaf,
                "SOC");

        if (waisocial == null) {
            LogUtil.e("WA_INTERFACE_3.19.0", "Query User Detail failed: Platform \"" + plaf + "\" not found");
            return;
        }

        waisocial.queryUserDetail(activity, platformUserId, callback);
    }

    /**
     * A missing platform only logs, so the callback never learns of that failure; msg is passed on
     * as given.
     */
    public static void inviteFriendUI(Activity activity,String plaf, String msg, WACallback<WARequestSendResult> callback){
        WAISocial waisocial = (WAISocial) WAComponentFactory.createComponent(plaf,
                "SOC");

        if (waisocial == null) {
            LogUtil.e("WA_INTERFACE_3.19.0", "Invite Friend UI failed: Platform \"" + plaf + "\" not found");
            return;
        }

        waisocial.inviteFriendUI(activity, msg, callback);
    }

    /**
     * The score travels as a String and topnid as an int, both unchanged; a missing platform logs
     * only, without calling back.
     */
    public static void uploadScore(Activity activity,String plaf, int topnid, String score, WACallback<Integer> callback){
        WAISocial waisocial = (WAISocial) WAComponentFactory.createComponent(plaf,
                "SOC");

        if (waisocial == null) {
            LogUtil.e("WA_INTERFACE_3.19.0", "Upload Score failed: Platform \"" + plaf + "\" not found");
            return;
        }

        waisocial.uploadScore(activity, topnid, score, callback);
    }

    /**
     * orderby is a plain boolean passed straight on, and its meaning is set by the component. A
     * missing platform logs only.
     */
    public static void queryRankFriend(Activity activity,String plaf, int topnid, boolean orderby, WACallback<WARankResult> callback){
        WAISocial waisocial = (WAISocial) WAComponentFactory.createComponent(plaf,
                "SOC");

        if (waisocial == null) {
            LogUtil.e("WA_INTERFACE_3.19.0", "Query Rank Friend failed: Platform \"" + plaf + "\" not found");
            return;
        }

        waisocial.queryRankFriend(activity, topnid, orderby, callback);
    }

    /**
     * Same shape as queryRankFriend but for the global list; a missing platform again logs only,
     * with no callback.
     */
    public static void queryGlobalRankList(Activity activity,String plaf, int topnid, boolean orderby, WACallback<WARankResult> callback){
        WAISocial waisocial = (WAISocial) WAComponentFactory.createComponent(plaf,
                "SOC");

        if (waisocial == null) {
            LogUtil.e("WA_INTERFACE_3.19.0", "Query Global Rank List failed: Platform \"" + plaf + "\" not found");
            return;
        }

        waisocial.queryGlobalRankList(activity, topnid, orderby, callback);
    }

    /**
     * UI variant of the global rank query; its Integer callback is not called when the platform is
     * missing, only a log is written.
     */
    public static void queryGlobalRankListUI(Activity activity,String plaf, int topnid, WACallback<Integer> callback){
        WAISocial waisocial = (WAISocial) WAComponentFactory.createComponent(plaf,
                "SOC");

        if (waisocial == null) {
            LogUtil.e("WA_INTERFACE_3.19.0", "Query Global Rank List UI failed: Platform \"" + plaf + "\" not found");
            return;
        }

        waisocial.queryGlobalRankListUI(activity, topnid, callback);
    }

    /**
     * Hands the incoming Intent to every registered social component in turn, with no callback.
     * Components for which the factory returns null are skipped without logging, and with no
     * components registered nothing happens.
     */
    public static void entryShareInit(Activity activity, Intent intent){
        for (WAComponent component : WASdkProperties.getInstance().getComponentsByModule("SOC").values()) {
            // The registry entry supplies only its platform and module keys; the object that
            // receives the Intent is the one the factory returns for them.
            WAISocial waisocial = (WAISocial) WAComponentFactory.createComponent(component.getPlaf(), component.getModule());
            if(waisocial != null) {
                waisocial.entryShareInit(activity, intent);
            }
        }
    }
}
