/*
 * Receives account-manager changes: a new login, a bind or unbind with its success flag, and
 * real-name authentication results.
 */
package com.wa.sdk.user.model;

import com.wa.sdk.common.model.WAResult;

/**
 * Changes made in the account manager.
 */
public interface WAAccountCallback {

    void onLoginAccountChanged(WALoginResult loginResult);

    void onBoundAccountChanged(boolean success, WABindResult bindResult);

    void onRealNameAuthChanged(WAResult<WACertificationInfo> authResult);
}
