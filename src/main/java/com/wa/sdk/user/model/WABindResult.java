/*
 * Carries the outcome of binding or unbinding a platform account: the WAResult code and message
 * plus the platform, the user id and access token on it, and the mobile and email. Every field is
 * final and set only in the constructor.
 */
package com.wa.sdk.user.model;

import com.wa.sdk.common.model.WAResult;

/**
 * A platform account bound to, or unbound from, the current user.
 */
public class WABindResult extends WAResult {

    private final String mPlatform;
    private final String mPlatformUserId;
    private final String mAccessToken;
    private final String mMobile;
    private final String mEmail;

    public WABindResult(int code, String message, String platform, String platformUserId, String accessToken,
                        String mobile, String email) {
        super(code, message);
        mPlatform = platform;
        mPlatformUserId = platformUserId;
        mAccessToken = accessToken;
        mMobile = mobile;
        mEmail = email;
    }

    public String getPlatform() {
        return mPlatform;
    }

    public String getPlatformUserId() {
        return mPlatformUserId;
    }

    public String getAccessToken() {
        return mAccessToken;
    }

    public String getMobile() {
        return mMobile;
    }

    public String getEmail() {
        return mEmail;
    }

    @Override
    public String toString() {
        // Leaves the access token out, so logging a result never prints it; mobile and email are
        // included.
        return "WABindResult{code=" + getCode() + ", message='" + getMessage() + "', platform='" + mPlatform
                + "', platformUserId='" + mPlatformUserId + "', mobile='" + mMobile + "', email='" + mEmail + "'}";
    }
}
