/*
 * Declares a platform's user account features: login with or without UI, logout, account binding
 * and unbinding, switching and creating accounts, deletion requests, certification and review
 * prompts, role data submission, and listeners for account changes and session loss. Results come
 * back through WACallback or one of the dedicated callback types. The two boolean methods,
 * isBoundPlatformAccount and canCheckIdentity, answer directly.
 */
package com.wa.sdk.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.model.WAResult;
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

/**
 * A platform's user (USR) component, reached through WAUserProxy.
 */
public interface WAIUser {

    void login(Activity activity, boolean isShowUI, WACallback<WALoginResult> callback, String extInfo);

    void loginUI(Activity activity, boolean delayShow, WACallback<WALoginResult> callback);

    void clearLoginCache();

    /**
     * Of the two logout overloads, this one takes no Activity and neither gives a result.
     */
    void logout();

    void logout(Activity activity);

    void bindingAccount(Activity activity, String mode, String extInfo, WABindCallback callback);

    void queryBoundAccount(boolean cache, WACallback<WAAccountResult> callback);

    void unBindAccount(String mode, String platformUserId, WACallback<WAResult> callback);

    void switchAccount(Activity activity, WACallback<WALoginResult> callback);

    void createNewAccount(WACallback<WALoginResult> callback);

    void openAccountManager(Activity activity, WAAccountCallback callback);

    boolean isBoundPlatformAccount();

    void getAccountInfo(Activity activity, WACallback<WAUser> callback);

    void queryLoginUserAuthenticateState(Activity activity, WACallback<Integer> callback);

    void setSuspendWindowChangeAccountListener(Activity activity, WACallback<WALoginResult> callback);

    void setSessionInvalidListener(WACallback<WAResult> callback);

    void submitRoleData(Activity activity, Map<String, Object> data);

    /**
     * Takes a Context rather than an Activity, unlike most calls here.
     */
    void entryLoginInit(Context context, Intent intent);

    void getUserCenterNoticeData(Activity activity, WACallback<WAShortUrlResult> callback);

    void showUserCenterNoticeUI(Activity activity, WACallback<WAShortUrlResult> callback);

    void queryUserCertificationInfo(Activity activity, WACallback<WACertificationInfo> callback);

    void openReview(Activity activity, WACallback<Boolean> callback);

    void openGameReview(Activity activity, WAGameReviewCallback callback);

    void requestDeleteAccountUI(Activity activity, WACallback<WAResult> callback);

    /**
     * This request answers with a WADeleteResult, while requestDeleteAccountUI answers with a
     * plain WAResult.
     */
    void requestDeleteAccount(WACallback<WADeleteResult> callback);

    void cancelRequestDeleteAccount(String deletionId, WACallback<WAResult> callback);

    boolean canCheckIdentity();
}
