/*
 * Robolectric tests of the prompt game in MainActivity: drawing prompts, the left/total counter,
 * toggling packs from the drawer and deleting custom prompts. Each test swaps activity.random for
 * a fixed sequence from Screens.draws, so the drawn slot is known in advance. The expected outputs
 * show slots 0 to 19 holding the standard prompts and the next ten the naughty pack when it is on.
 * The custom prompts follow after whichever packs are on.
 */
package com.ixnelio.ardi.aldrig;

import static com.ixnelio.ardi.aldrig.Screens.draws;
import static com.ixnelio.ardi.aldrig.Screens.tapMenu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.ixnelio.ardi.aldrig.neverhandling.Never;
import com.ixnelio.ardi.aldrig.neverhandling.NeverProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
    /**
     * JUnit builds a new GameTest for each test method, so every test gets its own freshly started
     * activity from these initialisers.
     */
    private final ActivityController<MainActivity> controller = Screens.start();
    private final MainActivity activity = controller.get();
    private final View game = activity.findViewById(R.id.game_layout);

    private String text() {
        return activity.gameTextView.getText().toString();
    }

    private String count() {
        return activity.currentNumberOfNevers.getText().toString();
    }

    /**
     * Robolectric records which resource a drawable was loaded from, so icons are compared by
     * resource id rather than by pixels.
     */
    private static int icon(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private int menuIcon(int item) {
        return shadowOf(activity.navigationView.getMenu().getItem(item).getIcon()).getCreatedFromResId();
    }

    /**
     * Marks the product bought in the test billing client, then cycles pause and resume, the point
     * by which the tests expect the activity to have picked up the ownership.
     */
    private void own(String sku) {
        BillingClient.markPaidForTest(activity, sku);
        controller.pause().resume();
    }

    @Test
    public void startShowsAStandardPromptWithItsCount() {
        List<String> standard = Arrays.asList(activity.getResources().getStringArray(R.array.nevers));
        // Standard entries may start with '*', which the game shows without 'ever'; stripping
        // either prefix form and the question mark lets the prompt match either spelling in the
        // array.
        String shown = text().replaceFirst("^Have you (ever )?", "").replaceFirst("\\?$", "");
        assertTrue(text(), standard.contains(shown) || standard.contains("*" + shown));
        // Twenty standard prompts, one already shown at start, leave 19.
        assertEquals("19/20", count());
        assertFalse(activity.deleteButton.isEnabled());
    }

    @Test
    public void tapsPlayEachPromptOnceThenStop() {
        // Every tap draws slot 0, so each new prompt comes from the game moving past used slots to
        // a free one.
        activity.random = draws(0);
        Set<String> shown = new HashSet<>();
        shown.add(text());
        for (int left = 18; left >= 0; left--) {
            game.performClick();
            assertTrue(shown.add(text()));
            assertEquals(left + "/20", count());
        }
        // With all twenty played, the counter stays at 0/20 and the tap repeats an already shown
        // prompt.
        game.performClick();
        assertEquals(20, shown.size());
        assertTrue(shown.contains(text()));
        assertEquals("0/20", count());
    }

    @Test
    public void starShortensThePrefixAndCheersComeUnlessRemoved() {
        // Slot 10 is expected to hold a starred entry, hence 'Have you never' with no 'ever'.
        activity.random = draws(10);
        game.performClick();
        assertEquals("Have you never been on a plane?", text());

        // Answering bound - 1 to every call, so 34 for the 1-in-35 cheers roll that Screens.draws
        // always answers with 0, makes the cheers appear.
        activity.random = new java.util.Random() {
            @Override
            public int nextInt(int bound) {
                return bound - 1;
            }
        };
        game.performClick();
        assertEquals(activity.getString(R.string.cheers), text());
        // The cheers tap uses up no prompt, so the count stays at the 18 left after the first tap.
        assertEquals("18/20", count());
        activity.removeCheersActive = true;
        game.performClick();
        // With cheers removed, the same roll plays a prompt instead, dropping the count to 17.
        assertEquals("17/20", count());
    }

    @Test
    public void menuButtonOpensTheDrawerAndATapOutsideClosesIt() {
        Screens.find(game, Button.class).performClick();
        ViewGroup drawer = activity.navigationView;
        assertEquals(View.VISIBLE, drawer.getVisibility());
        // Six drawer entries with the store at index 0; the tapMenu indexes in these tests count
        // from it.
        assertEquals(6, drawer.getChildCount());
        assertEquals("Store", Screens.find(drawer.getChildAt(0), TextView.class).getText().toString());
        long now = SystemClock.uptimeMillis();
        // A touch at (5, 5) on the drawer layout is the tap outside the drawer that must hide it.
        activity.findViewById(R.id.drawer_layout)
                .dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertEquals(View.GONE, drawer.getVisibility());
    }

    @Test
    public void packTogglesWorkOnceOwned() {
        // Index 2 is the naughty pack; while it is unowned, the tap changes nothing and the item
        // shows a lock.
        tapMenu(activity, 2);
        assertEquals("19/20", count());
        assertEquals(R.mipmap.ic_lock_black_48dp, menuIcon(2));

        // Type 2 is a custom prompt; product 001 unlocks these at menu index 4.
        activity.mNeverProvider.addNever(new Never("built a snowman", 2, true));
        own("001");
        assertEquals(R.mipmap.ic_lock_open_black_48dp, menuIcon(4));
        tapMenu(activity, 4);
        // Turning the custom prompts on adds the one prompt to both numbers: 20 left of 21.
        assertEquals("20/21", count());
        assertEquals(R.drawable.ic_check_box_white, menuIcon(4));
        // With naughty off, slot 20 is the first custom prompt, shown with the premium icon and a
        // working delete button.
        activity.random = draws(20);
        game.performClick();
        assertEquals("Have you ever built a snowman?", text());
        assertEquals(R.drawable.premium_icon, icon(activity.typeImageView));
        assertTrue(activity.deleteButton.isEnabled());
        tapMenu(activity, 4);
        assertEquals("19/20", count());
        assertEquals(R.drawable.ic_check_box_outline_blank_white, menuIcon(4));

        own("010");
        tapMenu(activity, 2);
        // The naughty pack adds ten prompts, 29 left of 30; slot 21 is its second prompt and, not
        // being custom, cannot be deleted.
        assertEquals("29/30", count());
        activity.random = draws(21);
        game.performClick();
        assertEquals("Have you ever skinny-dipped?", text());
        assertEquals(R.drawable.naughty_icon, icon(activity.typeImageView));
        assertFalse(activity.deleteButton.isEnabled());

        own("020");
        // Product 020 unlocks index 3, which switches the cheers removal on.
        tapMenu(activity, 3);
        assertEquals(R.drawable.ic_check_box_white, menuIcon(3));
        assertTrue(activity.removeCheersActive);
    }

    @Test
    public void switchingTheNaughtyPackKeepsEachPlayedPromptPlayed() {
        activity.mNeverProvider.addNever(new Never("built a snowman", 2, true));
        own("001");
        own("010");
        tapMenu(activity, 2);
        tapMenu(activity, 4);
        activity.random = draws(20);
        game.performClick();
        assertEquals("Have you ever kissed a stranger?", text());
        tapMenu(activity, 2);
        // Recreating as on a rotation must keep both the shown prompt and the played slots.
        controller.recreate();
        Screens.idle();
        MainActivity rotated = controller.get();
        assertEquals("Have you ever kissed a stranger?", rotated.gameTextView.getText().toString());

        rotated.random = draws(20);
        rotated.findViewById(R.id.game_layout).performClick();
        assertEquals("Have you ever built a snowman?", rotated.gameTextView.getText().toString());
        tapMenu(rotated, 2);
        rotated.findViewById(R.id.game_layout).performClick();
        assertEquals("Have you ever skinny-dipped?", rotated.gameTextView.getText().toString());
    }

    @Test
    public void deleteButtonRemovesTheCustomPromptOnScreen() {
        activity.mNeverProvider.addNever(new Never("built a snowman", 2, true));
        activity.mNeverProvider.addNever(new Never("run a marathon", 2, true));
        own("001");
        tapMenu(activity, 4);
        activity.random = draws(20);
        game.performClick();
        assertEquals("Have you ever built a snowman?", text());

        // Deleting disables the button and removes only the shown prompt from the database.
        activity.deleteButton.performClick();
        assertFalse(activity.deleteButton.isEnabled());
        List<Never> left = new NeverProvider(activity).getNevers();
        assertEquals(1, left.size());
        assertEquals("run a marathon", left.get(0).getNever());
        game.performClick();
        // The total falls from 22 to 21, while the three prompts shown so far, the deleted one
        // included, still count as played: 21 - 3 = 18.
        assertEquals("18/21", count());
    }

    @Test
    public void findNextValidNumberWrapsToTheFirstFreeSlot() {
        // Five slots with 3 and 4 used: from 3 the search runs off the end and wraps to 0; once 0
        // is used too, from 4 it wraps to 1; a free start slot such as 2 is returned as is.
        activity.numberOfNeversInTotal = 5;
        activity.usedNevers.clear();
        activity.usedNevers.addAll(Arrays.asList((short) 3, (short) 4));
        assertEquals(3 - 3, activity.findNextValidNumber(3));
        activity.usedNevers.add((short) 0);
        assertEquals(1, activity.findNextValidNumber(4));
        assertEquals(2, activity.findNextValidNumber(2));
    }

    @Test
    public void countsAddAndDropEachPack() {
        activity.mNeverProvider.addNever(new Never("built a snowman", 2, true));
        // Played counts are set directly. With naughty on, the total is 30, and 30 - 1 shown at
        // start - 4 naughty played leaves 25; the premium count is ignored while its pack is off.
        activity.numberOfNaughtyPlayed = 4;
        activity.numberOfPremiumPlayed = 1;
        activity.naughtyIncluded = true;
        activity.updateNeverNumbers();
        assertEquals("25/30", count());
        activity.premiumIncluded = true;
        activity.updateNeverNumbers();
        // The one custom prompt makes the total 31, and its played count now counts too: 31 - 6 =
        // 25.
        assertEquals("25/31", count());
        activity.naughtyIncluded = false;
        activity.updateNeverNumbers();
        // Without naughty, 20 standard plus 1 custom gives 21, and 21 - 1 - 1 = 19.
        assertEquals("19/21", count());
    }

    @Test
    public void nextStringMapsEachSlotToItsPack() {
        activity.mNeverProvider.addNever(new Never("built a snowman", 2, true));
        activity.mNeverProvider.addNever(new Never("run a marathon", 2, true));
        activity.naughtyIncluded = true;
        activity.premiumIncluded = true;
        activity.updateNeverNumbers();
        // With both packs and two custom prompts, slot 29 is the last naughty prompt and slot 31
        // the second custom one, so currentPremiumNumber holds its index 1 among the custom
        // prompts.
        activity.random = draws(29, 31);
        assertEquals("Have you ever been thrown out of a bar?", activity.nextString());
        assertEquals("Have you ever run a marathon?", activity.nextString());
        assertEquals(1, activity.currentPremiumNumber);

        activity.naughtyIncluded = false;
        activity.updateNeverNumbers();
        activity.random = draws(20);
        // Without naughty the custom prompts start at slot 20, so the first one has index 0.
        assertEquals("Have you ever built a snowman?", activity.nextString());
        assertEquals(0, activity.currentPremiumNumber);
    }
}
