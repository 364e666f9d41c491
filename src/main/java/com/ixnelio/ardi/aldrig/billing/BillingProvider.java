package com.ixnelio.ardi.aldrig.billing;

/**
 * What the store dialog asks of its activity: the billing manager and which products are owned.
 */
public interface BillingProvider {
    BillingManager getBillingManager();

    /**
     * AcquireFragment reads these three flags in the same order as its SKUS array.
     */
    boolean isPremiumPurchased();

    boolean isNaughtyPurchased();

    boolean isRemoveCheersPurchased();
}
