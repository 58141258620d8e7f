/*
 * Wraps the Play Billing client: it builds the client with a purchase listener, keeps a flag for
 * whether setup succeeded, and routes every query or purchase through executeServiceRequest, which
 * reconnects first when the flag is false. Results never return to the caller directly; each one
 * arrives on PurchaseHelperListener, which must be non-null because every callback uses it. After
 * endConnection the flag is false, so a later request starts a new connection.
 */
package com.weltezo.addshotonforgalleryphotos.Util;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.List;

/**
 * Wraps the BillingClient: connects when created and reports every answer to its listener.
 */
public class PurchaseHelper {
    /**
     * Cast to Activity in launchBillingFLow, so it must be an Activity when a purchase is
     * launched.
     */
    private Context context;
    private BillingClient mBillingClient;
    private PurchaseHelperListener purchaseHelperListener;
    /**
     * True only between a setup that returned OK and the next disconnect or endConnection; every
     * request checks it.
     */
    private boolean mIsServiceConnected;

    public PurchaseHelper(Context context, PurchaseHelperListener purchaseHelperListener) {
        this.context = context;
        this.purchaseHelperListener = purchaseHelperListener;
        mBillingClient = BillingClient.newBuilder(context)
                .enablePendingPurchases()
                .setListener(getPurchaseUpdatedListener())
                .build();
        // Connect at once with nothing queued; the result code still reaches onServiceConnected.
        startConnection(null);
    }

    private void startConnection(final Runnable onConnected) {
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                int responseCode = billingResult.getResponseCode();
                // Any code other than OK leaves the flag false and drops the queued request, so
                // the caller learns of the failure only from onServiceConnected.
                mIsServiceConnected = responseCode == BillingClient.BillingResponseCode.OK;
                purchaseHelperListener.onServiceConnected(responseCode);
                if (mIsServiceConnected && onConnected != null)
                    onConnected.run();
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Only clears the flag; the next request through executeServiceRequest reconnects.
                mIsServiceConnected = false;
            }
        });
    }

    // Runs the request now when connected, otherwise after connecting again.
    private void executeServiceRequest(Runnable request) {
        if (mIsServiceConnected) {
            request.run();
        } else {
            startConnection(request);
        }
    }

    public boolean isServiceConnected() {
        return mIsServiceConnected;
    }

    public void getPurchasedItems(final String skuType) {
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                // queryPurchases returns its result directly, so the listener is called before run
                // returns.
                Purchase.PurchasesResult purchasesResult = mBillingClient.queryPurchases(skuType);
                purchaseHelperListener.onPurchasehistoryResponse(purchasesResult.getPurchasesList());
            }
        });
    }

    public void getSkuDetails(final List<String> skuList, final String skuType) {
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                SkuDetailsParams skuDetailsParams = SkuDetailsParams.newBuilder()
                        .setSkusList(skuList)
                        .setType(skuType)
                        .build();
                mBillingClient.querySkuDetailsAsync(skuDetailsParams, new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                        // Only the list is passed on; the BillingResult is not forwarded.
                        purchaseHelperListener.onSkuQueryResponse(skuDetailsList);
                    }
                });
            }
        });
    }

    public void launchBillingFLow(final SkuDetails skuDetails) {
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                        .setSkuDetails(skuDetails)
                        .build();
                // Throws ClassCastException if the context given to the constructor is not an
                // Activity.
                mBillingClient.launchBillingFlow((Activity) context, billingFlowParams);
            }
        });
    }

    private PurchasesUpdatedListener getPurchaseUpdatedListener() {
        return new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
                // The outcome of a flow started by launchBillingFLow arrives here, not from the
                // launch call.
                purchaseHelperListener.onPurchasesUpdated(billingResult, purchases);
            }
        };
    }

    public void endConnection() {
        // The client's endConnection is called only when the client reports ready; the flag is
        // cleared in every case.
        if (mBillingClient.isReady()) {
            mBillingClient.endConnection();
        }
        mIsServiceConnected = false;
    }

    public interface PurchaseHelperListener {
        void onServiceConnected(int resultCode);

        void onSkuQueryResponse(List<SkuDetails> skuDetails);

        void onPurchasehistoryResponse(List<Purchase> purchases);

        void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
    }
}
