package com.taltaro.rentcard.shops;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.taltaro.rentcard.AppDriver;
import com.taltaro.rentcard.AppTest;
import com.taltaro.rentcard.application.UserPrefs;
import com.taltaro.rentcard.ui.activity.MainActivity;

import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;

/**
 * The shop screens' tests start as a user does: the app from its launcher (guide already seen),
 * the main screen's list, and from there the screens each one opens.
 */
abstract class ShopsTest extends AppTest {

    static Activity mainScreen() {
        UserPrefs.markGuideShown();
        UserPrefs.refreshVersionCode();
        AppDriver.launch();
        AppDriver.idleFor(2000);
        Activity main = AppDriver.next();
        assertTrue(main instanceof MainActivity);
        return main;
    }

    /** The list once it holds at least this many rows and has laid them out. */
    static RecyclerView rows(Activity screen, int listId, final int atLeast) {
        final RecyclerView list = (RecyclerView) AppDriver.shownView(screen.getWindow().getDecorView(), listId);
        AppDriver.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= atLeast);
        AppDriver.idleFor(100);
        return list;
    }

    /** Scrolls the list to the row and returns its view. */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        AppDriver.idleFor(100);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The screen that the app asked to start last, without opening it. */
    static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static boolean shows(Activity screen, String text) {
        return AppDriver.visibleTexts(screen).contains(text);
    }
}
