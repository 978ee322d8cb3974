package com.wa.sdk.user.model;

/**
 * The player's answer on the game review screen.
 */
public interface WAGameReviewCallback {

    void onReviewComplete();

    void onReject();

    void onOpenAiHelp();

    void onError(int code, String errMsg);
}
