package com.wa.sdk.apw;

import android.app.Activity;

/**
 * The app-wall (APW) component, reached through WAApwProxy.
 */
public interface WAIApw {

    void showEntryFlowIcon(Activity activity);

    void hideEntryFlowIcon(Activity activity);
}
