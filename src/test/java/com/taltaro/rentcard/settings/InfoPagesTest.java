/*
 * Checks that the static information screens open from their entry points and show their content.
 * The first test starts from one logged-in owner screen and opens the how-to page and the why-rent
 * page, then opens a project detail by id and goes on to its steps page. The second test needs no
 * login: it opens the about page from the main menu and checks the URL its web view loads.
 */
package com.taltaro.rentcard.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.taltaro.rentcard.AppDriver;
import com.taltaro.rentcard.AppTest;
import com.taltaro.rentcard.R;
import com.taltaro.rentcard.base.BaseWebViewActivity;
import com.taltaro.rentcard.ui.activity.AllStepsActivity;
import com.taltaro.rentcard.ui.activity.HowToUseMMActivity;
import com.taltaro.rentcard.ui.activity.MainActivity;
import com.taltaro.rentcard.ui.activity.OwnerActivity;
import com.taltaro.rentcard.ui.activity.ProjectDetailsActivity;
import com.taltaro.rentcard.ui.activity.WhyRentActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import app.net.ApiUrls;

/** The information pages (issue 8, job 5): how to use, why rent, all steps of a project; the about page. */
public class InfoPagesTest extends AppTest {

    @Test
    public void howToUseWhyRentAndAllStepsOpenFromTheirScreens() {
        Application app = RuntimeEnvironment.getApplication();
        // The owner screen needs a logged-in user, so the demo number is logged in first.
        AppDriver.login("13800000000");
        Activity owner = AppDriver.open(new Intent(app, OwnerActivity.class));

        owner.findViewById(R.id.rl_how_to_use).performClick();
        Activity howTo = AppDriver.next();
        assertTrue(howTo instanceof HowToUseMMActivity);
        RecyclerView pictures = (RecyclerView) howTo.findViewById(R.id.rcv_detail);
        // The item count comes from the adapter rather than from the child views, so all twelve
        // pictures count, even those that have not been laid out.
        assertEquals(12, pictures.getAdapter().getItemCount());
        // A null drawable on the first bound row would mean the picture rows are created but their
        // images are not set.
        assertTrue(((ImageView) pictures.getChildAt(0).findViewById(R.id.iv_step)).getDrawable() != null);

        owner.findViewById(R.id.rl_reason).performClick();
        Activity whyRent = AppDriver.next();
        assertTrue(whyRent instanceof WhyRentActivity);
        // The page text must equal the string resource exactly, so a change to the resource needs
        // no change here.
        assertTrue(AppDriver.visibleTexts(whyRent).contains(whyRent.getString(R.string.owner_why_rent_content)));

        Intent project = new Intent(app, ProjectDetailsActivity.class).putExtra("prj_id", 11);
        final Activity detail = AppDriver.open(project);
        // The step count text appears only after the project with id 11 has loaded, so waiting for
        // it keeps the click below from running too early.
        AppDriver.waitFor(() -> AppDriver.visibleTexts(detail).contains("共4个步骤"));
        detail.findViewById(R.id.tv_steps).performClick();
        Activity steps = AppDriver.next();
        assertTrue(steps instanceof AllStepsActivity);
        assertTrue(AppDriver.visibleTexts(steps).containsAll(Arrays.asList("共4个步骤", "Book a time with the shop", "Leave a comment")));
        // The step layout holds seven children, written as the four steps plus three, so a change
        // in the number of steps also breaks this count.
        assertEquals(4 + 3, ((LinearLayout) steps.findViewById(R.id.ll_step)).getChildCount());
    }

    @Test
    public void aboutInTheMainMenuOpensTheServicePageUnderItsTitle() {
        Activity main = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // clickMenuItem sends the menu selection without a visible toolbar.
        shadowOf(main).clickMenuItem(R.id.action_about);
        Activity about = AppDriver.next();
        assertTrue(about instanceof BaseWebViewActivity);
        assertEquals("关于", about.getTitle().toString());
        // The web view's last loaded URL must be exactly ApiUrls.ABOUT_SERVICE.
        assertEquals(ApiUrls.ABOUT_SERVICE, shadowOf((WebView) about.findViewById(R.id.wv_product)).getLastLoadedUrl());
    }
}
