/*
 * Robolectric tests for the settings dialog and the custom prompt storage behind it. They cover
 * listing, adding and deleting prompts, colour pickers that apply, cancel and persist, and the
 * Room database's id handling and schema check. They also cover NeversAdapter's icons per prompt
 * type. The helpers open the dialog through drawer index 1 and reach its views through the decor
 * view of the dialog shown last.
 */
package com.ixnelio.ardi.aldrig;

import static com.ixnelio.ardi.aldrig.Screens.find;
import static com.ixnelio.ardi.aldrig.Screens.idle;
import static com.ixnelio.ardi.aldrig.Screens.tapMenu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.Toolbar;

import com.flask.colorpicker.ColorPickerView;
import com.ixnelio.ardi.aldrig.neverhandling.Never;
import com.ixnelio.ardi.aldrig.neverhandling.NeverProvider;
import com.ixnelio.ardi.aldrig.settings.NeversAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final MainActivity activity = Screens.start().get();

    private View settings() {
        tapMenu(activity, 1);
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private static ViewGroup rows(View settings) {
        // The first child of the list view holds one child per listed prompt, so its child count
        // is the row count.
        return (ViewGroup) ((ViewGroup) settings.findViewById(R.id.nevers_list_recyclerView)).getChildAt(0);
    }

    private static int colour(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    /**
     * Clicks every touchable button with the given label, which opens a colour picker; in that
     * picker it clicks the swatch child at the given index, then the dialog button given by which.
     * It idles so the choice is applied before returning.
     */
    private static int pick(String button, View settings, int swatch, int which) {
        for (View v : settings.getTouchables()) {
            if (v instanceof android.widget.Button && ((android.widget.Button) v).getText().toString().equals(button)) {
                v.performClick();
            }
        }
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        View view = find(picker.getWindow().getDecorView(), ColorPickerView.class).getChildAt(swatch);
        view.performClick();
        picker.getButton(which).performClick();
        idle();
        // The swatch's own background is the colour it offers, so callers can compare it with what
        // was applied.
        return colour(view);
    }

    @Test
    public void settingsDialogListsAddsAndDeletesCustomPrompts() {
        activity.mNeverProvider.addNever(new Never("built a snowman", 2, true));
        View settings = settings();
        assertTrue(activity.isSettingFragmentShown());
        assertEquals("Settings", ((Toolbar) settings.findViewById(R.id.settings_toolbar)).getTitle().toString());
        // One custom prompt in the database gives one row.
        assertEquals(1, rows(settings).getChildCount());

        ((EditText) settings.findViewById(R.id.newNever_input)).setText("run a marathon");
        settings.findViewById(R.id.newNever_button).performClick();
        assertEquals(2, rows(settings).getChildCount());
        List<Never> stored = new NeverProvider(activity).getNevers();
        // The new prompt is stored second and as type 2, a custom prompt.
        assertEquals("run a marathon", stored.get(1).getNever());
        assertEquals(2, stored.get(1).getType());

        // The button with id never_edit_button on the second row deletes that prompt from both the
        // list and the database.
        rows(settings).getChildAt(1).findViewById(R.id.never_edit_button).performClick();
        assertEquals(1, rows(settings).getChildCount());
        assertEquals(1, new NeverProvider(activity).getNevers().size());

        // Clicking the first ImageButton inside the toolbar closes the dialog.
        find(settings.findViewById(R.id.settings_toolbar), ImageButton.class).performClick();
        idle();
        assertFalse(activity.isSettingFragmentShown());
    }

    @Test
    public void colourPickersApplySaveAndCancel() {
        View settings = settings();
        // Confirming a background colour applies it at once to both the main screen and the
        // settings dialog.
        int background = pick("Background colour", settings, 4, Dialog.BUTTON_POSITIVE);
        assertEquals(background, colour(activity.findViewById(R.id.drawer_layout)));
        assertEquals(background, colour(settings.findViewById(R.id.setting_constraingLayout)));

        int before = colour(activity.navigationView);
        // Cancelling the menu colour picker leaves the drawer colour as it was.
        pick("Menu colour", settings, 7, Dialog.BUTTON_NEGATIVE);
        assertEquals(before, colour(activity.navigationView));
        int foreground = pick("Menu colour", settings, 8, Dialog.BUTTON_POSITIVE);
        assertEquals(foreground, colour(activity.navigationView));

        // A fresh activity shows both confirmed colours, so they are stored and not only applied.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(background, colour(again.findViewById(R.id.drawer_layout)));
        assertEquals(foreground, colour(again.navigationView));
    }

    @Test
    public void databaseKeepsRowsGivesNewIdsAndDeletesById() {
        Never first = new Never("built a snowman", 2, true);
        Never second = new Never("run a marathon", 2, true);
        activity.mNeverProvider.addNever(first);
        activity.mNeverProvider.addNever(second);
        // addNever writes the generated id back into the passed object, so ids are above 0 and
        // differ between rows.
        assertTrue(first.getId() > 0);
        assertNotEquals(first.getId(), second.getId());

        // Deletion matches on id alone: an object with other text, type and state but the first id
        // removes the first row, while id 99, which matches neither row, removes nothing.
        Never sameId = new Never("something else", 0, false);
        sameId.setId(first.getId());
        // A new provider over the same database file still sees the rows, so they are stored on
        // disk.
        NeverProvider restarted = new NeverProvider(activity);
        restarted.getNevers();
        restarted.deleteNever(sameId);
        Never unknown = new Never("run a marathon", 2, true);
        unknown.setId(99);
        restarted.deleteNever(unknown);
        List<Never> left = new NeverProvider(activity).getNevers();
        assertEquals(1, left.size());
        assertEquals(second.getId(), left.get(0).getId());
    }

    @Test
    public void databaseWithAnotherIdentityHashIsRefused() {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(activity.getDatabasePath("customNevers").getPath(), null, 0);
        // Room keeps a schema hash in room_master_table and checks it on open; a changed value
        // must make the provider fail with an IllegalStateException that names the identity hash.
        db.execSQL("UPDATE room_master_table SET identity_hash = 'another'");
        db.close();
        try {
            new NeverProvider(activity).getNevers();
            fail();
        } catch (IllegalStateException refused) {
            assertTrue(refused.getMessage(), refused.getMessage().contains("identity hash"));
        }
    }

    @Test
    public void adapterShowsIconsPerTypeAndDeletesOnlyCustomRows() {
        // Types 0, 1 and 2 are standard, naughty and custom; only the standard one is active, so
        // both active and inactive state icons appear.
        for (int type = 0; type < 3; type++) {
            activity.mNeverProvider.addNever(new Never("prompt " + type, type, type == 0));
        }
        NeversAdapter adapter = new NeversAdapter();
        adapter.setProvider(activity.mNeverProvider);
        // Expected icons by position, as the type icon and then the state icon; the custom row
        // shows a delete icon as its state icon.
        int[][] icons = {{R.drawable.wait, R.drawable.ic_remove_circle_outline},
                {R.drawable.naughty_icon, R.drawable.ic_add_circle_outline},
                {R.drawable.premium_icon, R.mipmap.ic_delete_black_24dp}};
        // Going from the last position down means that deleting the custom row at 2 shifts no row
        // still to be bound.
        for (int position = 2; position >= 0; position--) {
            NeversAdapter.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
            adapter.onBindViewHolder(row, position);
            assertEquals(icons[position][0], shadowOf(row.typeIcon.getDrawable()).getCreatedFromResId());
            assertEquals(icons[position][1], shadowOf(row.stateIcon.getDrawable()).getCreatedFromResId());
            // Clicks every row's state icon; only the custom row's click deletes, leaving two
            // prompts in both the database and the adapter.
            row.stateIcon.performClick();
        }
        assertEquals(2, new NeverProvider(activity).getNevers().size());
        assertEquals(2, adapter.getItemCount());
    }
}
