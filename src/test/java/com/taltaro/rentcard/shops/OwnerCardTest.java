/*
 * Follows a renter's card from the shop detail's renter row to the card screen. It checks the
 * title, the holder, and the count and stored-value lines. It then taps a project row and inspects
 * the started project intent for its project id and name and a set user id.
 */
package com.taltaro.rentcard.shops;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.taltaro.rentcard.AppDriver;
import com.taltaro.rentcard.R;
import com.taltaro.rentcard.ui.activity.OwnerCardActivity;
import com.taltaro.rentcard.ui.activity.ProjectDetailsActivity;

import org.junit.Test;

public class OwnerCardTest extends ShopsTest {

    @Test
    public void aRentersCardListsItsProjectsAndRentsOneThroughIt() {
        Activity detail = ShopDetailTest.silkHairStudio();
        row(rows(detail, R.id.rv_list, 8), 1).performClick();
        Activity card = AppDriver.next();
        assertTrue(card instanceof OwnerCardActivity);
        RecyclerView list = rows(card, R.id.rv_list, 6);
        assertEquals("Li Wei的会员卡", card.getTitle());
        assertTrue(shows(card, "Li Wei"));
        assertTrue(shows(card, "剩余10次（共10次）"));
        // Scrolling to row 3 binds it so its stored-value texts become visible to shows(). The
        // returned view is not needed.
        row(list, 3);
        assertTrue(shows(card, "储值卡总额：500元"));
        assertTrue(shows(card, "卡内余额：200元"));

        row(list, 1).performClick();
        Intent project = started();
        assertEquals(ProjectDetailsActivity.class.getName(), project.getComponent().getClassName());
        assertEquals(12, project.getIntExtra("prj_id", 0));
        assertEquals("美白面膜", project.getStringExtra("project_name"));
        // The test only checks that user_id is set above 0, not its exact value.
        assertTrue(project.getIntExtra("user_id", 0) > 0);
    }
}
