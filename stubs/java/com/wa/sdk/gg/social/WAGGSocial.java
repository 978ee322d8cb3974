package com.wa.sdk.gg.social;

import com.wa.sdk.social.WASocialStandIn;

/**
 * Stand-in for the WA SDK's Google Play Games social module (see WASocialStandIn).
 */
public class WAGGSocial extends WASocialStandIn {

    public static final int REQUEST_CODE = 0x5D01;

    @Override
    protected String platform() {
        return "GOOGLE";
    }

    @Override
    protected int requestCode() {
        return REQUEST_CODE;
    }
}
