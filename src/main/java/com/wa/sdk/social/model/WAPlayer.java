package com.wa.sdk.social.model;

/**
 * A player of a platform's game service.
 */
public class WAPlayer {
}
