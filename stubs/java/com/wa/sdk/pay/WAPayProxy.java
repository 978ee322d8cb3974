package com.wa.sdk.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.model.WACallbackManager;
import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.pay.model.WAPurchaseResult;
import com.wa.sdk.pay.model.WASkuDetails;
import com.wa.sdk.pay.model.WASkuResult;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the WA pay module (the store can't be had here). Its catalog is empty until a
 * test's or run's own call adds products, and it answers every purchase unpaid unless a test's own
 * call sets it paid. payUI starts the payment screen for a result, handled through
 * WACallbackManager.
 */
public final class WAPayProxy {

    public static final int REQUEST_CODE_PAY = 0x5E01;
    public static final String ACTION_PAY = "com.wa.sdk.pay.PAY";

    private static final Map<String, WASkuDetails> sCatalog = new LinkedHashMap<>();
    private static boolean sInitialized;
    private static boolean sPaid;

    private WAPayProxy() {
    }

    /** For a test or run: puts a product in the store's catalog. */
    public static void addProduct(WASkuDetails skuDetails) {
        sCatalog.put(skuDetails.getSku(), skuDetails);
    }

    /** For a test only: whether the store charges an approved purchase. */
    public static void setPaid(boolean paid) {
        sPaid = paid;
    }

    public static void initialize(Activity activity, WACallback<WAResult> callback) {
        sInitialized = true;
        callback.onSuccess(200, "Pay initialized", new WAResult(200, "Pay initialized"));
    }

    public static boolean isPayServiceAvailable(Context context) {
        return sInitialized;
    }

    /** Answers later on the main thread, as a store does over the network. */
    public static void queryInventory(final WACallback<WASkuResult> callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(200, "Query success",
                new WASkuResult(200, "Query success", new ArrayList<>(sCatalog.values()))));
    }

    public static void payUI(Activity activity, final String productId, String extInfo,
                             final WACallback<WAPurchaseResult> callback) {
        WACallbackManager.getInstance().registerCallbackImpl(REQUEST_CODE_PAY, (resultCode, data) -> {
            if (resultCode == Activity.RESULT_CANCELED) {
                callback.onCancel();
            } else if (resultCode == Activity.RESULT_OK && sPaid && sCatalog.containsKey(productId)) {
                callback.onSuccess(200, "Paid " + productId, new WAPurchaseResult());
            } else {
                callback.onError(400, "Not paid: " + productId, null, null);
            }
            return true;
        });
        Intent intent = new Intent(ACTION_PAY).putExtra("productId", productId).putExtra("extInfo", extInfo);
        activity.startActivityForResult(intent, REQUEST_CODE_PAY);
    }
}
