/*
 * Common setup and steps for the owner tests. Before each test it reports a running task whose top
 * activity is this app's package, and registers media info for the default notification sound with
 * ShadowMediaPlayer, so code that checks whether the app is in front, or plays that sound, can
 * run. The helpers register a new user's card, send verify messages through AppDriver.backend,
 * wait for the card dialog, pull the card fragment to refresh, and find rows and views once they
 * are shown. Tests change state by a backend message, then refresh or wait for the layout that
 * results.
 */
package com.taltaro.rentcard.owner;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.taltaro.rentcard.AppDriver;
import com.taltaro.rentcard.AppTest;
import com.taltaro.rentcard.R;
import com.taltaro.rentcard.application.UserPrefs;
import com.taltaro.rentcard.ui.activity.OwnerActivity;
import com.taltaro.rentcard.ui.activity.registcard.CompleteRgistCardActivity;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.Collections;

import app.card.VipCardFragment;

/** The owner's screens on a device that shows the app in front and has a notification sound. */
abstract class OwnerTestBase extends AppTest {
    /**
     * Logging in with this mobile gives a user without a card, as the registering tests need.
     */
    static final String NEW_MOBILE = "13912345678";

    @Before
    public void deviceShowsTheApp() {
        appInFront(true);
        Context app = RuntimeEnvironment.getApplication();
        // ShadowMediaPlayer needs media info registered for a data source before it plays it. This
        // gives the sound 500 ms of duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)),
                new ShadowMediaPlayer.MediaInfo(500, 0));
    }

    static void appInFront(boolean inFront) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        // The app counts as in front only when its own package is on top; "Top" is any class name,
        // and the launcher package puts another app on top.
        task.topActivity = new ComponentName(inFront ? RuntimeEnvironment.getApplication().getPackageName() : "com.android.launcher", "Top");
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        // The task list is replaced by this single task, so the in-front check reads only its top
        // activity.
        shadowOf(am).setTasks(Collections.singletonList(task));
    }

    static Activity openOwner() {
        return AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), OwnerActivity.class));
    }

    /** A new user sends his card at the shop; the rebuilt owner home that follows. */
    static Activity registerNewUserAt(int shopId) {
        AppDriver.login(NEW_MOBILE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CompleteRgistCardActivity.class);
        intent.putExtra("shop_id", shopId);
        Activity form = AppDriver.open(intent);
        fillAndSend(form, "王小明", NEW_MOBILE);
        // After sending, the form finishes and the app starts the owner home, which next opens.
        return AppDriver.next();
    }

    static void fillAndSend(Activity form, String name, String mobile) {
        ((EditText) form.findViewById(R.id.et_name)).setText(name);
        ((EditText) form.findViewById(R.id.et_mobile)).setText(mobile);
        form.findViewById(R.id.btn_commit).performClick();
        // The form finishes only once the send has been handled.
        AppDriver.waitFor(form::isFinishing);
    }

    static String verify(String query) {
        // The uid comes from the logged-in user, so verify must follow a login; the query adds ok
        // and, for a verified card, money and card_type.
        return AppDriver.backend("verify_card?uid=" + UserPrefs.getUserId() + "&" + query);
    }

    /** The card dialog that a card message opens. */
    static AlertDialog cardDialog() {
        // Both type and showing are checked, because another dialog may be the latest one before
        // the message arrives.
        AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** Pulls the own card down to refresh it and waits for the layout of the given id. */
    static void refreshCardUntil(Activity owner, int layoutId) {
        // Calls onRefresh directly on every VipCardFragment the activity holds, as a pull would.
        // On a screen without that fragment nothing refreshes, and the wait only ends if the
        // layout is already shown.
        for (Fragment f : ((FragmentActivity) owner).getSupportFragmentManager().getFragments()) {
            if (f instanceof VipCardFragment) {
                ((VipCardFragment) f).onRefresh();
            }
        }
        waitShown(owner, layoutId);
    }

    static View waitShown(Activity screen, int id) {
        // Looks through the whole window's decor view and returns only a view that is shown.
        AppDriver.waitFor(() -> AppDriver.shownView(screen.getWindow().getDecorView(), id) != null);
        return AppDriver.shownView(screen.getWindow().getDecorView(), id);
    }

    /** A finger's tap on a row, as the lists' ItemClickTouchListener reads it. */
    static void tapRow(RecyclerView list, int position) {
        View row = list.getLayoutManager().findViewByPosition(position);
        // Only laid-out positions have a view; use row first when the position may be off screen.
        assertNotNull(row);
        // A down and an up at the row's centre, 20 ms apart and sharing one down time, make a
        // single short tap rather than a long press.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0));
        AppDriver.idle();
    }

    /** The row at the position, scrolled into sight. */
    static View row(RecyclerView list, int position) {
        // Scrolling and a short idle lay the row out. findViewByPosition then returns it, or null
        // when the list has no such position.
        list.scrollToPosition(position);
        AppDriver.idleFor(100);
        return list.getLayoutManager().findViewByPosition(position);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
