/*
 * Owns one BillingClient, which is built with this object as its purchase listener and connected
 * in the constructor. When the connection answers OK, the listener first hears that setup finished
 * and then gets the owned in-app products. Purchase flows launched later report back
 * asynchronously through onPurchasesUpdated. Both routes end in the listener's onPurchasesUpdated,
 * with either the queried owned list or the purchases a flow returned.
 */
package com.ixnelio.ardi.aldrig.billing;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponse;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

/**
 * Wraps the BillingClient for the activity. It connects on creation, tells the listener once set
 * up, and hands it the owned purchases after each query and each successful purchase flow.
 */
public class BillingManager implements PurchasesUpdatedListener {
    private static final String TAG = "BillingManager";
    /** The response code until the client has answered the connection. */
    public static final int BILLING_MANAGER_NOT_INITIALIZED = -1;

    private final Activity mActivity;
    private final BillingUpdatesListener mBillingUpdatesListener;
    private final BillingClient mBillingClient;
    /**
     * Stays -1 until the connection callback runs, then holds whatever code it gave, OK or not.
     */
    private int mBillingClientResponseCode = BILLING_MANAGER_NOT_INITIALIZED;

    public interface BillingUpdatesListener {
        void onBillingClientSetupFinished();

        void onConsumeFinished(String token, @BillingResponse int result);

        void onPurchasesUpdated(List<Purchase> purchases);
    }

    public BillingManager(Activity activity, BillingUpdatesListener updatesListener) {
        mActivity = activity;
        mBillingUpdatesListener = updatesListener;
        mBillingClient = BillingClient.newBuilder(activity).setListener(this).build();
        // The callback runs later, so the constructor returns before billing is ready; only an OK
        // answer leads to the setup notice and the first query.
        mBillingClient.startConnection(responseCode -> {
            mBillingClientResponseCode = responseCode;
            if (responseCode == BillingResponse.OK) {
                mBillingUpdatesListener.onBillingClientSetupFinished();
                queryPurchases();
            }
        });
    }

    /**
     * Only an OK answer carries owned purchases; a cancelled or failed flow changes nothing.
     */
    @Override
    public void onPurchasesUpdated(int resultCode, List<Purchase> purchases) {
        if (resultCode == BillingResponse.OK && purchases != null) {
            mBillingUpdatesListener.onPurchasesUpdated(purchases);
        } else {
            Log.d(TAG, "onPurchasesUpdated: nothing bought, code " + resultCode);
        }
    }

    /**
     * The outcome does not come back here but in onPurchasesUpdated, through the listener
     * registered on the client.
     */
    public void initiatePurchaseFlow(String skuId, String billingType) {
        BillingFlowParams params = BillingFlowParams.newBuilder().setSku(skuId).setType(billingType).build();
        mBillingClient.launchBillingFlow(mActivity, params);
    }

    public void queryPurchases() {
        Purchase.PurchasesResult result = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);
        // A failed query is dropped silently, with no call to the listener.
        if (result.getResponseCode() == BillingResponse.OK) {
            mBillingUpdatesListener.onPurchasesUpdated(result.getPurchasesList());
        }
    }

    public int getBillingClientResponseCode() {
        return mBillingClientResponseCode;
    }

    /**
     * Closes the client's connection; later calls would go to a disconnected client.
     */
    public void destroy() {
        mBillingClient.endConnection();
    }
}
