package com.peldenia.ddtank;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import utils.common.AppHelper;

/**
 * What the tests share: starting MainActivity as Android does, reading what the game side receives
 * (the native and Lua stand-ins print it on System.out), and answering a screen the app started
 * for a result, as its user would.
 */
public final class GameTestSupport {

    private GameTestSupport() {
    }

    /** MainActivity created, started and resumed, with its queued messages handled. */
    public static MainActivity start() {
        // the loading dialog is a process-wide singleton: drop one left by an earlier test's app
        AppHelper.getInstance().hideLoading();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** MainActivity started, its notification permission request left unanswered. */
    public static MainActivity startPastPermissionRequest() {
        MainActivity activity = start();
        shadowOf(activity).getNextStartedActivityForResult();
        return activity;
    }

    /** Runs the action, handles the messages it queued, and returns what was printed meanwhile. */
    public static String printed(Runnable action) {
        PrintStream original = System.out;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        System.setOut(new PrintStream(captured, true));
        try {
            action.run();
            ShadowLooper.idleMainLooper();
        } finally {
            System.setOut(original);
        }
        return new String(captured.toByteArray(), StandardCharsets.UTF_8);
    }

    /** Answers the last screen started for a result with resultCode and data. */
    public static Intent answer(Activity activity, int resultCode, Intent data) {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(started.intent, resultCode, data);
        ShadowLooper.idleMainLooper();
        return started.intent;
    }
}
