/*
 * Checks both launch paths from SplashActivity. A first start shows the guide, whose last page
 * leads to MainActivity and records the guide as shown. A later start, with the guide already
 * marked and the version code refreshed, goes from the splash straight to MainActivity.
 */
package com.taltaro.rentcard.start;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.taltaro.rentcard.AppDriver;
import com.taltaro.rentcard.AppTest;
import com.taltaro.rentcard.R;
import com.taltaro.rentcard.application.UserPrefs;
import com.taltaro.rentcard.ui.activity.GuideActivity;
import com.taltaro.rentcard.ui.activity.MainActivity;
import com.taltaro.rentcard.ui.activity.SplashActivity;

import org.junit.Test;

public class LaunchTest extends AppTest {

    @Test
    public void firstStartShowsTheGuideWhoseLastPageOpensTheMainScreen() {
        assertTrue(AppDriver.launch() instanceof SplashActivity);
        AppDriver.idleFor(2000);
        Activity guide = AppDriver.next();
        assertTrue(guide instanceof GuideActivity);

        ViewPager pager = (ViewPager) guide.findViewById(R.id.pager);
        // Jumps to the last guide page without animation; idling then lets that page lay out its
        // ripple view.
        pager.setCurrentItem(GuideActivity.PAGE_COUNT - 1, false);
        AppDriver.idle();
        AppDriver.shownView(pager, R.id.ripple_view).performClick();

        assertTrue(AppDriver.next() instanceof MainActivity);
        assertTrue(UserPrefs.isGuideShown());
    }

    @Test
    public void laterStartGoesFromTheSplashToTheMainScreen() {
        // Both flags must be set for the splash to skip the guide; this is the same setup
        // ShopsTest.mainScreen uses.
        UserPrefs.markGuideShown();
        UserPrefs.refreshVersionCode();

        AppDriver.launch();
        AppDriver.idleFor(2000);

        assertTrue(AppDriver.next() instanceof MainActivity);
    }
}
