package com.wa.sdk.apw;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Stand-in for the WA SDK's app-wall module: its entry icon is a small placeholder view (the
 * app's icon) on the activity.
 */
public class WAAppWall implements WAIApw {

    public static final String ICON_TAG = "wa_apw_icon";

    @Override
    public void showEntryFlowIcon(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content.findViewWithTag(ICON_TAG) == null) {
            ImageView icon = new ImageView(activity);
            icon.setTag(ICON_TAG);
            icon.setImageResource(activity.getApplicationInfo().icon);
            content.addView(icon, new FrameLayout.LayoutParams(96, 96));
        }
    }

    @Override
    public void hideEntryFlowIcon(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        View icon = content.findViewWithTag(ICON_TAG);
        if (icon != null) {
            content.removeView(icon);
        }
    }
}
