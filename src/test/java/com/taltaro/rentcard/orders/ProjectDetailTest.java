package com.taltaro.rentcard.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.taltaro.rentcard.AppDriver;
import com.taltaro.rentcard.AppTest;
import com.taltaro.rentcard.R;
import com.taltaro.rentcard.application.MMApp;
import com.taltaro.rentcard.ui.activity.AllStepsActivity;
import com.taltaro.rentcard.ui.activity.CommentListActivity;
import com.taltaro.rentcard.ui.activity.ScanPicActivity;

import org.junit.Test;

import java.util.List;

/** Job 1: a project's detail, its steps, comments, pictures and the favourite. */
public class ProjectDetailTest extends AppTest {

    @Test
    public void detailShowsTheProjectAndOpensStepsCommentsAndPictures() {
        Activity detail = Screens.project(21);
        List<String> texts = AppDriver.visibleTexts(detail);
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList(
                "祛斑护理", "租卡费10元", "总价：98元", "约60分钟", "营业时间：09:00 - 21:00", "共4个步骤", "查看全部1条评价",
                "A very relaxing facial, I will come back.", "收藏")));

        detail.findViewById(R.id.tv_steps).performClick();
        Activity steps = AppDriver.next();
        assertEquals(AllStepsActivity.class, steps.getClass());
        assertTrue(AppDriver.visibleTexts(steps).containsAll(java.util.Arrays.asList("共4个步骤", "全程约60分钟", "Enjoy the service")));

        detail.findViewById(R.id.tv_comment_count).performClick();
        Intent comments = Screens.started();
        assertEquals(CommentListActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals(21, comments.getIntExtra("project_id", 0));
        assertEquals(1, comments.getIntExtra("comment_count", 0));

        android.support.v7.widget.RecyclerView devices = (android.support.v7.widget.RecyclerView) detail.findViewById(R.id.rv_devices);
        devices.getChildAt(0).performClick();
        Intent pictures = Screens.started();
        assertEquals(ScanPicActivity.class.getName(), pictures.getComponent().getClassName());
        assertEquals(0, pictures.getIntExtra("current_position", -1));
    }

    @Test
    public void favouriteAsksForTheLoginThenFlipsBothWays() {
        Activity detail = Screens.project(22);
        detail.findViewById(R.id.tv_favorite).performClick();
        Screens.loginThroughGate(detail, Screens.DEMO);
        Screens.waitForText(detail, "已收藏");
        assertEquals(Boolean.TRUE, MMApp.getValue("favorite_change"));
        Screens.waitForText(Screens.project(22), "已收藏");

        detail.findViewById(R.id.tv_favorite).performClick();
        Screens.waitForText(detail, "收藏");
        Screens.waitForText(Screens.project(22), "收藏");
    }
}
