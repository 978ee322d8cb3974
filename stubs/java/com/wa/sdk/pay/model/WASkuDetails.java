package com.wa.sdk.pay.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the WA pay module's product: its id, title and price.
 */
public class WASkuDetails {

    private final String mSku;
    private final String mTitle;
    private final String mPrice;

    public WASkuDetails(String sku, String title, String price) {
        mSku = sku;
        mTitle = title;
        mPrice = price;
    }

    public String getSku() {
        return mSku;
    }

    /** The product as JSON text. */
    @Override
    public String toString() {
        try {
            return new JSONObject().put("sku", mSku).put("title", mTitle).put("price", mPrice).toString();
        } catch (JSONException e) {
            return mSku;
        }
    }
}
