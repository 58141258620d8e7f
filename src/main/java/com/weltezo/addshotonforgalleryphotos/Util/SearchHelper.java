package com.weltezo.addshotonforgalleryphotos.Util;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.List;

public class SearchHelper {

    /**
     * Returns the product id (SKU) of each purchase, in the same order.
     */
    public static List<String> getPurchasedProductIdListing(List<Purchase> purchaseList) {
        // purchaseList must not be null; an empty list gives an empty result.
        List<String> productIdList = new ArrayList<>();
        for (Purchase purchase : purchaseList) {
            productIdList.add(purchase.getSku());
        }
        return productIdList;
    }
}
