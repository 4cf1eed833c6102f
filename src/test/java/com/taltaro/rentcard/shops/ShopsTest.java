/*
 * Shared base for the shop tests. mainScreen() brings the app up to MainActivity with the guide
 * skipped. rows() and row() wait for a list to fill and bind a given row, and started() consumes
 * the next intent the app asked to start. moveNextToSilkHairStudio() moves the position through a
 * system property that the @After method clears again. shows() and nameAndDistance() read what the
 * screen displays.
 */
package com.taltaro.rentcard.shops;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.taltaro.rentcard.AppDriver;
import com.taltaro.rentcard.AppTest;
import com.taltaro.rentcard.R;
import com.taltaro.rentcard.application.UserPrefs;
import com.taltaro.rentcard.ui.activity.MainActivity;

import org.junit.After;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;

/**
 * The shop screens' tests start as a user does: the app from its launcher (guide already seen),
 * the main screen's list, and from there the screens each one opens.
 */
abstract class ShopsTest extends AppTest {

    static Activity mainScreen() {
        // Marking the guide shown and refreshing the version code makes the splash go straight to
        // the main screen. The 2 s idle lets the splash pass before next() takes the opened
        // activity.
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
        // Polls until an adapter exists with at least atLeast items; the short idle then lets
        // layout place the rows.
        AppDriver.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= atLeast);
        AppDriver.idleFor(100);
        return list;
    }

    /** Scrolls the list to the row and returns its view. */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        AppDriver.idleFor(100);
        // findViewHolderForAdapterPosition gives null for a position that is not laid out, which
        // would throw here. The scroll and idle before it avoid that.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The screen that the app asked to start last, without opening it. */
    static Intent started() {
        // Takes the next intent off the shadow application's queue of started activities, so each
        // call consumes one start.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The device moves next to Silk Hair Studio (76 m) and reports it at its next scan. */
    static void moveNextToSilkHairStudio() {
        // The position is given as "lat,lng" in the stub.location property. The long idle covers
        // the wait for the next location scan.
        System.setProperty("stub.location", "39.9165,116.4100");
        AppDriver.idleFor(35000);
    }

    @After
    public void backToTheDefaultPosition() {
        // Clears the property after every test, so a moved position never carries into the next
        // test.
        System.clearProperty("stub.location");
    }

    /** The name and the distance that the row shows. */
    static String nameAndDistance(View row) {
        // A row without a distance yields the name followed by a single trailing space.
        return ((TextView) row.findViewById(R.id.tv_shop_name)).getText() + " " + ((TextView) row.findViewById(R.id.tv_distance)).getText();
    }

    static boolean shows(Activity screen, String text) {
        return AppDriver.visibleTexts(screen).contains(text);
    }
}
