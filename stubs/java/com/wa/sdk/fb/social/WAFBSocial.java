package com.wa.sdk.fb.social;

import com.wa.sdk.social.WASocialStandIn;

/**
 * Stand-in for the WA SDK's Facebook social module (see WASocialStandIn).
 */
public class WAFBSocial extends WASocialStandIn {

    public static final int REQUEST_CODE = 0x5C01;

    @Override
    protected String platform() {
        return "FACEBOOK";
    }

    @Override
    protected int requestCode() {
        return REQUEST_CODE;
    }
}
