package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.GameRequestContent;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Facebook SDK's game request dialog: the request screen is an Intent started for
 * a result; its extras "request_id" and "recipients" make the Result.
 */
public class GameRequestDialog {

    public static final int REQUEST_CODE_GAME_REQUEST = 0xFB02;
    public static final String ACTION_GAME_REQUEST = "com.facebook.GAME_REQUEST";

    public static class Result {
        private final String mRequestId;
        private final List<String> mRecipients;

        Result(String requestId, List<String> recipients) {
            mRequestId = requestId;
            mRecipients = recipients;
        }

        public String getRequestId() {
            return mRequestId;
        }

        public List<String> getRequestRecipients() {
            return mRecipients;
        }
    }

    /**
     * Ignores the activity, unlike the Facebook SDK, whose dialog keeps it as the host for its
     * instance show method.
     */
    public GameRequestDialog(Activity activity) {
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Result> callback) {
        ((CallbackManager.Impl) callbackManager).registerCallback(REQUEST_CODE_GAME_REQUEST,
                new CallbackManager.ResultHandler() {
                    @Override
                    public void onResult(int resultCode, Intent data) {
                        if (resultCode == Activity.RESULT_CANCELED) {
                            callback.onCancel();
                        } else if (resultCode != Activity.RESULT_OK || data == null) {
                            callback.onError(new FacebookException("Game request failed: " + resultCode));
                        } else {
                            ArrayList<String> recipients = data.getStringArrayListExtra("recipients");
                            callback.onSuccess(new Result(data.getStringExtra("request_id"),
                                    recipients == null ? new ArrayList<String>() : recipients));
                        }
                    }
                });
    }

    /**
     * Starts a plain Intent with action ACTION_GAME_REQUEST, whereas the Facebook SDK opens its
     * own request dialog.
     */
    public static void show(Activity activity, GameRequestContent content) {
        Intent intent = new Intent(ACTION_GAME_REQUEST)
                .putExtra("title", content.getTitle())
                .putExtra("message", content.getMessage())
                .putExtra("data", content.getData())
                .putExtra("to", content.getTo());
        activity.startActivityForResult(intent, REQUEST_CODE_GAME_REQUEST);
    }
}
