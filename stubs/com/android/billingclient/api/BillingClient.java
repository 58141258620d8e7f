// Stand-in for Play Billing 3.x (com.android.billingclient:billing) BillingClient: no store is
// reachable here, so it answers unpaid. Purchases exist only when a test records one.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class BillingClient {
    private static final String STORE = "billing_standin_purchases";
    private static final Set<BillingClient> sReadyClients = Collections.newSetFromMap(new WeakHashMap<BillingClient, Boolean>());

    public @interface SkuType {
        String INAPP = "inapp";
    }

    public @interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
    }

    private final Context context;
    private final PurchasesUpdatedListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean ready;
    private boolean ended;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(context, listener);
        }
    }

    public void startConnection(final BillingClientStateListener stateListener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (ended)
                    return;
                ready = true;
                synchronized (sReadyClients) {
                    sReadyClients.add(BillingClient.this);
                }
                // Connection always succeeds here on the next main-loop turn, unlike Play Billing,
                // which binds to the Play Store service and can report an error.
                stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void endConnection() {
        ready = false;
        ended = true;
        synchronized (sReadyClients) {
            sReadyClients.remove(this);
        }
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        if (!ready)
            return new Purchase.PurchasesResult(new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED), null);
        List<Purchase> purchases = new ArrayList<>();
        if (SkuType.INAPP.equals(skuType)) {
            for (Map.Entry<String, ?> entry : store(context).getAll().entrySet()) {
                purchases.add(new Purchase(entry.getKey(), String.valueOf(entry.getValue())));
            }
        }
        return new Purchase.PurchasesResult(new BillingResult(BillingResponseCode.OK), purchases);
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener responseListener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Always an empty list in this stub; Play Billing returns the requested SKUs'
                // details from the store.
                responseListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), new ArrayList<SkuDetails>());
            }
        });
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // No purchase screen opens here and every flow ends as USER_CANCELED; Play Billing
                // shows the store's purchase dialog over the activity.
                listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null);
            }
        });
        return new BillingResult(BillingResponseCode.OK);
    }

    /** Test entry point: the store now owns sku for this app; connected clients are told at once. */
    public static void recordPurchaseForTest(Context context, String sku, String orderId) {
        store(context).edit().putString(sku, orderId).commit();
        List<BillingClient> clients;
        synchronized (sReadyClients) {
            clients = new ArrayList<>(sReadyClients);
        }
        final List<Purchase> purchases = Collections.singletonList(new Purchase(sku, orderId));
        for (final BillingClient client : clients) {
            if (client.context == context.getApplicationContext() && client.listener != null) {
                client.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (client.ready)
                            client.listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK), purchases);
                    }
                });
            }
        }
    }

    private static SharedPreferences store(Context context) {
        return context.getApplicationContext().getSharedPreferences(STORE, Context.MODE_PRIVATE);
    }
}
