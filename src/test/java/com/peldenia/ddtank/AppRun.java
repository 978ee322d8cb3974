/*
 * Drives one session through MainActivity's static entry points, idling the main looper after each
 * group so the work those calls queued runs before the next step.
 */
package com.peldenia.ddtank;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.wa.sdk.pay.WAPayProxy;
import com.wa.sdk.pay.model.WASkuDetails;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The README's start command (mvn -B test -Dtest=AppRun): starts MainActivity under Robolectric as
 * Android does (created, started, resumed), then plays a short session from the game's side; each
 * line the game receives is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {

    @Test
    public void run() {
        System.out.println("== MainActivity created, started and resumed");
        // setup() runs create, start and resume; the idle that follows runs the messages those
        // callbacks posted.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();

        System.out.println("== game: init SDK and login; the login screen answers OK");
        MainActivity.sendMessageInitSdk();
        MainActivity.sendMessageLogin("Guest");
        ShadowLooper.idleMainLooper();
        // The login call starts a screen for a result; taking it here and answering RESULT_OK with
        // userId, token, platform and an empty platformToken plays a user completing login.
        Intent login = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(login, Activity.RESULT_OK, new Intent().putExtra("userId", "10001")
                .putExtra("token", "token-1").putExtra("platform", "GUEST").putExtra("platformToken", ""));
        ShadowLooper.idleMainLooper();

        System.out.println("== game: enter game, product details, bound accounts, a tracking event");
        MainActivity.sendMessageGotoGame("{\"roleId\":\"r1\",\"serverId\":\"s1\",\"roleLevel\":3}");
        // The product is added before its details are requested, so the request below names a
        // product the pay proxy already holds.
        WAPayProxy.addProduct(new WASkuDetails("gold_100", "100 gold", "R$ 4,90"));
        MainActivity.requestProductDetails("gold_100");
        MainActivity.queryBindedAccount();
        MainActivity.doSdkTrackEvent("AF", "af_login", "[allKeys]level||[allValues]3");
        // Without this last idle, the work queued by the calls above would not run before the test
        // ends.
        ShadowLooper.idleMainLooper();
    }
}
