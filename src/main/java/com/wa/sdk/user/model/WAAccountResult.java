/*
 * Pairs a WAResult code and message with the bound accounts; the list is kept and returned exactly
 * as passed, not copied.
 */
package com.wa.sdk.user.model;

import com.wa.sdk.common.model.WAResult;

import java.util.List;

/**
 * The accounts bound to the current user.
 */
public class WAAccountResult extends WAResult {

    private final List<WAAccount> mAccounts;

    public WAAccountResult(int code, String message, List<WAAccount> accounts) {
        super(code, message);
        mAccounts = accounts;
    }

    public List<WAAccount> getAccounts() {
        return mAccounts;
    }
}
