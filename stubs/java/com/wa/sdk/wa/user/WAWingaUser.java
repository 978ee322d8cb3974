/*
 * Keeps the whole user state in the WAConfig login SharedPreferences. A login with no stored token
 * makes a guest session from the client id, and logout removes only the token key. Each screen
 * call registers its handler for the request code with WACallbackManager before starting the
 * Intent ACTION_PREFIX plus the screen name. Bound accounts are one JSON object keyed by platform,
 * written by bind and unbind results and read by queryBoundAccount and isBoundPlatformAccount.
 * clearLoginCache and both delete-account paths wipe the whole preferences file, including bound
 * accounts and the real-name flag.
 */
package com.wa.sdk.wa.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.wa.sdk.common.WAConfig;
import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.model.WACallbackManager;
import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.common.utils.LogUtil;
import com.wa.sdk.core.WASdkProperties;
import com.wa.sdk.user.WAIUser;
import com.wa.sdk.user.model.WAAccount;
import com.wa.sdk.user.model.WAAccountCallback;
import com.wa.sdk.user.model.WAAccountResult;
import com.wa.sdk.user.model.WABindCallback;
import com.wa.sdk.user.model.WABindResult;
import com.wa.sdk.user.model.WACertificationInfo;
import com.wa.sdk.user.model.WADeleteResult;
import com.wa.sdk.user.model.WAGameReviewCallback;
import com.wa.sdk.user.model.WALoginResult;
import com.wa.sdk.user.model.WAShortUrlResult;
import com.wa.sdk.user.model.WAUser;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the WA SDK's WINGA user module (its account service can't be had here). A guest
 * login makes a session from the client id; the login, account manager, bind, delete-account,
 * game-review and notice screens are Intents started for a result, whose handling is registered
 * with WACallbackManager. The session and the bound accounts are kept in the WAConfig login
 * preferences. Result extras: userId, token, platform, platformUserId, platformToken (a login or
 * switch), accessToken, mobile, email (a binding), action = switch, bind, unbind or realName (the
 * account manager).
 */
public class WAWingaUser implements WAIUser {

    public static final int REQUEST_CODE_LOGIN = 0x5A01;
    public static final int REQUEST_CODE_ACCOUNT_MANAGER = 0x5A02;
    public static final int REQUEST_CODE_BIND = 0x5A03;
    public static final int REQUEST_CODE_DELETE_ACCOUNT = 0x5A04;
    public static final int REQUEST_CODE_GAME_REVIEW = 0x5A05;
    public static final int REQUEST_CODE_NOTICE = 0x5A06;
    public static final String ACTION_PREFIX = "com.wa.sdk.wa.";

    private static final String TAG = "WAWingaUser";
    private static final String SP_KEY_BOUND_ACCOUNTS = "wa_sdk_bound_accounts";
    private static final String SP_KEY_REAL_NAME = "wa_sdk_real_name_verified";

    private static SharedPreferences prefs() {
        return WASdkProperties.getInstance().getApplicationContext()
                .getSharedPreferences(WAConfig.SHARE_PRE_LOGIN_CONFIG, Context.MODE_PRIVATE);
    }

    private static boolean isLogin() {
        return prefs().contains(WAConfig.SP_KEY_LOGIN_WA_TOKEN);
    }

    private static WALoginResult saveSession(String userId, String token, String platform, String platformUserId,
                                             String platformToken) {
        prefs().edit().putString(WAConfig.SP_KEY_LOGIN_WA_USER_ID, userId)
                .putString(WAConfig.SP_KEY_LOGIN_WA_TOKEN, token)
                .putString(WAConfig.SP_KEY_LOGIN_PLATFORM, platform)
                .putString(WAConfig.SP_KEY_LOGIN_PLATFORM_USER_ID, platformUserId)
                .putString(WAConfig.SP_KEY_LOGIN_PLATFORM_TOKEN, platformToken).apply();
        return new WALoginResult(200, "Login success", userId, token, platform, platformUserId, platformToken);
    }

    private static WALoginResult sessionFrom(Intent data) {
        return saveSession(data.getStringExtra("userId"), data.getStringExtra("token"),
                data.getStringExtra("platform"), data.getStringExtra("platformUserId"),
                data.getStringExtra("platformToken"));
    }

    private static JSONObject boundAccounts() {
        try {
            return new JSONObject(prefs().getString(SP_KEY_BOUND_ACCOUNTS, "{}"));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    /** Stores (bind) or removes (unbind) the platform account of the result extras. */
    private static WABindResult updateBound(boolean bind, Intent data) {
        String platform = data.getStringExtra("platform");
        WABindResult result = new WABindResult(200, bind ? "Bind success" : "Unbind success", platform,
                data.getStringExtra("platformUserId"), data.getStringExtra("accessToken"),
                data.getStringExtra("mobile"), data.getStringExtra("email"));
        JSONObject bound = boundAccounts();
        try {
            if (bind) {
                bound.put(platform, new JSONObject().put("platformUserId", result.getPlatformUserId())
                        .put("mobile", result.getMobile()).put("email", result.getEmail()));
            } else {
                bound.remove(platform);
            }
        } catch (JSONException e) {
            LogUtil.e(TAG, LogUtil.getStackTrace(e));
        }
        prefs().edit().putString(SP_KEY_BOUND_ACCOUNTS, bound.toString()).apply();
        return result;
    }

    private static void startScreen(Activity activity, String screen, int requestCode, Intent extras,
                                    WACallbackManager.CallbackImpl handler) {
        WACallbackManager.getInstance().registerCallbackImpl(requestCode, handler);
        activity.startActivityForResult(new Intent(ACTION_PREFIX + screen).putExtras(extras), requestCode);
    }

    /** Makes a screen's answer from its result data. */
    private interface ResultOf<T> {
        T from(Intent data);
    }

    /** The usual answer of a screen: OK succeeds with what its data makes, cancel cancels, anything else fails. */
    private static <T> WACallbackManager.CallbackImpl answer(final WACallback<T> callback, final ResultOf<T> result) {
        return (resultCode, data) -> {
            if (resultCode == Activity.RESULT_OK) {
                callback.onSuccess(200, "success", result.from(data));
            } else if (resultCode == Activity.RESULT_CANCELED) {
                callback.onCancel();
            } else {
                callback.onError(400, "error", null, null);
            }
            return true;
        };
    }

    @Override
    public void login(Activity activity, boolean isShowUI, WACallback<WALoginResult> callback, String extInfo) {
        SharedPreferences sp = prefs();
        if (isLogin()) {
            callback.onSuccess(200, "Login success", new WALoginResult(200, "Login success",
                    sp.getString(WAConfig.SP_KEY_LOGIN_WA_USER_ID, ""), sp.getString(WAConfig.SP_KEY_LOGIN_WA_TOKEN, ""),
                    sp.getString(WAConfig.SP_KEY_LOGIN_PLATFORM, ""), sp.getString(WAConfig.SP_KEY_LOGIN_PLATFORM_USER_ID, ""),
                    sp.getString(WAConfig.SP_KEY_LOGIN_PLATFORM_TOKEN, "")));
            return;
        }
        String clientId = WASdkProperties.getInstance().getClientId();
        callback.onSuccess(200, "Login success",
                saveSession("guest_" + clientId, UUID.randomUUID().toString(), "GUEST", clientId, ""));
    }

    @Override
    public void loginUI(Activity activity, boolean delayShow, final WACallback<WALoginResult> callback) {
        startScreen(activity, "LOGIN", REQUEST_CODE_LOGIN, new Intent(), answer(callback, WAWingaUser::sessionFrom));
    }

    @Override
    public void clearLoginCache() {
        prefs().edit().clear().apply();
    }

    @Override
    public void logout() {
        prefs().edit().remove(WAConfig.SP_KEY_LOGIN_WA_TOKEN).apply();
    }

    @Override
    public void logout(Activity activity) {
        logout();
    }

    @Override
    public void bindingAccount(Activity activity, final String mode, String extInfo, final WABindCallback callback) {
        callback.onBindingAccount(mode, extInfo);
        startScreen(activity, "BIND_ACCOUNT", REQUEST_CODE_BIND, new Intent().putExtra("platform", mode),
                answer(callback, data -> updateBound(true, data.putExtra("platform", mode))));
    }

    @Override
    public void queryBoundAccount(boolean cache, WACallback<WAAccountResult> callback) {
        JSONObject bound = boundAccounts();
        List<WAAccount> accounts = new ArrayList<>();
        for (Iterator<String> it = bound.keys(); it.hasNext(); ) {
            String platform = it.next();
            JSONObject account = bound.optJSONObject(platform);
            accounts.add(new WAAccount(platform, account.optString("platformUserId"), account.optString("mobile"),
                    account.optString("email")));
        }
        callback.onSuccess(200, "Query success", new WAAccountResult(200, "Query success", accounts));
    }

    @Override
    public void unBindAccount(String mode, String platformUserId, WACallback<WAResult> callback) {
        if (!boundAccounts().has(mode)) {
            callback.onError(400, "Account not bound: " + mode, null, null);
            return;
        }
        updateBound(false, new Intent().putExtra("platform", mode).putExtra("platformUserId", platformUserId));
        callback.onSuccess(200, "Unbind success", new WAResult(200, "Unbind success"));
    }

    @Override
    public void switchAccount(Activity activity, WACallback<WALoginResult> callback) {
        loginUI(activity, false, callback);
    }

    @Override
    public void createNewAccount(WACallback<WALoginResult> callback) {
        callback.onSuccess(200, "Login success", saveSession(UUID.randomUUID().toString(),
                UUID.randomUUID().toString(), "WINGA", "", ""));
    }

    @Override
    public void openAccountManager(Activity activity, final WAAccountCallback callback) {
        startScreen(activity, "ACCOUNT_MANAGER", REQUEST_CODE_ACCOUNT_MANAGER, new Intent(), (resultCode, data) -> {
            String action = resultCode == Activity.RESULT_OK && data != null ? data.getStringExtra("action") : null;
            if ("switch".equals(action)) {
                callback.onLoginAccountChanged(sessionFrom(data));
            } else if ("bind".equals(action) || "unbind".equals(action)) {
                boolean bind = "bind".equals(action);
                callback.onBoundAccountChanged(bind, updateBound(bind, data));
            } else if ("realName".equals(action)) {
                prefs().edit().putBoolean(SP_KEY_REAL_NAME, true).apply();
                callback.onRealNameAuthChanged(new WAResult<WACertificationInfo>(200, "Real name verified"));
            }
            return true;
        });
    }

    @Override
    public boolean isBoundPlatformAccount() {
        return boundAccounts().length() > 0;
    }

    @Override
    public void getAccountInfo(Activity activity, WACallback<WAUser> callback) {
        if (isLogin()) {
            callback.onSuccess(200, prefs().getString(WAConfig.SP_KEY_LOGIN_WA_USER_ID, ""), new WAUser());
        } else {
            callback.onError(400, "user not login", null, null);
        }
    }

    @Override
    public void queryLoginUserAuthenticateState(Activity activity, WACallback<Integer> callback) {
        callback.onSuccess(200, "success", prefs().getBoolean(SP_KEY_REAL_NAME, false) ? 1 : 0);
    }

    @Override
    public void setSuspendWindowChangeAccountListener(Activity activity, WACallback<WALoginResult> callback) {
        LogUtil.d(TAG, "setSuspendWindowChangeAccountListener: no suspend window here");
    }

    @Override
    public void setSessionInvalidListener(WACallback<WAResult> callback) {
        LogUtil.d(TAG, "setSessionInvalidListener: sessions end only by logout here");
    }

    @Override
    public void submitRoleData(Activity activity, Map<String, Object> data) {
        System.out.println("submitRoleData(" + data + ")");
    }

    @Override
    public void entryLoginInit(Context context, Intent intent) {
        LogUtil.d(TAG, "entryLoginInit " + intent);
    }

    @Override
    public void getUserCenterNoticeData(Activity activity, WACallback<WAShortUrlResult> callback) {
        callback.onSuccess(200, "success", new WAShortUrlResult());
    }

    @Override
    public void showUserCenterNoticeUI(Activity activity, WACallback<WAShortUrlResult> callback) {
        startScreen(activity, "USER_CENTER_NOTICE", REQUEST_CODE_NOTICE, new Intent(),
                answer(callback, data -> new WAShortUrlResult()));
    }

    @Override
    public void queryUserCertificationInfo(Activity activity, WACallback<WACertificationInfo> callback) {
        if (prefs().getBoolean(SP_KEY_REAL_NAME, false)) {
            callback.onSuccess(200, "success", new WACertificationInfo());
        } else {
            callback.onError(400, "Real name not verified", null, null);
        }
    }

    @Override
    public void openReview(Activity activity, WACallback<Boolean> callback) {
        callback.onError(400, "WINGA has no store review", false, null);
    }

    /** RESULT_OK: reviewed; RESULT_CANCELED: rejected; RESULT_FIRST_USER: feedback chosen. */
    @Override
    public void openGameReview(Activity activity, final WAGameReviewCallback callback) {
        startScreen(activity, "GAME_REVIEW", REQUEST_CODE_GAME_REVIEW, new Intent(), (resultCode, data) -> {
            if (resultCode == Activity.RESULT_OK) {
                callback.onReviewComplete();
            } else if (resultCode == Activity.RESULT_CANCELED) {
                callback.onReject();
            } else if (resultCode == Activity.RESULT_FIRST_USER) {
                callback.onOpenAiHelp();
            } else {
                callback.onError(resultCode, "Game review failed");
            }
            return true;
        });
    }

    @Override
    public void requestDeleteAccountUI(Activity activity, final WACallback<WAResult> callback) {
        startScreen(activity, "DELETE_ACCOUNT", REQUEST_CODE_DELETE_ACCOUNT, new Intent(), answer(callback, data -> {
            clearLoginCache();
            return null;
        }));
    }

    @Override
    public void requestDeleteAccount(WACallback<WADeleteResult> callback) {
        if (!isLogin()) {
            callback.onError(400, "user not login", null, null);
            return;
        }
        clearLoginCache();
        callback.onSuccess(200, "success", new WADeleteResult());
    }

    @Override
    public void cancelRequestDeleteAccount(String deletionId, WACallback<WAResult> callback) {
        callback.onError(400, "No deletion request " + deletionId, null, null);
    }

    @Override
    public boolean canCheckIdentity() {
        return false;
    }
}
