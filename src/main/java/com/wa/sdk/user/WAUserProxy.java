/*
 * Static facade that routes user and account requests to WAIUser components obtained from
 * WAComponentFactory by a platform key and the module "USR". Most account-management calls go to
 * the "WINGA" component, per-platform calls use the platform or mode string the caller passes, and
 * openReview uses "GOOGLE". logout and entryLoginInit instead fan out to every USR component
 * registered in the WASdkProperties singleton. When a component cannot be created, each method
 * handles it in its own way: some call onError with -102 or 400, some only log, and boolean
 * queries return false. The class keeps no fields, so each call looks its component up again.
 */
package com.wa.sdk.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.common.utils.LogUtil;
import com.wa.sdk.common.utils.StringUtil;
import com.wa.sdk.common.utils.WAUtil;
import com.wa.sdk.core.WAComponent;
import com.wa.sdk.core.WAComponentFactory;
import com.wa.sdk.core.WASdkProperties;
import com.wa.sdk.user.model.WAAccountCallback;
import com.wa.sdk.user.model.WAAccountResult;
import com.wa.sdk.user.model.WABindCallback;
import com.wa.sdk.user.model.WACertificationInfo;
import com.wa.sdk.user.model.WADeleteResult;
import com.wa.sdk.user.model.WAGameReviewCallback;
import com.wa.sdk.user.model.WALoginResult;
import com.wa.sdk.user.model.WAShortUrlResult;
import com.wa.sdk.user.model.WAUser;

import java.util.Map;
import java.util.Set;

/**
 * Holds only static methods; callers never instantiate it, and any shared state lives in
 * WASdkProperties.
 */
public final class WAUserProxy {

    /**
     * Uses the same lookup as login, so a false result means login for this platform would take
     * the -102 error path.
     */
    public static boolean isAvailable(String platform) {
        WAIUser user = (WAIUser) WAComponentFactory.createComponent(platform, "USR");
        return user != null;
    }

    /**
     * Picks the channel from the registered USR components. The first key that is not WINGA,
     * WECHAT or QQ wins, and which one that is depends on the map's key iteration order when
     * several qualify. Example: keys {WINGA, HUAWEI} return "HUAWEI".
     */
    public static String getCurrChannel() {
        Map<String, WAComponent> map = WASdkProperties.getInstance().getComponentsByModule("USR");
        // With no USR components at all, this returns "" without consulting the manifest, so the
        // manifest fallback below is never reached in that case.
        if (map.isEmpty()) {
            return "";
        }

        Set<String> keys = map.keySet();
        for (String key : keys) {
            // These three keys never count as the current channel. With keys {WINGA, QQ}, the loop
            // finds nothing and falls through to the manifest.
            if (!key.equals("WINGA") && !key.equals("WECHAT") && !key.equals("QQ")) {
                return key;
            }
        }

        // Reached only when components exist but every key was excluded. The value comes from the
        // manifest meta-data "com.wa.sdk.CHANNEL_CONFIG_MARK", and an empty or missing value gives
        // "".
        String cfgPlatform = WAUtil.getMataDataFromManifest(WASdkProperties.getInstance().getApplicationContext(), "com.wa.sdk.CHANNEL_CONFIG_MARK");
        if (!StringUtil.isEmpty(cfgPlatform)) {
            return cfgPlatform;
        }

        return "";
    }

    /**
     * The value is stored on the WASdkProperties singleton, not here, so it affects any later code
     * that reads it from there.
     */
    public static void setLoginFlowType(int flowType) {
        WASdkProperties.getInstance().setLoginFlowType(flowType);
    }

    /**
     * On a missing component, the callback gets -102 with the platform name in the message.
     * Otherwise the component's login is called with autoLoginPlatform, possibly rewritten below.
     */
    public static void login(Activity activity, final String platform, WACallback<WALoginResult> callback, String autoLoginPlatform) {
        WAIUser user = (WAIUser) WAComponentFactory.createComponent(platform, "USR");
        if (user == null) {
            if (callback != null) {
                callback.onError(-102, "Login api not supported for " + platform + " platform : load api failed", null, null);
            }

            return;
        }

        // platform must be non-null here because startsWith is called on it. For YSDK-prefixed
        // platforms or multi-platform modules, autoLoginPlatform is combined with platform by
        // WAUtil.extraWrapper. Every other platform passes it on unchanged, including null.
        if (platform.startsWith("YSDK") || WASdkProperties.getInstance().isMultiPlatformModule(platform)) {
            autoLoginPlatform = WAUtil.extraWrapper(platform, autoLoginPlatform);
        }
        user.login(activity, false, callback, autoLoginPlatform);
    }

    /**
     * UI login always goes through the WINGA component, whatever channel getCurrChannel would
     * report.
     */
    public static void loginUI(Activity activity, boolean delayShow, WACallback<WALoginResult> callback) {
        WAIUser user = (WAIUser) WAComponentFactory.createComponent("WINGA", "USR");
        if (user == null) {
            if (callback != null) {
                callback.onError(-102, "Login api not supported ui login : load api failed", null, null);
            }

            return;
        }

        user.loginUI(activity, delayShow, callback);
    }

    /**
     * Does nothing at all, with no log, when WINGA is unavailable.
     */
    public static void clearLoginCache() {
        WAIUser user = (WAIUser) WAComponentFactory.createComponent("WINGA", "USR");
        if (user == null) {
            return;
        }

        user.clearLoginCache();
    }

    /**
     * Calls logout on every registered USR component, not just the one used for login. Entries
     * whose factory lookup yields null are skipped without error.
     */
    public static void logout() {
        LogUtil.i("WA_INTERFACE_3.19.0", "退出登录");
        Map<String, WAComponent> map = WASdkProperties.getInstance().getComponentsByModule("USR");
        for (WAComponent component : map.values()) {
            WAIUser user = (WAIUser) WAComponentFactory.createComponent(component.getPlaf(), component.getModule());
            if (user != null) {
                user.logout();
            }
        }
    }

    /**
     * Same fan-out as the no-argument logout, but passes the activity and writes no log line
     * first.
     */
    public static void logout(Activity activity) {
        Map<String, WAComponent> map = WASdkProperties.getInstance().getComponentsByModule("USR");
        for (WAComponent component : map.values()) {
            WAIUser user = (WAIUser) WAComponentFactory.createComponent(component.getPlaf(), component.getModule());
            if (user != null) {
                user.logout(activity);
            }
        }
    }

    /**
     * When WINGA is missing, the error is only logged, and only if bindCallback is non-null. The
     * callback itself is never invoked, so the caller gets no result.
     */
    public static void bindingAccount(Activity currActivity, String mode, String extInfo, WABindCallback bindCallback) {
        WAIUser waUser = (WAIUser) WAComponentFactory.createComponent("WINGA", "USR");
        if (waUser == null) {
            if (bindCallback != null) {
                LogUtil.e("WA_INTERFACE_3.19.0", WAUserProxy.class.getSimpleName() + "--" + "WA account manager not supported");
            }

            return;
        }

        waUser.bindingAccount(currActivity, mode, extInfo, bindCallback);
    }

    /**
     * The true first argument is passed through to the component unchanged. As with
     * bindingAccount, a missing component means cb is never called.
     */
    public static void queryBoundAccount(WACallback<WAAccountResult> cb) {
        WAIUser waUser = (WAIUser) WAComponentFactory.createComponent("WINGA", "USR");
        if (waUser == null) {
            if (cb != null) {
                LogUtil.e("WA_INTERFACE_3.19.0", WAUserProxy.class.getSimpleName() + "--" + "WA account manager not supported");
            }

            return;
        }

        waUser.queryBoundAccount(true, cb);
    }

    /**
     * A missing WINGA component is logged but cb gets no callback.
     */
    public static void unBindAccount(String mode, String platformUserId, WACallback<WAResult> cb) {
        WAIUser waUser = (WAIUser) WAComponentFactory.createComponent("WINGA", "USR");
        if (waUser == null) {
            if (cb != null) {
                LogUtil.e("WA_INTERFACE_3.19.0", WAUserProxy.class.getSimpleName() + "--" + "WA account manager not supported");
            }

            return;
        }

        waUser.unBindAccount(mode, platformUserId, cb);
    }

    /**
     * Only QIHU360 uses the component's own switchAccount. Every other platform performs a fresh
     * login through login() with a null autoLoginPlatform.
     */
    public static void switchAccount(Activity activity, String platform, final WACallback<WALoginResult> callback) {
        if ("QIHU360".equals(platform)) {
            WAIUser user = (WAIUser) WAComponentFactory.createComponent(platform, "USR");
            if (user == null) {
                // QIHU360 reports -102 like login does, and also logs, which login does not.
                LogUtil.e("WA_INTERFACE_3.19.0", "Login platform QIHU360 not supported!");
                if (callback != null) {
                    callback.onError(-102, "Login platform QIHU360 not supported!", null, null);
                }
                return;
            }
            user.switchAccount(activity, callback);
        } else {
            // The wrapper forwards success and error unchanged but rewrites cancellation, so
            // callers of switchAccount never see onCancel on this path.
            login(activity, platform, new WACallback<WALoginResult>() {
                @Override
                public void onSuccess(int code, String msg, WALoginResult ext) {
                    if (callback != null) {
                        callback.onSuccess(code, msg, ext);
                    }
                }

                @Override
                public void onCancel() {
                    if (callback != null) {
                        // A user cancel surfaces as error -203 "Login failed!", which callers
                        // cannot tell apart from a failure by the message alone.
                        callback.onError(-203, "Login failed!", null, null);
                    }
                }

                @Override
                public void onError(int code, String msg, WALoginResult ext, Throwable e) {
                    if (callback != null) {
                        callback.onError(code, msg, ext, e);
                    }
                }
            }, null);
        }
    }

    /**
     * A missing WINGA component is only logged, and callback is never invoked.
     */
    public static void createNewAccount(WACallback<WALoginResult> callback) {
        WAIUser waUser = (WAIUser) WAComponentFactory.createComponent("WINGA", "USR");
        if (waUser == null) {
            if (callback != null) {
                LogUtil.e("WA_INTERFACE_3.19.0", WAUserProxy.class.getSimpleName() + "--" + "WA account manager not supported");
            }

            return;
        }
        waUser.createNewAccount(callback);
    }

    /**
     * accountCallback receives nothing when WINGA is missing; only a log entry is written.
     */
    public static void openAccountManager(Activity activity, WAAccountCallback accountCallback) {
        WAIUser waUser = (WAIUser) WAComponentFactory.createComponent("WINGA", "USR");
        if (waUser == null) {
            if (accountCallback != null) {
                LogUtil.e("WA_INTERFACE_3.19.0", WAUserProxy.class.getSimpleName() + "--" + "WA account manager not supported");
            }

            return;
        }

        waUser.openAccountManager(activity, accountCallback);
    }

    /**
     * false covers both "WINGA unavailable" and "not bound", so callers cannot distinguish the
     * two.
     */
    public static boolean isBoundPlatformAccount() {
        WAIUser waUser = (WAIUser) WAComponentFactory.createComponent("WINGA", "USR");
        if (waUser == null) {
            return false;
        }

        return waUser.isBoundPlatformAccount();
    }

    /**
     * Unlike the WINGA-only methods, this routes on mode and reports a missing component with
     * error 400. The log line is written whether or not cb is null.
     */
    public static void getAccountInfo(Activity activity, String mode, WACallback<WAUser> cb) {
        WAIUser user = (WAIUser) WAComponentFactory.createComponent(mode, "USR");
        if (user == null) {
            if (cb != null) {
                cb.onError(400, "Platform \"" + mode + "\" not supported!", null, null);
            }

            LogUtil.e("WA_INTERFACE_3.19.0", "Get account info failed: Platform \"" + mode + "\" not found");
            return;
        }
        user.getAccountInfo(activity, cb);
    }

    /**
     * Same routing and 400 error as getAccountInfo; the component delivers an Integer state
     * through cb.
     */
    public static void queryLoginUserAuthenticateState(Activity activity, String mode, WACallback<Integer> cb) {
        WAIUser user = (WAIUser) WAComponentFactory.createComponent(mode, "USR");
        if (user == null) {
            if (cb != null) {
                cb.onError(400, "Platform \"" + mode + "\" not supported!", null, null);
            }

            LogUtil.e("WA_INTERFACE_3.19.0", "Query loginUser authenticate state failed: Platform \"" + mode + "\" not found");
            return;
        }

        user.queryLoginUserAuthenticateState(activity, cb);
    }

    /**
     * Registers the listener on the mode's component. A missing component gets 400 plus a log
     * line, and nothing is registered.
     */
    public static void setSuspendWindowChangeAccountListener(Activity activity, String mode, WACallback<WALoginResult> callback) {
        WAIUser user = (WAIUser) WAComponentFactory.createComponent(mode, "USR");
        if (user == null) {
            if (callback != null) {
                callback.onError(400, "Platform \"" + mode + "\" not supported!", null, null);
            }

            LogUtil.e("WA_INTERFACE_3.19.0", "Set suspend window change account listener failed: Platform \"" + mode + "\" not found");
            return;
        }

        user.setSuspendWindowChangeAccountListener(activity, callback);
    }

    /**
     * The listener is registered on the component for mode only, not on every USR component.
     */
    public static void setSessionInvalidListener(String mode, WACallback<WAResult> callback) {
        WAIUser user = (WAIUser) WAComponentFactory.createComponent(mode, "USR");
        if (user == null) {
            if (callback != null) {
                callback.onError(400, "Platform \"" + mode + "\" not supported!", null, null);
            }

            LogUtil.e("WA_INTERFACE_3.19.0", "Set session invalid listener failed: Platform \"" + mode + "\" not found");
            return;
        }

        user.setSessionInvalidListener(callback);
    }

    /**
     * There is no callback, so a missing platform is visible only in the log.
     */
    public static void submitRoleData(String mode, Activity activity, Map<String, Object> data) {
        WAIUser user = (WAIUser) WAComponentFactory.createComponent(mode, "USR");
        if (user == null) {
            LogUtil.e("WA_INTERFACE_3.19.0", "Submit role data failed: Platform \"" + mode + "\" not found");
            return;
        }
        user.submitRoleData(activity, data);
    }

    /**
     * Like logout, this passes the context and intent to every registered USR component, skipping
     * entries whose lookup returns null.
     */
    public static void entryLoginInit(Context context, Intent intent) {
        Map<String, WAComponent> map = WASdkProperties.getInstance().getComponentsByModule("USR");
        for (WAComponent component : map.values()) {
            WAIUser user = (WAIUser) WAComponentFactory.createComponent(component.getPlaf(), component.getModule());
            if (user != null) {
                user.entryLoginInit(context, intent);
            }
        }
    }

    /**
     * Delegates to getUserCenterNoticeData on WINGA. The error message contains the literal text
     * WAConstants.CHANNEL_WA, not a substituted value.
     */
    public static void getUserCenterNotice(Activity activity, WACallback<WAShortUrlResult> callback) {
        WAIUser user = (WAIUser) WAComponentFactory.createComponent("WINGA", "USR");
        if (user == null) {
            if (callback != null) {
                callback.onError(400, "Platform \"WAConstants.CHANNEL_WA\" not supported!", null, null);
            }
            LogUtil.e("WA_INTERFACE_3.19.0", WAUserProxy.class.getSimpleName() + "--" + "WA get user center Notice not supported");
            return;
        }

        user.getUserCenterNoticeData(activity, callback);
    }

    /**
     * Same WINGA lookup and 400 error as getUserCenterNotice, but opens the component's UI instead
     * of fetching data.
     */
    public static void showUserCenterNoticeUI(Activity activity, WACallback<WAShortUrlResult> callback) {
        WAIUser user = (WAIUser) WAComponentFactory.createComponent("WINGA", "USR");
        if (user == null) {
            if (callback != null) {
                callback.onError(400, "Platform \"WAConstants.CHANNEL_WA\" not supported!", null, null);
            }
            LogUtil.e("WA_INTERFACE_3.19.0", WAUserProxy.class.getSimpleName() + "--" + "WA show user center ui not supported");
            return;
        }

        user.showUserCenterNoticeUI(activity, callback);
    }

    /**
     * Routes on mode like getAccountInfo. A missing component yields error 400 and a log entry.
     */
    public static void queryUserCertificationInfo(Activity activity, String mode, WACallback<WACertificationInfo> callback) {
        WAIUser user = (WAIUser) WAComponentFactory.createComponent(mode, "USR");
        if (user == null) {
            if (callback != null) {
                callback.onError(400, "Platform \"" + mode + "\" not supported!", null, null);
            }

            LogUtil.e("WA_INTERFACE_3.19.0", "Query loginUser authenticate state failed: Platform \"" + mode + "\" not found");
            return;
        }

        user.queryUserCertificationInfo(activity, callback);
    }

    public static void openAccountCenter(Activity activity, WAAccountCallback waAccountCallback) {
        WAIUser user = (WAIUser) WAComponentFactory.createComponent("WINGA", "USR");
        if (user == null) {
            LogUtil.e("WA_INTERFACE_3.19.0", WAUserProxy.class.getSimpleName() + "--" + "WA AccountCenter not supported");
            return;
        }
    }

    public static void openRealNameAuthManager(Activity activity, WACallback<WACertificationInfo> waCallback) {
        WAIUser user = (WAIUser) WAComponentFactory.createComponent("WINGA", "USR");
        if (user == null) {
            LogUtil.e("WA_INTERFACE_3.19.0", WAUserProxy.class.getSimpleName() + "--" + "WA RealNameAuth not supported");
            return;
        }
    }

    public static boolean canOpenRealNameAuth(Activity activity) {
        WAIUser user = (WAIUser) WAComponentFactory.createComponent("WINGA", "USR");
        if (user == null) {
            LogUtil.e("WA_INTERFACE_3.19.0", WAUserProxy.class.getSimpleName() + "--" + "WA RealNameAuth not supported");
            return false;
        }
        return false;
    }

    public static void openAccountSwitchManager(Activity activity, final WACallback<WALoginResult> callback) {
        WAIUser user = (WAIUser) WAComponentFactory.createComponent("WINGA", "USR");
        if (user == null) {
            LogUtil.e("WA_INTERFACE_3.19.0", WAUserProxy.class.getSimpleName() + "--" + "WA AccountSwitch not supported");
            return;
        }
    }

    public static boolean canOpenAccountSwitch() {
        WAIUser user = (WAIUser) WAComponentFactory.createComponent("WINGA", "USR");
        if (user == null) {
            LogUtil.e("WA_INTERFACE_3.19.0", WAUserProxy.class.getSimpleName() + "--" + "WA canOpenAccountSwitch not supported");
            return false;
        }
        return false;
    }

    public static boolean canOpenAccountManager() {
        WAIUser user = (WAIUser) WAComponentFactory.createComponent("WINGA", "USR");
        if (user == null) {
            LogUtil.e("WA_INTERFACE_3.19.0", WAUserProxy.class.getSimpleName() + "--" + "WA canOpenAccountManager not supported");
            return false;
        }
        return false;
    }

    public static void openReview(Activity activity, WACallback<Boolean> cb) {
        // Review goes through the GOOGLE component, not WINGA. When that component is absent, cb
        // gets onError with true as the result.
        WAIUser user = (WAIUser) WAComponentFactory.createComponent("GOOGLE", "USR");
        if (user == null) {
            LogUtil.e("WA_INTERFACE_3.19.0", WAUserProxy.class.getSimpleName() + "--" + "WA openReview not supported");
            if (cb != null) {
                cb.onError(400, "WA openReview not supported", true, null);
            }
            return;
        }

        user.openReview(activity, cb);
    }

    /**
     * The only method here that initialises components from the activity before looking one up.
     */
    public static void openPrivacyAgreementWindow(Activity activity, WACallback<Boolean> callback) {
        WASdkProperties.getInstance().initComponents(activity);
        WAIUser user = (WAIUser) WAComponentFactory.createComponent("WINGA", "USR");
        if (user == null) {
            LogUtil.e("WA_INTERFACE_3.19.0", WAUserProxy.class.getSimpleName() + "--" + "WA openPrivacyAgreementWindow not supported");
            return;
        }
    }

    /**
     * Game review goes to WINGA, unlike openReview, which uses GOOGLE. A missing component is only
     * logged, and callback gets nothing.
     */
    public static void openGameReview(Activity activity, WAGameReviewCallback callback) {
        WAIUser user = (WAIUser) WAComponentFactory.createComponent("WINGA", "USR");
        if (user == null) {
            LogUtil.e("WA_INTERFACE_3.19.0", WAUserProxy.class.getSimpleName() + "-- " + "WA openReview not supported");
            return;
        }

        user.openGameReview(activity, callback);
    }

    /**
     * Failure is only logged, and cb is never called when WINGA is missing.
     */
    public static void requestDeleteAccountUI(Activity activity, WACallback<WAResult> cb) {
        WAIUser user = (WAIUser) WAComponentFactory.createComponent("WINGA", "USR");
        if (user == null) {
            LogUtil.e("WA_INTERFACE_3.19.0", WAUserProxy.class.getSimpleName() + "-- " + "WA requestDeleteAccountUI not supported");
            return;
        }

        user.requestDeleteAccountUI(activity, cb);
    }

    /**
     * Needs no activity. When WINGA is missing, the call returns after logging and cb gets no
     * result.
     */
    public static void requestDeleteAccount(WACallback<WADeleteResult> cb) {
        WAIUser user = (WAIUser) WAComponentFactory.createComponent("WINGA", "USR");
        if (user == null) {
            LogUtil.e("WA_INTERFACE_3.19.0", WAUserProxy.class.getSimpleName() + "-- " + "WA requestDeleteAccount not supported");
            return;
        }

        user.requestDeleteAccount(cb);
    }

    /**
     * deletionID is passed to the component as given. A missing WINGA component means cb is never
     * called.
     */
    public static void cancelRequestDeleteAccount(String deletionID, WACallback<WAResult> cb) {
        WAIUser user = (WAIUser) WAComponentFactory.createComponent("WINGA", "USR");
        if (user == null) {
            LogUtil.e("WA_INTERFACE_3.19.0", WAUserProxy.class.getSimpleName() + "-- " + "WA cancelRequestDeleteAccount not supported");
            return;
        }

        user.cancelRequestDeleteAccount(deletionID, cb);
    }

    /**
     * Returns false when WINGA is unavailable; otherwise the answer comes entirely from the
     * component.
     */
    public static boolean canCheckIdentity() {
        WAIUser user = (WAIUser) WAComponentFactory.createComponent("WINGA", "USR");
        if (user == null) {
            LogUtil.e("WA_INTERFACE_3.19.0", WAUserProxy.class.getSimpleName() + "-- " + "WA canCheckIdentity not supported");
            return false;
        }

        return user.canCheckIdentity();
    }

    public static void identityCheck(String name, String num, WACallback<WAResult> callback) {
        WAIUser user = (WAIUser) WAComponentFactory.createComponent("WINGA", "USR");
        if (user == null) {
            LogUtil.e("WA_INTERFACE_3.19.0", WAUserProxy.class.getSimpleName() + "-- " + "WA identityCheck not supported");
            return;
        }
    }
}
