/*
 * refreshUI fills the three product buttons and runs from both onCreateView and onManagerReady.
 * Whichever of view creation and provider arrival comes second does the work, so either order ends
 * with filled buttons. Each product's owned state is read fresh from the provider on every
 * refresh.
 */
package com.ixnelio.ardi.aldrig.skulist;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.android.billingclient.api.BillingClient;
import com.ixnelio.ardi.aldrig.R;
import com.ixnelio.ardi.aldrig.billing.BillingProvider;

/**
 * The store dialog: one button per product telling whether it is owned. A tap on a product that
 * isn't owned starts its purchase flow through the BillingManager.
 */
public class AcquireFragment extends DialogFragment {
    /**
     * The three arrays line up by index: SKUS[i] is the product bought through button BUTTONS[i],
     * labelled with NAMES[i]; adding a product means extending all three and the owned array below
     * together.
     */
    private static final String[] SKUS = {"001", "010", "020"};
    private static final int[] BUTTONS = {R.id.buy_premium, R.id.buy_naughty, R.id.buy_removeCheers};
    private static final int[] NAMES = {R.string.nav_custom, R.string.nav_naughty_pack, R.string.nav_removeCheers};

    private BillingProvider mBillingProvider;
    private View root;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.acquire_fragment, container, false);
        getDialog().setTitle(R.string.store_title);
        refreshUI();
        return root;
    }

    public void onManagerReady(BillingProvider billingProvider) {
        mBillingProvider = billingProvider;
        refreshUI();
    }

    /**
     * Does nothing until both the view and the BillingProvider are there.
     */
    public void refreshUI() {
        if (root == null || mBillingProvider == null) {
            return;
        }
        // Same order as SKUS, so owned[i] belongs to SKUS[i].
        boolean[] owned = {mBillingProvider.isPremiumPurchased(), mBillingProvider.isNaughtyPurchased(),
                mBillingProvider.isRemoveCheersPurchased()};
        Context context = root.getContext();
        for (int i = 0; i < SKUS.length; i++) {
            // A final copy per iteration lets the click lambda capture this button's own product
            // id.
            final String sku = SKUS[i];
            Button button = root.findViewById(BUTTONS[i]);
            // The owned or buy string is given the product's name as its format argument.
            button.setText(context.getString(owned[i] ? R.string.owned : R.string.buy, context.getString(NAMES[i])));
            // An owned product's button is disabled, so its listener never starts a second
            // purchase of it.
            button.setEnabled(!owned[i]);
            button.setOnClickListener(v -> mBillingProvider.getBillingManager()
                    .initiatePurchaseFlow(sku, BillingClient.SkuType.INAPP));
        }
    }
}
