/*
 * Sells the remove-ads product through PurchaseHelper, which onCreate builds with a listener that
 * drives the whole flow. When the store connects with OK, owned in-app purchases are queried, and
 * onPurchasehistoryResponse records and shows any pro purchase. Tapping Buy asks for the details
 * of BuildConfig.PACKAGE_PRO; onSkuQueryResponse launches the billing flow, and onPurchasesUpdated
 * turns its result into the status text. The listener, the Buy click and onDestroy all share
 * purchaseInAppHelper.
 */
package com.weltezo.addshotonforgalleryphotos.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.weltezo.addshotonforgalleryphotos.BuildConfig;
import com.weltezo.addshotonforgalleryphotos.R;
import com.weltezo.addshotonforgalleryphotos.Util.PurchaseHelper;
import com.weltezo.addshotonforgalleryphotos.nativemethod.LoadClassData;

import java.util.ArrayList;
import java.util.List;

/**
 * The remove-ads offer. Only a purchase of BuildConfig.PACKAGE_PRO that the store reports is
 * recorded (LoadClassData.IO); every other outcome leaves the app unpaid.
 */
public class InAppBillingActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView mTextViewToolbarTitle;
    private RelativeLayout mToolbarImageViewBack;
    private TextView mTextViewStatus;
    private Button mButtonBuy;
    PurchaseHelper purchaseInAppHelper;

    static {
        // Runs once when the class is initialised, before any of its code, so the library is
        // loaded before onCreate calls into LoadClassData.
        System.loadLibrary("Native");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_inapp_billing);
        mToolbarImageViewBack = findViewById(R.id.toolbar_back);
        mTextViewToolbarTitle = findViewById(R.id.toolbar_title);
        mTextViewStatus = findViewById(R.id.text_inapp_status);
        mButtonBuy = findViewById(R.id.btn_inapp_buy);

        mTextViewToolbarTitle.setText(getString(R.string.inapp_title));
        mToolbarImageViewBack.setOnClickListener(this);
        mButtonBuy.setOnClickListener(this);

        // A false result from LoadClassData.FO shows the purchased state before the store has
        // answered; a true one leaves Buy visible until a callback decides.
        if (!LoadClassData.FO(this))
            showPurchased();

        // Owned purchases are asked for as soon as the store connects.
        purchaseInAppHelper = new PurchaseHelper(this, getInAppHelperListener());
    }

    private PurchaseHelper.PurchaseHelperListener getInAppHelperListener() {
        return new PurchaseHelper.PurchaseHelperListener() {
            @Override
            public void onServiceConnected(int resultCode) {
                // Any other code, such as a billing-unavailable result, makes no query and leaves
                // the screen unchanged.
                if (resultCode == BillingClient.BillingResponseCode.OK)
                    purchaseInAppHelper.getPurchasedItems(BillingClient.SkuType.INAPP);
            }

            @Override
            public void onSkuQueryResponse(List<SkuDetails> skuDetails) {
                // Only the detail whose SKU equals BuildConfig.PACKAGE_PRO starts a flow; a null
                // list, an empty one or one without that SKU falls through to the not-purchased
                // message.
                if (skuDetails != null) {
                    for (SkuDetails details : skuDetails) {
                        if (details.getSku().equals(BuildConfig.PACKAGE_PRO)) {
                            purchaseInAppHelper.launchBillingFLow(details);
                            return;
                        }
                    }
                }
                showNotPurchased();
            }

            @Override
            public void onPurchasehistoryResponse(List<Purchase> purchases) {
                if (recordPurchase(purchases))
                    showPurchased();
            }

            @Override
            public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
                // Both tests must pass: a cancelled or failed flow, or an OK result whose list
                // lacks the pro SKU, shows the not-purchased message and keeps Buy.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && recordPurchase(purchases))
                    showPurchased();
                else
                    showNotPurchased();
            }
        };
    }

    /**
     * Checks every purchase rather than stopping at the first match, passing each matching order
     * id to LoadClassData.IO; returns false for a null or empty list or when nothing matches.
     */
    private boolean recordPurchase(List<Purchase> purchases) {
        boolean isRecorded = false;
        if (purchases != null) {
            for (Purchase purchase : purchases) {
                if (purchase.getSku().equals(BuildConfig.PACKAGE_PRO)) {
                    LoadClassData.IO(purchase.getOrderId(), InAppBillingActivity.this);
                    isRecorded = true;
                }
            }
        }
        return isRecorded;
    }

    private void showPurchased() {
        // Hiding Buy is one-way for this screen; showNotPurchased only changes the status text and
        // never makes the button visible again.
        mButtonBuy.setVisibility(View.GONE);
        mTextViewStatus.setText(getString(R.string.inapp_purchased));
        mTextViewStatus.setVisibility(View.VISIBLE);
    }

    private void showNotPurchased() {
        mTextViewStatus.setText(getString(R.string.inapp_not_purchased));
        mTextViewStatus.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.btn_inapp_buy:
                List<String> products = new ArrayList<>();
                products.add(BuildConfig.PACKAGE_PRO);
                purchaseInAppHelper.getSkuDetails(products, BillingClient.SkuType.INAPP);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        if (purchaseInAppHelper != null) {
            purchaseInAppHelper.endConnection();
        }
        super.onDestroy();
    }
}
