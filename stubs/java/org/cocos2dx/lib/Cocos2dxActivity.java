package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the Cocos2d-x engine's base activity (the engine is not part of this project).
 * There is no GL thread here: runOnGLThread runs the task on the UI thread.
 */
public class Cocos2dxActivity extends Activity {

    /** Theme of the engine's text-edit dialog; the game sets it before onCreate. */
    protected int editDialogStyle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Cocos2dxHelper.init(this);
    }

    public void runOnGLThread(Runnable runnable) {
        runOnUiThread(runnable);
    }
}
