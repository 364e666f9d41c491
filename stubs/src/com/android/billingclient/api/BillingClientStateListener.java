// Stand-in for Play Billing 1.x's BillingClientStateListener, written for this project.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(int responseCode);
}
