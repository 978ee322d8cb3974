package com.wa.sdk.track;

import android.content.Context;

import com.wa.sdk.track.model.WAEvent;

import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the WA tracking module (the tracking services can't be had here): an event is
 * printed as one line per channel, with the channel's name and values, or as one "default" line
 * when it names no channel.
 */
public final class WATrackProxy {

    private WATrackProxy() {
    }

    public static void trackEvent(Context context, WAEvent event) {
        if (event.getChannelEventNames().isEmpty()) {
            print("default", event.getDefaultEventName(), event.getDefaultEventValues());
        }
        for (Map.Entry<String, String> channel : event.getChannelEventNames().entrySet()) {
            Map<String, Object> values = event.getChannelEventValues().get(channel.getKey());
            print(channel.getKey(), channel.getValue(), values == null ? event.getDefaultEventValues() : values);
        }
    }

    private static void print(String channel, String eventName, Map<String, Object> values) {
        System.out.println("trackEvent(" + channel + ", " + eventName + ", " + new TreeMap<>(values) + ")");
    }
}
