package com.wa.sdk.user.model;

/**
 * Account information of a platform user.
 */
public class WAUser {
}
