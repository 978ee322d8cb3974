package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Stand-in for the Facebook SDK's login: the login screen is an Intent started for a result; its
 * extras "access_token" and "user_id" make the LoginResult.
 */
public class LoginManager {

    public static final int REQUEST_CODE_LOGIN = 0xFB01;
    public static final String ACTION_LOGIN = "com.facebook.LOGIN";

    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        ((CallbackManager.Impl) callbackManager).registerCallback(REQUEST_CODE_LOGIN,
                new CallbackManager.ResultHandler() {
                    @Override
                    public void onResult(int resultCode, Intent data) {
                        if (resultCode == Activity.RESULT_CANCELED) {
                            callback.onCancel();
                        } else if (resultCode != Activity.RESULT_OK || data == null || data.getStringExtra("access_token") == null) {
                            callback.onError(new FacebookException("Login failed: " + resultCode));
                        } else {
                            AccessToken token = new AccessToken(data.getStringExtra("access_token"), data.getStringExtra("user_id"));
                            AccessToken.setCurrentAccessToken(token);
                            callback.onSuccess(new LoginResult(token));
                        }
                    }
                });
    }

    /**
     * In this stub the login is a plain Intent with action ACTION_LOGIN started for
     * REQUEST_CODE_LOGIN, whereas the Facebook SDK starts its own login activity or browser flow.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(ACTION_LOGIN).putStringArrayListExtra("permissions", new ArrayList<>(permissions));
        activity.startActivityForResult(intent, REQUEST_CODE_LOGIN);
    }
}
