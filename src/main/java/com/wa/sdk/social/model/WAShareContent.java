package com.wa.sdk.social.model;

/**
 * Content shared through WASocialProxy.share.
 */
public abstract class WAShareContent {
}
