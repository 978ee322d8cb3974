/*
 * Holds one account bound to the current user: the platform it belongs to, the user id on that
 * platform, and the mobile number and email. All four values are set once in the constructor and
 * are only read afterwards.
 */
package com.wa.sdk.user.model;

/**
 * An account bound to the current user.
 */
public class WAAccount {

    private final String mPlatform;
    private final String mPlatformUserId;
    private final String mMobile;
    private final String mEmail;

    public WAAccount(String platform, String platformUserId, String mobile, String email) {
        mPlatform = platform;
        mPlatformUserId = platformUserId;
        mMobile = mobile;
        mEmail = email;
    }

    public String getPlatform() {
        return mPlatform;
    }

    public String getPlatformUserId() {
        return mPlatformUserId;
    }

    public String getMobile() {
        return mMobile;
    }

    public String getEmail() {
        return mEmail;
    }
}
