/*
 * Checks the picture viewer as a project's detail opens it. openFrom waits until the chosen
 * horizontal list has laid out enough children, clicks one and asserts that the next activity is
 * the viewer. The test opens project 11 and enters the viewer at the second shop picture. It
 * checks the page counter as the pager moves, then closes the viewer with a tap on the photo.
 * Finally it opens the first equipment picture and checks that picture's counter and caption.
 */
package com.taltaro.rentcard.comments;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.taltaro.rentcard.AppDriver;
import com.taltaro.rentcard.AppTest;
import com.taltaro.rentcard.R;
import com.taltaro.rentcard.customview.JazzyViewPager;
import com.taltaro.rentcard.ui.activity.ProjectDetailsActivity;
import com.taltaro.rentcard.ui.activity.ScanPicActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import uk.co.senab.photoview.PhotoView;

/** The photo viewer as the project detail opens it: the shop's pictures and the named equipment. */
public class ViewerTest extends AppTest {

    private static Activity openFrom(final Activity project, int listId, int position) {
        final RecyclerView list = (RecyclerView) project.findViewById(listId);
        // The count must exceed position: index position exists only once there are position + 1
        // children.
        AppDriver.waitFor(() -> list.getChildCount() > position);
        list.getChildAt(position).performClick();
        Activity viewer = AppDriver.next();
        assertTrue(viewer instanceof ScanPicActivity);
        return viewer;
    }

    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart make one tap. Idling 500 ms afterwards
        // lets delayed handlers run before the caller checks isFinishing.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 50, 50, 0));
        AppDriver.idleFor(500);
    }

    @Test
    public void pagesSwipeWithTheirCountAndNameAndATapCloses() {
        Activity project = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), ProjectDetailsActivity.class).putExtra("prj_id", 11));
        Activity viewer = openFrom(project, R.id.rv_shop_images, 1);
        // Entering at index 1 shows "2/2", so the counter is one-based over the shop's two
        // pictures; moving to item 0 must change it to "1/2".
        assertTrue(AppDriver.visibleTexts(viewer).contains("2/2"));
        ViewPager pager = (ViewPager) viewer.findViewById(R.id.view_pager);
        pager.setCurrentItem(0);
        AppDriver.idle();
        assertTrue(AppDriver.visibleTexts(viewer).contains("1/2"));
        assertFalse(viewer.isFinishing());
        View page = ((JazzyViewPager) pager).findViewFromObject(0);
        assertTrue(page instanceof PhotoView);
        tap(page);
        assertTrue(viewer.isFinishing());

        Activity equipment = openFrom(project, R.id.rv_devices, 0);
        assertTrue(AppDriver.visibleTexts(equipment).contains("1/1"));
        assertTrue(AppDriver.visibleTexts(equipment).contains("Equipment"));
    }
}
