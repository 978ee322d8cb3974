package com.wa.sdk.user.model;

import com.wa.sdk.common.model.WACallback;

/**
 * Result of binding an account, with the steps on the way.
 */
public interface WABindCallback extends WACallback<WABindResult> {

    void onBindingAccount(String account, String extra);

    void onLoginAccount(String account);
}
