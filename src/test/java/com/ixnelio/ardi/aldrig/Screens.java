package com.ixnelio.ardi.aldrig;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Random;

/** What the tests share: starting the game as Android does, and driving its screen. */
final class Screens {
    static ActivityController<MainActivity> start() {
        while (true) {
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
            idle();
            MainActivity activity = controller.get();
            // About one start in 35 opens with the cheers text; the tests want a first prompt.
            if (!activity.gameTextView.getText().toString().equals(activity.getString(R.string.cheers))) {
                return controller;
            }
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A Random that never draws the cheers and draws the given slots in turn. */
    static Random draws(final int... slots) {
        return new Random() {
            int next;

            @Override
            public int nextInt(int bound) {
                // The slots repeat once used up, so draws(20) gives 20 on every draw.
                return bound == 35 ? 0 : slots[next++ % slots.length];
            }
        };
    }

    static void tapMenu(MainActivity activity, int item) {
        // Items are picked by child index of nav_view, so reordering the menu shifts every test's
        // index.
        activity.openSidebar(null);
        ((ViewGroup) activity.findViewById(R.id.nav_view)).getChildAt(item).performClick();
        // Idling lets a dialog opened by the item show up before the caller looks for it.
        idle();
    }

    /**
     * This is a depth-first search that returns the first view of the type, the given view
     * included, or null when none matches.
     */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
