package com.wa.sdk.track.model;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the WA tracking module's event: a default name and values, and a name and values
 * per channel.
 */
public class WAEvent {

    private final String mDefaultEventName;
    private final Map<String, Object> mDefaultEventValues;
    private final Map<String, String> mChannelEventNames;
    private final Map<String, Map<String, Object>> mChannelEventValues;

    private WAEvent(Builder builder) {
        mDefaultEventName = builder.mDefaultEventName;
        mDefaultEventValues = builder.mDefaultEventValues;
        mChannelEventNames = builder.mChannelEventNames;
        mChannelEventValues = builder.mChannelEventValues;
    }

    public String getDefaultEventName() {
        return mDefaultEventName;
    }

    public Map<String, Object> getDefaultEventValues() {
        return mDefaultEventValues;
    }

    public Map<String, String> getChannelEventNames() {
        return mChannelEventNames;
    }

    public Map<String, Map<String, Object>> getChannelEventValues() {
        return mChannelEventValues;
    }

    public static class Builder {
        private String mDefaultEventName;
        private final Map<String, Object> mDefaultEventValues = new HashMap<>();
        private final Map<String, String> mChannelEventNames = new LinkedHashMap<>();
        private final Map<String, Map<String, Object>> mChannelEventValues = new HashMap<>();

        public Builder setDefaultEventName(String eventName) {
            mDefaultEventName = eventName;
            return this;
        }

        public Builder addDefaultEventValue(String key, Object value) {
            mDefaultEventValues.put(key, value);
            return this;
        }

        public Builder setChannelEventName(String channel, String eventName) {
            mChannelEventNames.put(channel, eventName);
            return this;
        }

        public Builder setChannelEventValues(String channel, Map<String, Object> values) {
            mChannelEventValues.put(channel, values);
            return this;
        }

        public WAEvent build() {
            return new WAEvent(this);
        }
    }
}
