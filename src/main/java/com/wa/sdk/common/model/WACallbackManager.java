package com.wa.sdk.common.model;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

/**
 * Routes an activity result to the handler registered for its request code. A screen started for
 * a result registers its handler first; each registration takes one result.
 */
public final class WACallbackManager {

    public interface CallbackImpl {
        /**
         * Returns true when the result is taken, so that it goes no further.
         */
        boolean onActivityResult(int resultCode, Intent data);
    }

    private static final WACallbackManager INSTANCE = new WACallbackManager();

    private final Map<Integer, CallbackImpl> mCallbacks = new HashMap<>();

    public static WACallbackManager getInstance() {
        return INSTANCE;
    }

    public synchronized void registerCallbackImpl(int requestCode, CallbackImpl callback) {
        mCallbacks.put(requestCode, callback);
    }

    /**
     * Returns false when no handler is registered for requestCode or the handler leaves it.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        CallbackImpl callback;
        synchronized (this) {
            callback = mCallbacks.remove(requestCode);
        }
        return callback != null && callback.onActivityResult(resultCode, data);
    }
}
