package com.wa.sdk;

/**
 * Activity analytics of a common component.
 */
public class WAActivityAnalytics {
}
