package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.share.model.ShareLinkContent;

/**
 * Stand-in for the Facebook SDK's share dialog: starts the share screen with the link.
 */
public class ShareDialog {

    public static final String ACTION_SHARE = "com.facebook.SHARE";

    public static void show(Activity activity, ShareLinkContent content) {
        activity.startActivity(new Intent(ACTION_SHARE, content.getContentUrl()));
    }
}
