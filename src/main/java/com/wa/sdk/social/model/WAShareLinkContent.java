/*
 * Immutable share content made only through its nested Builder. The setters chain, and build
 * copies the four values into final fields. Values that are never set stay null, and one Builder
 * can produce several objects, because each build call makes a new instance.
 */
package com.wa.sdk.social.model;

import android.net.Uri;

/**
 * A link to share, with its title, description and image.
 */
public class WAShareLinkContent extends WAShareContent {

    private final String mContentTitle;
    private final String mContentDescription;
    private final Uri mContentUri;
    private final Uri mImageUri;

    /**
     * Private, so instances come only from Builder.build; changing the builder afterwards does not
     * alter an object already built.
     */
    private WAShareLinkContent(Builder builder) {
        mContentTitle = builder.mContentTitle;
        mContentDescription = builder.mContentDescription;
        mContentUri = builder.mContentUri;
        mImageUri = builder.mImageUri;
    }

    public String getContentTitle() {
        return mContentTitle;
    }

    public String getContentDescription() {
        return mContentDescription;
    }

    public Uri getContentUri() {
        return mContentUri;
    }

    public Uri getImageUri() {
        return mImageUri;
    }

    /**
     * Every setter is optional, and build does no checks, so content with no URI or no title is
     * accepted.
     */
    public static class Builder {
        private String mContentTitle;
        private String mContentDescription;
        private Uri mContentUri;
        private Uri mImageUri;

        public Builder setContentTitle(String contentTitle) {
            mContentTitle = contentTitle;
            return this;
        }

        public Builder setContentDescription(String contentDescription) {
            mContentDescription = contentDescription;
            return this;
        }

        public Builder setContentUri(Uri contentUri) {
            mContentUri = contentUri;
            return this;
        }

        public Builder setImageUri(Uri imageUri) {
            mImageUri = imageUri;
            return this;
        }

        public WAShareLinkContent build() {
            return new WAShareLinkContent(this);
        }
    }
}
