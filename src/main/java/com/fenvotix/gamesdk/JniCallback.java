/*
 * Declares static native methods that Java code calls to hand SDK outcomes back to the game's
 * native side; most take a success flag, and some add strings such as ids, tokens or details.
 */
package com.fenvotix.gamesdk;

/**
 * Answers to the native game, implemented by its native library.
 */
public class JniCallback {

    /**
     * Calling any of these before the native library has been loaded throws UnsatisfiedLinkError.
     */
    public static native void nativeLoginCallback(boolean success, String userId, String token, String platformToken);

    public static native void nativeLogoutSdkCallback(boolean success);

    public static native void nativePayCallback(boolean success);

    public static native void nativeGetProductDetailsCallback(boolean success, String productDetails);

    public static native void nativeBindingToPlatformCallback(boolean success, String info);

    public static native void nativeSwitchAccountCallback();

    public static native void nativeQueryBindedAccountCallback(boolean success, String accounts);

    public static native void nativeUnBindAccountCallback(boolean success);
}
