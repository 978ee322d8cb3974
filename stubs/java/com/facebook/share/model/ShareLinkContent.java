package com.facebook.share.model;

import android.net.Uri;

/**
 * Stand-in for the Facebook SDK's shared link.
 */
public class ShareLinkContent {

    private final Uri mContentUrl;

    private ShareLinkContent(Uri contentUrl) {
        mContentUrl = contentUrl;
    }

    public Uri getContentUrl() {
        return mContentUrl;
    }

    /**
     * Keeps only the URL; the SDK's builder also takes quote and hashtag.
     */
    public static class Builder {
        private Uri mContentUrl;

        public Builder setContentUrl(Uri contentUrl) {
            mContentUrl = contentUrl;
            return this;
        }

        public ShareLinkContent build() {
            return new ShareLinkContent(mContentUrl);
        }
    }
}
