/*
 * Opens project details through Screens.project and checks what they show and where they lead. For
 * project 21 these are its texts and its links to the steps, comments and picture viewer. For
 * project 22 it is the favourite button, which first sends a logged-out user through the login
 * gate. Project 21's equipment list is also checked when its items carry no image. The favourite
 * test reopens the project after each flip, so the state is checked as loaded again, not only as
 * the button shows it.
 */
package com.taltaro.rentcard.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.taltaro.rentcard.AppDriver;
import com.taltaro.rentcard.AppTest;
import com.taltaro.rentcard.R;
import com.taltaro.rentcard.application.MMApp;
import com.taltaro.rentcard.bean.Entity.TextImageBean;
import com.taltaro.rentcard.ui.activity.AllStepsActivity;
import com.taltaro.rentcard.ui.activity.CommentListActivity;
import com.taltaro.rentcard.ui.activity.ScanPicActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.adapter.TextImageAdapter;

/** Job 1: a project's detail, its steps, comments, pictures and the favourite. */
public class ProjectDetailTest extends AppTest {

    @Test
    public void detailShowsTheProjectAndOpensStepsCommentsAndPictures() {
        Activity detail = Screens.project(21);
        List<String> texts = AppDriver.visibleTexts(detail);
        // Passing the texts as the failure message prints everything visible when an expected
        // string is missing.
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList(
                "祛斑护理", "租卡费10元", "总价：98元", "约60分钟", "营业时间：09:00 - 21:00", "共4个步骤", "查看全部1条评价",
                "A very relaxing facial, I will come back.", "收藏")));

        detail.findViewById(R.id.tv_steps).performClick();
        Activity steps = AppDriver.next();
        assertEquals(AllStepsActivity.class, steps.getClass());
        assertTrue(AppDriver.visibleTexts(steps).containsAll(java.util.Arrays.asList("共4个步骤", "全程约60分钟", "Enjoy the service")));

        detail.findViewById(R.id.tv_comment_count).performClick();
        // The comments screen gets the project id and a count of 1, matching the "查看全部1条评价" link.
        Intent comments = Screens.started();
        assertEquals(CommentListActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals(21, comments.getIntExtra("project_id", 0));
        assertEquals(1, comments.getIntExtra("comment_count", 0));

        android.support.v7.widget.RecyclerView devices = (android.support.v7.widget.RecyclerView) detail.findViewById(R.id.rv_devices);
        devices.getChildAt(0).performClick();
        Intent pictures = Screens.started();
        assertEquals(ScanPicActivity.class.getName(), pictures.getComponent().getClassName());
        // The default of -1 separates a missing extra from the expected index 0 of the clicked
        // equipment.
        assertEquals(0, pictures.getIntExtra("current_position", -1));
    }

    @Test
    public void favouriteAsksForTheLoginThenFlipsBothWays() {
        Activity detail = Screens.project(22);
        detail.findViewById(R.id.tv_favorite).performClick();
        Screens.loginThroughGate(detail, Screens.DEMO);
        Screens.waitForText(detail, "已收藏");
        // After the flip, the app-wide value favorite_change must hold Boolean.TRUE.
        assertEquals(Boolean.TRUE, MMApp.getValue("favorite_change"));
        Screens.waitForText(Screens.project(22), "已收藏");

        detail.findViewById(R.id.tv_favorite).performClick();
        Screens.waitForText(detail, "收藏");
        Screens.waitForText(Screens.project(22), "收藏");
    }

    @Test
    public void aDeviceWithoutAnImageShowsThePlaceholderNotAnotherDevicesPicture() {
        Activity detail = Screens.project(21);
        RecyclerView devices = (RecyclerView) detail.findViewById(R.id.rv_devices);
        ImageView first = (ImageView) devices.getChildAt(0).findViewById(R.id.iv_img);
        // The wait for the first device's real picture comes first. Every item is then replaced
        // with an empty bean, so each visible row must fall back to the placeholder rather than
        // keep a picture bound earlier.
        AppDriver.waitFor(() -> shadowOf(first.getDrawable()).getCreatedFromResId() != R.mipmap.rent_card_placeholder_rect);
        int count = devices.getAdapter().getItemCount();
        ((TextImageAdapter) devices.getAdapter()).setItems(new ArrayList<>(Collections.nCopies(count, new TextImageBean())));
        AppDriver.idleFor(100);
        for (int i = 0; i < devices.getChildCount(); i++) {
            assertEquals(R.mipmap.rent_card_placeholder_rect,
                    shadowOf(((ImageView) devices.getChildAt(i).findViewById(R.id.iv_img)).getDrawable()).getCreatedFromResId());
        }
    }
}
