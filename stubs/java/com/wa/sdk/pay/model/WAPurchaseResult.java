package com.wa.sdk.pay.model;

import com.wa.sdk.common.model.WAResult;

/**
 * Stand-in for the WA pay module's purchase result.
 */
public class WAPurchaseResult extends WAResult {
}
