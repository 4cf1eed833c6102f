/*
 * Drives the favourites screen end to end under Robolectric. Before each test the demo user logs
 * in, taps the favourite menu item on the main screen and keeps the intent that tap started, so
 * the favourites activity is built from the same extras the app sends. rowsShown waits until the
 * list has stopped refreshing and holds exactly the expected number of rows, then reads the texts.
 * toggle taps a detail's favourite button and waits for its label to flip. The tests check that
 * the list follows changes made on a detail once it resumes, and that a cached first page survives
 * a failed fetch.
 */
package com.taltaro.rentcard.comments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.taltaro.rentcard.AppDriver;
import com.taltaro.rentcard.AppTest;
import com.taltaro.rentcard.R;
import com.taltaro.rentcard.application.UserPrefs;
import com.taltaro.rentcard.ui.activity.FavoriteActivity;
import com.taltaro.rentcard.ui.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** The demo user's favourites: projects 91 (足底按摩) and 21 (祛斑护理) in the seed. */
public class FavoriteTest extends AppTest {
    private Intent fromMain;

    @Before
    public void loginAndOpenFromMain() {
        AppDriver.login("13800000000");
        Activity main = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        shadowOf(main).clickMenuItem(R.id.action_favorite);
        // The intent is captured rather than rebuilt, so both tests open the screen with exactly
        // what the menu passes; the assertion below fails setup if the menu launches any other
        // activity.
        fromMain = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FavoriteActivity.class.getName(), fromMain.getComponent().getClassName());
    }

    private static List<String> rowsShown(final Activity favorites, final int count) {
        final RecyclerView list = (RecyclerView) favorites.findViewById(R.id.rv_list);
        final SwipeRefreshLayout refresh = (SwipeRefreshLayout) favorites.findViewById(R.id.swipelayout);
        // Both conditions are needed: while the refresh spinner runs, the old rows can still be
        // attached, so a matching count alone could pass on the previous contents.
        AppDriver.waitFor(() -> !refresh.isRefreshing() && list.getChildCount() == count);
        return AppDriver.visibleTexts(favorites);
    }

    private static void toggle(final Activity detail, final String shows) {
        final TextView favorite = (TextView) detail.findViewById(R.id.tv_favorite);
        favorite.performClick();
        AppDriver.waitFor(() -> shows.equals(favorite.getText().toString()));
    }

    @Test
    public void aProjectIsRemovedAndAddedAgainFromItsDetailAndTheListFollowsOnReturn() {
        ActivityController<FavoriteActivity> controller = Robolectric.buildActivity(FavoriteActivity.class, fromMain).setup();
        List<String> texts = rowsShown(controller.get(), 2);
        assertTrue(texts.indexOf("足底按摩") < texts.indexOf("祛斑护理"));
        assertTrue(texts.contains("98.00元"));

        RecyclerView list = (RecyclerView) controller.get().findViewById(R.id.rv_list);
        list.findContainingItemView(CommentTest.withText(list, "祛斑护理")).performClick();
        final Activity detail = AppDriver.next();
        assertEquals(21, detail.getIntent().getIntExtra("prj_id", 0));
        AppDriver.waitFor(() -> "已收藏".equals(((TextView) detail.findViewById(R.id.tv_favorite)).getText().toString()));
        toggle(detail, "收藏");
        // Pausing and resuming the same controller creates no new activity, so the one-row list
        // proves the resume path reloads and picks up the removal made on the detail.
        controller.pause().resume();
        texts = rowsShown(controller.get(), 1);
        assertTrue(texts.contains("足底按摩"));
        assertTrue(!texts.contains("祛斑护理"));

        toggle(detail, "已收藏");
        controller.pause().resume();
        texts = rowsShown(controller.get(), 2);
        // The re-added project now comes before "足底按摩", the reverse of the first load.
        assertTrue(texts.indexOf("祛斑护理") < texts.indexOf("足底按摩"));
    }

    @Test
    public void theCachedFirstPageStillShowsWhenTheListCannotBeFetched() {
        rowsShown(AppDriver.open(fromMain), 2);
        // The first open fills the cache. Replacing the token makes the next fetch fail, so the
        // two rows after the second open can only come from that cache, shown alongside "please
        // log in".
        UserPrefs.setToken("expired");
        Activity again = AppDriver.open(fromMain);
        List<String> texts = rowsShown(again, 2);
        assertTrue(texts.contains("足底按摩"));
        assertTrue(texts.contains("祛斑护理"));
        assertTrue(texts.contains("please log in"));
    }
}
