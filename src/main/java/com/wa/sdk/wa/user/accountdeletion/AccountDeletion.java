/*
 * Gates and starts account deletion for the logged-in user, driven by the online client parameter
 * read through WASdkOnlineParameter. Most entry points first call checkDeletionAvailable, which
 * reports a 400 error and stops the call unless the deletion switch is 1 or 2 and the user is
 * logged in. The actual requests go to AccountDeletionService, while startDeletionActivity hands
 * off to WAAccountDeletionActivity and maps its activity result back onto the caller's callback.
 * showLoginReminder shows a blocking dialog on the top activity when reminders are enabled, and
 * canVerifyIdentity only logs state.
 */
package com.wa.sdk.wa.user.accountdeletion;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableStringBuilder;

import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.model.WACallbackManager;
import com.wa.sdk.common.model.WACallbackManagerImpl;
import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.common.utils.LogUtil;
import com.wa.sdk.common.utils.WActivityLifecycleUtil;
import com.wa.sdk.core.WASdkProperties;
import com.wa.sdk.user.model.WADeleteResult;
import com.wa.sdk.wa.R;
import com.wa.sdk.wa.common.utils.SpannableUtils;
import com.wa.sdk.wa.core.WASdkOnlineParameter;
import com.wa.sdk.wa.core.model.WAParameterResult;
import com.wa.sdk.wa.user.WASdkLogin;
import com.wa.sdk.wa.user.deletion.ui.WAAccountDeletionActivity;

/**
 * Singleton, so callers share one instance via getInstance instead of constructing it.
 */
public class AccountDeletion {
    private AccountDeletion() {
    }

    private static AccountDeletion instance;

    public static AccountDeletion getInstance() {
        // Double-checked creation: the outer check skips locking once the instance exists, the
        // inner check stops two threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (AccountDeletion.class) {
                if (instance == null) {
                    instance = new AccountDeletion();
                }
            }
        }
        return instance;
    }

    /**
     * 跳转注销界面
     */
    public void startDeletionActivity(Activity activity, WACallback<WAResult> callback){
        // A true return means deletion is blocked; the error has already been sent to the
        // callback, so nothing else runs.
        if (checkDeletionAvailable(callback)) return;

        int requestCode = WACallbackManagerImpl.RequestCodeOffset.AccountDeletion.toRequestCode();
        // The handler is registered under the fixed AccountDeletion request code before the
        // activity starts, so the matching result can find it. RESULT_OK becomes onSuccess(200),
        // RESULT_CANCELED becomes onCancel, and any other code becomes onError(400).
        WACallbackManager.getInstance().registerCallbackImpl(requestCode, (resultCode, data) -> {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    if (callback != null) callback.onSuccess(200, "success", null);
                    break;
                case Activity.RESULT_CANCELED:
                    if (callback != null) callback.onCancel();
                    break;
                default:
                    if (callback != null) callback.onError(400, "error", null, null);
                    break;
            }
            return false;
        });
        Intent intent = new Intent(activity, WAAccountDeletionActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 注销当前登录用户的账号
     */
    public void deleteAccount(WACallback<WADeleteResult> callback){
        if (checkDeletionAvailable(callback)) return;

        // The login check in checkDeletionAvailable passed, so the user id is taken from the
        // current login session.
        String userId = WASdkLogin.getInstance().getLoginSession().getUserId();
        AccountDeletionService.deleteAccount(userId, callback);
    }

    /**
     * 登录提醒
     */
    public boolean showLoginReminder(String account, WACallback callback){
        WAParameterResult clientParameter = WASdkOnlineParameter.getInstance().getClientParameter();
        int isOpen = clientParameter.getIsOpenAccountDelete();
        int remind = clientParameter.getDeletingAccountRemind();
        // The dialog appears only when the deletion switch is 1 or 2 and the remind flag is
        // exactly 1. For example, isOpen 2 with remind 0 takes the else branch, logs, and returns
        // false.
        if ((isOpen == 1 || isOpen == 2) && remind == 1) {
            final Activity activity = WActivityLifecycleUtil.getInstance().getTopActivity();
            if (activity == null) {
                LogUtil.d("WA_INTERFACE_3.19.0", "账号删除登录提示异常，未找到Activity");
                return false;
            }
            // The account string is inserted into the message text. It is then colored red inside
            // that message so the user sees which account is affected.
            final String alertcontent = activity.getString(R.string.wasdk_ad_login_alertcontent, account);
            final String alerttitle = activity.getString(R.string.wasdk_ad_login_alerttitle);
            final String goonlogin = activity.getString(R.string.wasdk_ad_login_goonlogin);
            final String cancellogin = activity.getString(R.string.wasdk_ad_login_cancellogin);
            // The dialog is built on the UI thread because this method may be called from another
            // thread. The method returns true as soon as the work is queued, before the user
            // answers.
            activity.runOnUiThread(() -> {
                SpannableStringBuilder sTitle = SpannableUtils.onlySpan(alerttitle)
                        .Color(alerttitle, Color.BLACK)
                        .get();
                SpannableStringBuilder sContent = SpannableUtils.onlySpan(alertcontent)
                        .Color(alertcontent, Color.BLACK)
                        .Color(account, Color.RED)
                        .get();
                SpannableStringBuilder sOK = SpannableUtils.onlySpan(goonlogin)
                        .Color(goonlogin, Color.BLUE)
                        .get();
                SpannableStringBuilder sCancel = SpannableUtils.onlySpan(cancellogin)
                        .Color(cancellogin, Color.GRAY)
                        .get();
                new AlertDialog.Builder(activity, R.style.Theme_AppCompat_Light_Dialog_Alert)
                        .setTitle(alerttitle)
                        .setMessage(sContent)
                        .setCancelable(false)
                        .setPositiveButton(sOK, (dialog, which) -> {
                            if (callback != null) callback.onSuccess(200, null, null);
                        })
                        .setNegativeButton(sCancel, (dialog, which) -> {
                            if (callback != null) callback.onCancel();
                        })
                        .show();
            });
            return true;
        } else {
            LogUtil.d("WA_INTERFACE_3.19.0", "账号删除：未开启登录提醒 isOpen:" + isOpen + ",remind:" + remind);
            return false;
        }
    }

    /**
     * 手动注销
     */
    public void deleteAccountWithToken(String token, WACallback<WAResult> callback) {
        WAParameterResult clientParameter = WASdkOnlineParameter.getInstance().getClientParameter();
        int isOpen = clientParameter.getIsOpenAccountDelete();
        // Only the deletion switch is checked here, not login state, because the token is passed
        // to the service directly.
        if ((isOpen == 1 || isOpen == 2)) {
            AccountDeletionService.deleteAccountWithToken(token, callback);
        } else {
            if (callback != null) callback.onError(400, "account deletion function is close", null, null);
        }
    }


    /**
     * 判断是否可以进行身份验证
     * @return 始终返回false，仅输出相关参数日志
     */
    public boolean canVerifyIdentity() {
        // Every path returns false. When logged in, it logs the switch, the loginRna value and the
        // real-name status of the session.
        if (!WASdkProperties.getInstance().isLogin()) {
            LogUtil.d("WA_INTERFACE_3.19.0", "可否身份验证:false,未登录");
            return false;
        }

        WAParameterResult clientParameter = WASdkOnlineParameter.getInstance().getClientParameter();

        LogUtil.d("WA_INTERFACE_3.19.0", "可否身份验证:false"+
                "\nisOpenAccountDelete:" + clientParameter.getIsOpenAccountDelete() +
                "\nloginRna:" + clientParameter.getLoginRna() +
                "\nrealNameStatus:" + WASdkLogin.getInstance().getLoginSession().getUserRealNameStatus()
        );
        return false;
    }

    /**
     * 身份验证,验证结果通过回调返回
     */
    public void submitDeletionVerification(String userName, String identify, WACallback<WAResult> callback){
        // Sends the verification straight to the service with no switch or login check.
        AccountDeletionService.submitVerification(userName, identify, callback);
    }

    private <T> boolean checkDeletionAvailable(WACallback<T> callback) {
        int isOpen = WASdkOnlineParameter.getInstance().getClientParameter().getIsOpenAccountDelete();
        // The switch is checked before login. If both fail, the callback gets "account deletion
        // function is close" and never "user not login".
        if (isOpen != 1 && isOpen != 2) {
            if (callback != null) callback.onError(400, "account deletion function is close", null, null);
            return true;
        }

        if (!WASdkProperties.getInstance().isLogin()) {
            if (callback != null) callback.onError(400, "user not login", null, null);
            return true;
        }

        return false;
    }

}
