package com.wa.sdk.common;

/**
 * An activity advertising page of a common component.
 */
public class WAActivityAdPage {
}
