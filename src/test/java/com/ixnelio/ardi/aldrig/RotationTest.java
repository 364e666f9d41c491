/*
 * Robolectric tests that recreate MainActivity as a rotation does and check what survives. This
 * covers the shown prompt, the played slots and counter, the pack states, ad rewards, colours and
 * any open dialog. rotate() recreates through the controller and then idles the main looper, so
 * posted work such as re-shown dialogs is done before anything is asserted.
 */
package com.ixnelio.ardi.aldrig;

import static com.ixnelio.ardi.aldrig.Screens.draws;
import static com.ixnelio.ardi.aldrig.Screens.idle;
import static com.ixnelio.ardi.aldrig.Screens.tapMenu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.android.billingclient.api.BillingClient;
import com.flask.colorpicker.ColorPickerView;
import com.ixnelio.ardi.aldrig.neverhandling.Never;
import com.ixnelio.ardi.aldrig.neverhandling.NeverProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RotationTest {
    private final ActivityController<MainActivity> controller = Screens.start();

    private MainActivity rotate() {
        controller.recreate();
        idle();
        return controller.get();
    }

    private static int icon(MainActivity activity, int item) {
        return shadowOf(activity.navigationView.getMenu().getItem(item).getIcon()).getCreatedFromResId();
    }

    @Test
    public void rotationKeepsPromptCountsPacksRewardsAndColours() {
        MainActivity activity = controller.get();
        // Owns and turns on the naughty pack, then taps index 5, the ad reward entry. The pause,
        // resume and idle let the reward dialog appear, and it is dismissed before the colour
        // picker opens.
        BillingClient.markPaidForTest(activity, "010");
        controller.pause().resume();
        tapMenu(activity, 2);
        tapMenu(activity, 5);
        controller.pause().resume();
        idle();
        ShadowDialog.getLatestDialog().dismiss();
        // Called directly with any view; swatch 5 is picked and confirmed, which sets the colour
        // read below from currentBackgroundColour.
        activity.backgroundColourButton(activity.gameTextView);
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        Screens.find(picker.getWindow().getDecorView(), ColorPickerView.class).getChildAt(5).performClick();
        picker.getButton(Dialog.BUTTON_POSITIVE).performClick();
        // The first tap plays a standard slot and the second slot 20, the first naughty prompt, so
        // three prompts are played by rotation time.
        activity.random = draws(0, 20);
        activity.findViewById(R.id.game_layout).performClick();
        activity.findViewById(R.id.game_layout).performClick();
        String prompt = activity.gameTextView.getText().toString();
        List<Short> used = new ArrayList<>(activity.usedNevers);
        int background = activity.currentBackgroundColour;

        MainActivity rotated = rotate();
        assertEquals(prompt, rotated.gameTextView.getText().toString());
        // 30 prompts less the start prompt and the two taps.
        assertEquals("27/30", rotated.currentNumberOfNevers.getText().toString());
        assertEquals(used, rotated.usedNevers);
        assertEquals(R.drawable.naughty_icon, shadowOf(rotated.typeImageView.getDrawable()).getCreatedFromResId());
        // Naughty stays checked while cheers removal stays unchecked, although the ad made it
        // temporarily owned.
        assertEquals(R.drawable.ic_check_box_white, icon(rotated, 2));
        assertEquals(R.drawable.ic_check_box_outline_blank_white, icon(rotated, 3));
        assertTrue(rotated.naughtyIncluded && rotated.tempRemoveCheersOwned);
        assertEquals(1, rotated.adsWatched);
        assertEquals(background, ((ColorDrawable) rotated.findViewById(R.id.drawer_layout).getBackground()).getColor());
        // Slot 20 is in the saved used list, so after a faithful restore the game must land on a
        // slot outside it.
        rotated.random = draws(20);
        rotated.findViewById(R.id.game_layout).performClick();
        assertTrue(!used.contains(rotated.currentStringNumber));
    }

    @Test
    public void rotationWithTheSettingsDialogOpenKeepsListingAndSaving() {
        MainActivity activity = controller.get();
        activity.mNeverProvider.addNever(new Never("built a snowman", 2, true));
        // Index 1 opens the settings dialog; after the rotation the test works on the dialog shown
        // last, which must still list the one custom prompt and still save new ones to the
        // database.
        tapMenu(activity, 1);
        rotate();
        View settings = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ViewGroup rows = (ViewGroup) ((ViewGroup) settings.findViewById(R.id.nevers_list_recyclerView)).getChildAt(0);
        assertEquals(1, rows.getChildCount());
        ((EditText) settings.findViewById(R.id.newNever_input)).setText("run a marathon");
        settings.findViewById(R.id.newNever_button).performClick();
        assertEquals(2, rows.getChildCount());
        assertEquals(2, new NeverProvider(activity).getNevers().size());
    }

    @Test
    public void rotationWithARewardDialogOpenKeepsItsMessage() {
        MainActivity activity = controller.get();
        tapMenu(activity, 5);
        controller.pause().resume();
        idle();
        Dialog before = ShadowDialog.getLatestDialog();
        MainActivity rotated = rotate();
        AlertDialog after = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog is a new instance after recreation, yet it must show the same reward text,
        // which RewardDialogFragment restores from its saved state.
        assertNotEquals(before, after);
        assertEquals(activity.getString(R.string.rewardCheers), shadowOf(after).getMessage().toString());
        // The reward itself also outlives the rotation.
        assertTrue(rotated.tempRemoveCheersOwned);
    }
}
