/*
 * Robolectric tests that drive MainActivity's store dialog, its purchase query on resume and its
 * ad reward counter through the navigation menu, then check which packs end up unlocked. Each test
 * starts its own activity through Screens.start and opens screens with tapMenu. Results are read
 * from dialog text, from the resource ids behind the menu icons and from the never counter shown
 * after tapping menu item 2. Where a test needs a paid product, it calls
 * BillingClient.markPaidForTest before the store is opened or the activity is resumed.
 */
package com.ixnelio.ardi.aldrig;

import static com.ixnelio.ardi.aldrig.Screens.idle;
import static com.ixnelio.ardi.aldrig.Screens.tapMenu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;

import com.android.billingclient.api.BillingClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {
    /**
     * JUnit creates a new StoreTest for each test method, so every test gets a freshly started
     * activity.
     */
    private final ActivityController<MainActivity> controller = Screens.start();
    private final MainActivity activity = controller.get();

    /**
     * Reads the resource id that the item's icon drawable was created from, through its
     * Robolectric shadow; the tests compare it with the lock and open-lock mipmaps.
     */
    private int menuIcon(int item) {
        return shadowOf(activity.navigationView.getMenu().getItem(item).getIcon()).getCreatedFromResId();
    }

    /**
     * Taps menu item 0, checks that the acquire fragment is shown and returns the decor view of
     * the latest dialog, so the store buttons can be found by id.
     */
    private View store() {
        tapMenu(activity, 0);
        assertTrue(activity.isAcquireFragmentShown());
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    @Test
    public void storeListsTheProductsAndAnUnpaidPurchaseUnlocksNothing() {
        View store = store();
        assertEquals("Buy Premium pack", ((Button) store.findViewById(R.id.buy_premium)).getText().toString());
        assertEquals("Buy Remove cheers", ((Button) store.findViewById(R.id.buy_removeCheers)).getText().toString());
        // With nothing marked paid, the click must leave the label, the unlocked state, the locked
        // icon of item 2 and the counter as they were.
        store.findViewById(R.id.buy_naughty).performClick();
        assertEquals("Buy Naughty pack", ((Button) store.findViewById(R.id.buy_naughty)).getText().toString());
        assertFalse(activity.isNaughtyPurchased());
        assertEquals(R.mipmap.ic_lock_black_48dp, menuIcon(2));
        tapMenu(activity, 2);
        // While the pack is locked the counter shows 19/20; once it is unlocked, the same screen
        // shows 29/30.
        assertEquals("19/20", activity.currentNumberOfNevers.getText().toString());
    }

    @Test
    public void paidProductUnlocksOnPurchaseAndRefreshesTheStore() {
        // Marked paid before the store opens, so the click completes a paid purchase; the button
        // then reads owned and is disabled.
        BillingClient.markPaidForTest(activity, "010");
        View store = store();
        store.findViewById(R.id.buy_naughty).performClick();
        Button naughty = store.findViewById(R.id.buy_naughty);
        assertEquals("Naughty pack: owned", naughty.getText().toString());
        assertFalse(naughty.isEnabled());
        assertEquals(R.mipmap.ic_lock_open_black_48dp, menuIcon(2));
        tapMenu(activity, 2);
        assertEquals("29/30", activity.currentNumberOfNevers.getText().toString());
    }

    @Test
    public void purchaseQueryAtResumeMapsKnownSkusOnly() {
        // Of the two marks, only 020 may map to a product (remove cheers); the pause and resume
        // cycle is what triggers the purchase query.
        BillingClient.markPaidForTest(activity, "999");
        BillingClient.markPaidForTest(activity, "020");
        controller.pause().resume();
        assertTrue(activity.isRemoveCheersPurchased());
        assertFalse(activity.isPremiumPurchased() || activity.isNaughtyPurchased());
        assertEquals(R.mipmap.ic_lock_open_black_48dp, menuIcon(3));
        assertEquals(R.mipmap.ic_lock_black_48dp, menuIcon(2));
    }

    @Test
    public void adRewardsCountOnReturnAtTheirThresholds() {
        Map<Integer, String> messages = new TreeMap<>();
        Dialog last = null;
        // Each pass taps item 5, then pauses and resumes the activity as one return from an ad; a
        // dialog that was not shown before means a reward message appeared after that ad.
        for (int ad = 1; ad <= 25; ad++) {
            tapMenu(activity, 5);
            controller.pause().resume();
            idle();
            Dialog shown = ShadowDialog.getLatestDialog();
            // Dialogs are compared by identity: when nothing new was shown, the latest dialog is
            // still the one already dismissed, so that pass records nothing.
            if (shown != last) {
                messages.put(ad, shadowOf((AlertDialog) shown).getMessage().toString());
                shown.dismiss();
                last = shown;
            }
            // The first return already grants temporary remove cheers, but not naughty.
            if (ad == 1) {
                assertTrue(activity.tempRemoveCheersOwned && !activity.tempNaughtyOwned);
            }
        }
        // Rewards must appear after exactly the 1st, 3rd, 7th, 10th, 15th and 25th ads; the
        // TreeMap keeps the keys in ascending order for the comparison.
        assertEquals(Arrays.asList(1, 3, 7, 10, 15, 25), Arrays.asList(messages.keySet().toArray()));
        assertEquals(activity.getString(R.string.rewardNaughty), messages.get(3));
        assertEquals(activity.getString(R.string.dummy3), messages.get(25));
        // Temporary ownership unlocks the content (29/30) without counting as a purchase.
        assertTrue(activity.tempNaughtyOwned && activity.tempPremiumOwned);
        assertFalse(activity.isNaughtyPurchased());
        tapMenu(activity, 2);
        assertEquals("29/30", activity.currentNumberOfNevers.getText().toString());
    }
}
