/*
 * Carries the user that a login or account switch signed in: the WAResult code and message, the
 * user id and its token, and the platform with its own user id and token. All five values are
 * final and set only in the constructor.
 */
package com.wa.sdk.user.model;

import com.wa.sdk.common.model.WAResult;

/**
 * The user that a login or account switch signed in.
 */
public class WALoginResult extends WAResult {

    private final String mUserId;
    private final String mToken;
    private final String mPlatform;
    private final String mPlatformUserId;
    private final String mPlatformToken;

    public WALoginResult(int code, String message, String userId, String token, String platform,
                         String platformUserId, String platformToken) {
        super(code, message);
        mUserId = userId;
        mToken = token;
        mPlatform = platform;
        mPlatformUserId = platformUserId;
        mPlatformToken = platformToken;
    }

    public String getUserId() {
        return mUserId;
    }

    public String getToken() {
        return mToken;
    }

    public String getPlatform() {
        return mPlatform;
    }

    public String getPlatformUserId() {
        return mPlatformUserId;
    }

    public String getPlatformToken() {
        return mPlatformToken;
    }

    @Override
    public String toString() {
        // Prints the code, message, user id, platform and platform user id, but neither token.
        return "WALoginResult{code=" + getCode() + ", message='" + getMessage() + "', userId='" + mUserId
                + "', platform='" + mPlatform + "', platformUserId='" + mPlatformUserId + "'}";
    }
}
