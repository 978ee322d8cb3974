package com.wa.sdk.wa;

/**
 * Stand-in for the WA SDK's WINGA module version, read by HttpTask through reflection to fill and
 * sign each request's sdkVer: the SDK interface's version, as its log tag WA_INTERFACE_3.19.0 carries.
 */
public class WASdkVersion {
    public static final String SDK_VER = "3.19.0";
}
