/*
 * Shared steps for the order tests. They reach screens the way the app does, through the intents
 * that rows and menus send, then wait until asynchronous loads settle before a test reads
 * anything. The project helpers build the detail intent and wait for its name, and the list
 * helpers wait for rows and a closed dialog. started takes the next started intent off
 * Robolectric's queue without opening it, so the caller chooses when to open it. texts and row
 * read visible text recursively, which is how tests find rows by project name.
 */
package com.taltaro.rentcard.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltaro.rentcard.AppDriver;
import com.taltaro.rentcard.R;
import com.taltaro.rentcard.ui.activity.MainActivity;
import com.taltaro.rentcard.ui.activity.MobileLoginActivity;
import com.taltaro.rentcard.ui.activity.ProjectDetailsActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Steps the orders tests share: reaching the screens as the app does and reading them. */
final class Screens {
    /**
     * Mobile the payment tests log in with; in those tests this user starts with a 500 yuan
     * balance.
     */
    static final String DEMO = "13800000000";

    private Screens() {
    }

    /** A project's detail, opened with the extras a project row sends, once it has loaded. */
    static Activity project(int projectId) {
        return project(projectId, 0);
    }

    /** The same with the owner whose card is rented, as BenefitDetailBuilder sends it. */
    static Activity project(int projectId, int ownerUid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProjectDetailsActivity.class);
        intent.putExtra("prj_id", projectId);
        // The owner extra is added only for a nonzero uid, so 0 means a plain rent with no card
        // owner.
        if (ownerUid != 0) {
            intent.putExtra("user_id", ownerUid);
        }
        return loaded(AppDriver.open(intent));
    }

    static Activity loaded(Activity detail) {
        // The name view stays empty until the detail's data arrives, so a nonempty name marks the
        // screen as loaded.
        AppDriver.waitFor(() -> ((TextView) detail.findViewById(R.id.tv_project_name)).length() > 0);
        return detail;
    }

    /** The order list as the main screen's menu opens it, once the first page has arrived. */
    static Activity orderList() {
        Activity main = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // With a logged-in user, the orders menu item opens the list directly.
        shadowOf(main).clickMenuItem(R.id.action_orders);
        return settledList(AppDriver.next());
    }

    /** The same for a logged-out user: the menu's 订单 leads through the login to the list. */
    static Activity orderListAfterLogin(String mobile) {
        Activity main = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        shadowOf(main).clickMenuItem(R.id.action_orders);
        // Logged out, the menu opens a chooser, and its mobile entry opens the login. Results are
        // handed back in order, login to chooser then chooser to main, so each screen runs its
        // result handling and main finally starts the list.
        Activity chooser = AppDriver.next();
        chooser.findViewById(R.id.login_mobile).performClick();
        Activity login = AppDriver.next();
        AppDriver.loginOn(login, mobile);
        AppDriver.returnResult(login, chooser);
        AppDriver.returnResult(chooser, main);
        return settledList(AppDriver.next());
    }

    /** Waits until the list shows rows and its loading dialog has closed. */
    static Activity settledList(Activity list) {
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.rv_view);
        // Waiting for both rows and a closed dialog keeps tests from reading rows while a request
        // that may still change them is running.
        AppDriver.waitFor(() -> rows.getChildCount() > 0 && !ShadowDialog.getLatestDialog().isShowing());
        return list;
    }

    /** The shown order row holding the text (a project name). */
    static View row(Activity list, String text) {
        return row((RecyclerView) list.findViewById(R.id.rv_view), text);
    }

    static View row(RecyclerView rows, String text) {
        // Only rows currently laid out as children are searched. A row scrolled out of sight is
        // not found, and the search fails with an AssertionError naming the text.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (texts(rows.getChildAt(i)).contains(text)) {
                return rows.getChildAt(i);
            }
        }
        throw new AssertionError("no row with " + text);
    }

    /**
     * Joins the text of every shown TextView under the view, depth first, each followed by '|'. A
     * row showing 待付款 then 去付款 reads 待付款|去付款|, which tests match as a substring. A hidden group's
     * children are not shown either, so they add nothing.
     */
    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView && view.isShown()) {
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    static void waitForText(Activity activity, String text) {
        AppDriver.waitFor(() -> AppDriver.visibleTexts(activity).contains(text));
    }

    /** Waits until the app starts a screen and returns the intent it started it with, unopened. */
    static Intent started() {
        // Peeking in the wait leaves the intent queued; get then removes it, so the next call
        // waits for a later start.
        AppDriver.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Logs in on the login screen that the gate opened, and hands its result back to the gate. */
    static void loginThroughGate(Activity gate, String mobile) {
        Activity login = AppDriver.next();
        assertEquals(MobileLoginActivity.class, login.getClass());
        // The gate must pass commit_order, which marks the login as opened from a rent.
        assertTrue(login.getIntent().getBooleanExtra("commit_order", false));
        AppDriver.loginOn(login, mobile);
        AppDriver.returnResult(login, gate);
    }
}
