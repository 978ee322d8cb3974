package com.wa.sdk.pay.model;

import com.wa.sdk.common.model.WAResult;

import java.util.List;

/**
 * Stand-in for the WA pay module's product query result.
 */
public class WASkuResult extends WAResult {

    private final List<WASkuDetails> mSkuList;

    public WASkuResult(int code, String message, List<WASkuDetails> skuList) {
        super(code, message);
        mSkuList = skuList;
    }

    public List<WASkuDetails> getSkuList() {
        return mSkuList;
    }
}
