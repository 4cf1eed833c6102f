/*
 * Checks the shop detail screen, reached from the main list's third row. It checks the header's
 * image counter, the name, score, address, renter and project summary, and that the counter
 * auto-advances. It then taps each link: call, comments, a renter row, the more-renters link and a
 * project row. Links are verified through started(), except the renter list, which is opened to
 * check its rows.
 */
package com.taltaro.rentcard.shops;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.taltaro.rentcard.AppDriver;
import com.taltaro.rentcard.R;
import com.taltaro.rentcard.ui.activity.CommentListActivity;
import com.taltaro.rentcard.ui.activity.OwnerCardActivity;
import com.taltaro.rentcard.ui.activity.ProjectDetailsActivity;

import org.junit.Test;

public class ShopDetailTest extends ShopsTest {

    /** The detail of Silk Hair Studio (shop 1, third nearest), opened from the main list. */
    static Activity silkHairStudio() {
        Activity main = mainScreen();
        // Row 2 of the main list is the shop at the default position that the tests below expect.
        row(rows(main, R.id.rv_view, 10), 2).performClick();
        return AppDriver.next();
    }

    @Test
    public void theShopShowsItsHeaderRentersAndProjectsAndOpensEachLink() {
        Activity detail = silkHairStudio();
        RecyclerView list = rows(detail, R.id.rv_list, 8);
        TextView pageCount = (TextView) detail.findViewById(R.id.tv_page_count);
        // The header's image counter starts at 1/2 and must read 2/2 after 5 s of idle time.
        assertEquals("1/2", pageCount.getText().toString());
        assertTrue(shows(detail, "Silk Hair Studio(Wangfujing)"));
        assertTrue(shows(detail, "4.5分"));
        assertTrue(shows(detail, "12 Wangfujing Street"));
        assertTrue(shows(detail, "Li Wei"));
        assertTrue(shows(detail, "提供4个项目可选"));
        AppDriver.idleFor(5000);
        assertEquals("2/2", pageCount.getText().toString());

        View header = row(list, 0);
        // Registers a resolver for this exact dial intent, so the package manager finds an
        // activity for it. The call icon must then start an intent with the same tel: URI.
        Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:010-65120001"));
        ResolveInfo dialer = new ResolveInfo();
        dialer.activityInfo = new ActivityInfo();
        dialer.activityInfo.packageName = "dialer";
        dialer.activityInfo.name = "Dialer";
        shadowOf(detail.getPackageManager()).addResolveInfoForIntent(dial, dialer);
        header.findViewById(R.id.iv_call).performClick();
        assertEquals(Uri.parse("tel:010-65120001"), started().getData());

        header.findViewById(R.id.tv_comment).performClick();
        Intent comments = started();
        assertEquals(CommentListActivity.class.getName(), comments.getComponent().getClassName());
        // The comment link passes the count of 2 and this shop's id of 1.
        assertEquals(2, comments.getIntExtra("comment_count", 0));
        assertEquals(1, comments.getIntExtra("shop_id", 0));

        row(list, 1).performClick();
        Intent owner = started();
        assertEquals(OwnerCardActivity.class.getName(), owner.getComponent().getClassName());
        assertTrue(owner.getIntExtra("card_id", 0) > 0);

        // Row 3's more link opens the full renter list, which must reach at least 3 rows.
        row(list, 3).findViewById(R.id.tv_more).performClick();
        Activity cards = AppDriver.next();
        rows(cards, R.id.rv_list, 3);
        assertTrue(shows(cards, "Wang Fang"));
        assertTrue(shows(cards, "Demo User"));

        // Row 4 is a project row that opens project 11.
        row(list, 4).performClick();
        Intent project = started();
        assertEquals(ProjectDetailsActivity.class.getName(), project.getComponent().getClassName());
        assertEquals(11, project.getIntExtra("prj_id", 0));
    }
}
