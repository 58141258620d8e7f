// Stand-in for Play Billing 3.x SkuDetails: the product id read from the store's JSON.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    private final String sku;

    public SkuDetails(String jsonSkuDetails) throws JSONException {
        this.sku = new JSONObject(jsonSkuDetails).getString("productId");
    }

    public String getSku() {
        return sku;
    }
}
