/*
 * Keeps one shared picker that remembers the activity passed to init. Activity results the host
 * forwards are filtered down to this picker's request code, and then either the chosen image URI
 * or the cancel result code is logged.
 */
package com.sdk.common;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

/**
 * Picks an image for the game. Only the picker's own request code is handled.
 */
public class ImagePicker {

    public static final int REQUEST_CODE_PICK_IMAGE = 0x1F01;

    private static final ImagePicker instance = new ImagePicker();
    private Activity mActivity;

    public static ImagePicker getInstance() {
        return instance;
    }

    public void init(Activity activity) {
        mActivity = activity;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns early until init has supplied an activity, and for any other request code, so
        // the host may forward every result here.
        if (requestCode != REQUEST_CODE_PICK_IMAGE || mActivity == null) {
            return;
        }
        if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            Log.d("ImagePicker", "picked " + data.getData());
        } else {
            Log.d("ImagePicker", "pick cancelled: " + resultCode);
        }
    }
}
