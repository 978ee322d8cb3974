package com.facebook.share.model;

/**
 * Stand-in for the Facebook SDK's game request.
 */
public class GameRequestContent {

    private final String mTitle;
    private final String mMessage;
    private final String mData;
    private final String mTo;

    private GameRequestContent(Builder builder) {
        mTitle = builder.mTitle;
        mMessage = builder.mMessage;
        mData = builder.mData;
        mTo = builder.mTo;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getMessage() {
        return mMessage;
    }

    public String getData() {
        return mData;
    }

    public String getTo() {
        return mTo;
    }

    /**
     * Keeps only title, message, data and to; the Facebook SDK's builder also takes recipients,
     * action type, object id and filters.
     */
    public static class Builder {
        private String mTitle;
        private String mMessage;
        private String mData;
        private String mTo;

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder setMessage(String message) {
            mMessage = message;
            return this;
        }

        public Builder setData(String data) {
            mData = data;
            return this;
        }

        public Builder setTo(String to) {
            mTo = to;
            return this;
        }

        public GameRequestContent build() {
            return new GameRequestContent(this);
        }
    }
}
