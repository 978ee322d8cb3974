/*
 * Shows or hides the entry flow icon by handing the Activity to a WAIApw object that
 * WAComponentFactory makes for "WAAPW" and module "APW".
 */
package com.wa.sdk.apw;

import android.app.Activity;

import com.wa.sdk.common.utils.LogUtil;
import com.wa.sdk.core.WAComponentFactory;

public final class WAApwProxy {

    public static void showEntryFlowIcon(Activity activity) {

        // The factory runs on every call and nothing is kept. A null result is logged, and the
        // call then does nothing.
        WAIApw apw = (WAIApw) WAComponentFactory.createComponent("WAAPW", "APW");
        if (null == apw) {
            LogUtil.e("WA_INTERFACE_3.19.0", "App wall module dose not supported");
            return;
        }
        apw.showEntryFlowIcon(activity);
    }

    public static void hideEntryFlowIcon(Activity activity) {

        WAIApw apw = (WAIApw) WAComponentFactory.createComponent("WAAPW", "APW");
        if (null == apw) {
            LogUtil.e("WA_INTERFACE_3.19.0", "App wall module dose not supported");
            return;
        }
        apw.hideEntryFlowIcon(activity);
    }
}
