/*
 * Bridges the Facebook SDK to the Cocos2d-x game. init must run first, with a Cocos2dxActivity: it
 * creates the CallbackManager and registers the login and game-request callbacks. The activity
 * must forward onActivityResult here for those callbacks to fire. Successful results are posted to
 * the GL thread and handed to the native methods. The other static methods start login, link
 * sharing, game requests and request deletion on the stored activity, and setAnalysicSoruceURL
 * keeps a launch URI's query parameters as a string.
 */
package com.sdk.common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;

import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.cocos2dx.lib.Cocos2dxActivity;

public class FacebookSocialService {

    private static String mAccessTokenString = "";
    private static String mUserIdString = "";
    private static String mAnalysicSourceURL = "";
    public static boolean isFacebookLogin;

    /**
     * A strong static reference, replaced on each init. The callbacks cast it to Cocos2dxActivity,
     * so a different activity type would make a successful login or request throw
     * ClassCastException.
     */
    private static Activity _gameActivity;

    private static CallbackManager callbackManager;
    private static GameRequestDialog gameRequestDialog;

    public static void init(Activity gameActivity) {
        mAccessTokenString = "";
        mUserIdString = "";
        mAnalysicSourceURL = "";
        _gameActivity = gameActivity;

        // sdkInitialize runs only once per process, even if init is called again.
        if (!FacebookSdk.isInitialized()) {
            FacebookSdk.sdkInitialize(_gameActivity.getApplicationContext());
        }
        callbackManager = CallbackManager.Factory.create();

        //////////////////
        //  request
        ///////////////////////////////////
        gameRequestDialog = new GameRequestDialog(_gameActivity);
        // Results reach this callback only through callbackManager, which is fed by
        // onActivityResult.
        gameRequestDialog.registerCallback(
                callbackManager,
                new FacebookCallback<GameRequestDialog.Result>()
                {
                    public void onSuccess(final GameRequestDialog.Result result)
                    {
                        ((Cocos2dxActivity) _gameActivity).runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                // Builds one flat string for native code. For example, id "7" with
                                // recipients "a" and "b" gives "request_id='7',[0]='a',[1]='b',".
                                String id = result.getRequestId();
                                String info = "";
                                info += String.format("request_id='%s',", id);
                                List<String> recipients = result.getRequestRecipients();
                                for (int i = 0; i < recipients.size(); i++) {
                                    info += String.format("[%d]='%s',", i, recipients.get(i));
                                }
                                nativeSendRequestCallback(info);
                            }
                        });
                    }
                    public void onCancel()
                    {
                        Log.d("", "Canceled");
                    }
                    public void onError(FacebookException error)
                    {
                        Log.d("", String.format("Error: %s", error.toString()));
                    }
                });

        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(final LoginResult loginResult) {
                        ((Cocos2dxActivity) _gameActivity).runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                // Runs on the GL thread so native code receives the token and user
                                // id on the thread it renders on.
                                nativeGetAccessTokenAndUserId(loginResult.getAccessToken().getToken(), loginResult.getAccessToken().getUserId());
                            }
                        });
                    }
                    @Override
                    public void onCancel() {
                        Log.d("LoginManager", "onCancel");
                    }
                    @Override
                    public void onError(FacebookException exception) {
                        Log.d("LoginManager", exception.getMessage());
                    }
                });
    }

    /**
     * Example: a URI with query ?src=ad&c=2 becomes "src='ad',c='2',". A null URI keeps the
     * previous value, and a URI without a query stores "". A repeated parameter name contributes
     * only its first value.
     */
    public static void setAnalysicSoruceURL(Uri uri) {
        if (uri != null) {
            String info = "";
            Set<String> queryParameterNames = uri.getQueryParameterNames();
            for (String type : queryParameterNames) {
                info += String.format("%s='%s',", type, uri.getQueryParameter(type));
            }
            mAnalysicSourceURL = info;
        }
    }
    public static String getAnalysicSoruceURL() { return mAnalysicSourceURL; }

    public static void getAccessTokenAndUserId() {
        isFacebookLogin = true;
        // Only starts the login flow. The outcome arrives later in the LoginManager callback
        // registered by init, once onActivityResult is forwarded.
        LoginManager.getInstance().logInWithReadPermissions(_gameActivity, Arrays.asList("public_profile", "user_friends", "email"));
    }

    public static native void nativeGetAccessTokenAndUserId(String accessToken, String userId);
    public static native void nativeSendRequestCallback(String info);
    /**
     * init must have run first, or callbackManager is still null here.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    public static void sharing(SDKSharingVO vo) {
        doSdkSharing(vo._link, vo._name, vo._caption, vo._description, vo._picture);
    }

    /**
     * The shared content carries only the link URL parsed from link. The other parameters do not
     * reach the dialog.
     */
    public static void doSdkSharing(String link, String sharingName, String captionName, String descriptionName, String picture) {
        ShareLinkContent content = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(link))
                .build();
        ShareDialog.show(_gameActivity, content);
    }

    public static void sendRequest(String to, String message, String title, String data)
    {
        // Null data becomes "", and a null or empty message or title falls back to "Gunny", so the
        // builder always gets non-null text.
        String dataTmp = data == null ? "" : data;
        String messageTmp = (message == null || message.equals("")) ? "Gunny" : message;
        String titleTmp = (title == null || title.equals("")) ? "Gunny" : title;

        GameRequestContent content = new GameRequestContent.Builder()
                .setTitle(titleTmp)
                .setMessage(messageTmp)
                .setData(dataTmp)
                .setTo(to)
                .build();
        GameRequestDialog.show(_gameActivity, content);
    }

    public static void deleteRequest(String requestID)
    {
        Bundle parameters = new Bundle();
        // Sends an HTTP DELETE on the Graph path equal to the request id, using the current access
        // token. The completion callback does nothing with the response.
        GraphRequest request = new GraphRequest(AccessToken.getCurrentAccessToken(), requestID, parameters, HttpMethod.DELETE, new GraphRequest.Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
            }
        });
        request.executeAsync();
    }
}
