/*
 * Exercises the pay flow: products registered with WAPayProxy.addProduct are listed by
 * requestProductDetails, and sendMessageAsynPay opens the ACTION_PAY screen for a known product.
 * Pay calls that come too soon after the previous one are dropped, so pay waits first. A buy made
 * before any product query is replayed once the query's answer arrives. Whether a purchase counts
 * as paid is a static switch in WAPayProxy, reset after use.
 */
package com.fenvotix.gamesdk;

import static com.peldenia.ddtank.GameTestSupport.answer;
import static com.peldenia.ddtank.GameTestSupport.printed;
import static com.peldenia.ddtank.GameTestSupport.startPastPermissionRequest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.peldenia.ddtank.MainActivity;
import com.wa.sdk.pay.WAPayProxy;
import com.wa.sdk.pay.model.WASkuDetails;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameSdkPayTest {

    /**
     * Registers a SKU with a made-up title and price; the returned details are compared through
     * their toString.
     */
    private static WASkuDetails product(String sku) {
        WASkuDetails details = new WASkuDetails(sku, "title " + sku, "R$ 1,00");
        WAPayProxy.addProduct(details);
        return details;
    }

    /** Waits past the pay throttle, then pays productId and returns what was printed. */
    private static String pay(String productId) {
        pause();
        return printed(() -> MainActivity.sendMessageAsynPay(productId, "order-" + productId));
    }

    /**
     * 150 ms is the gap the tests rely on to clear the pay throttle; an interrupt fails the test
     * rather than skipping the wait.
     */
    private static void pause() {
        try {
            Thread.sleep(150);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Checks that the last started screen is the pay screen for productId; peek leaves it queued
     * for answer.
     */
    private static Intent payScreen(Activity a, String productId) {
        Intent screen = shadowOf(a).peekNextStartedActivityForResult().intent;
        assertEquals(WAPayProxy.ACTION_PAY, screen.getAction());
        assertEquals(productId, screen.getStringExtra("productId"));
        return screen;
    }

    @Test
    public void productDetailsQueryThenCache() {
        MainActivity a = startPastPermissionRequest();
        WASkuDetails one = product("pd_one");
        WASkuDetails two = product("pd_two");
        String first = printed(() -> MainActivity.requestProductDetails(""));
        // first is passed as the message, so a failure shows the actual output.
        assertTrue(first, first.matches("nativeGetProductDetailsCallback\\(true, .*\\)\n")
                && first.contains(one.toString() + two.toString()));
        WASkuDetails three = product("pd_three");
        // A product added after the first query is missing from a second query, which repeats the
        // cached answer.
        assertEquals(first, printed(() -> MainActivity.requestProductDetails("")));
        String loaded = printed(MainActivity::doLoadedComplete);
        // doLoadedComplete lists the third product too: the expected text is first with three's
        // toString inserted before ")\n".
        assertEquals(first.replace(")\n", three + ")\n"), loaded);
    }

    @Test
    public void payThrottleUnknownProductAndUnpaid() {
        MainActivity a = startPastPermissionRequest();
        product("pay_unpaid");
        printed(() -> MainActivity.requestProductDetails(""));
        // An unknown product prints nothing and starts no screen.
        assertEquals("", pay("pay_missing"));
        assertNull(shadowOf(a).getNextStartedActivityForResult());
        // With no pause, even a known product is throttled: no output, no screen.
        assertEquals("", printed(() -> MainActivity.sendMessageAsynPay("pay_unpaid", "x")));
        assertNull(shadowOf(a).getNextStartedActivityForResult());
        pay("pay_unpaid");
        payScreen(a, "pay_unpaid");
        // Answering OK while the purchase is not paid prints nothing.
        assertEquals("", printed(() -> answer(a, Activity.RESULT_OK, new Intent())));
    }

    @Test
    public void payBeforeQueryReplaysAndPaidReports() {
        MainActivity a = startPastPermissionRequest();
        product("pay_paid");
        // the store answers the query later: past the throttle, the pending buy is replayed
        assertEquals("", printed(() -> {
            // Paying before any query: runOneTask runs one queued main-thread task, and after the
            // second pause the replayed buy has started the pay screen, all with no printed
            // output.
            pause();
            MainActivity.sendMessageAsynPay("pay_paid", "order-pay_paid");
            shadowOf(Looper.getMainLooper()).runOneTask();
            pause();
        }));
        payScreen(a, "pay_paid");
        // setPaid is static, so the finally block resets it and later tests see unpaid purchases.
        WAPayProxy.setPaid(true);
        try {
            assertEquals("nativePayCallback(true)\n", printed(() -> answer(a, Activity.RESULT_OK, new Intent())));
        } finally {
            WAPayProxy.setPaid(false);
        }
    }
}
