/*
 * Opens comment lists from a shop screen or a project screen, the way a user reaches them, and
 * checks what the seed data's rows show. openList waits for the entry view, because the details
 * screens load from the backend, then opens the started screen and waits for rows. The third test
 * replaces the adapter's data by hand to check a comment that has no user.
 */
package com.taltaro.rentcard.comments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.taltaro.rentcard.AppDriver;
import com.taltaro.rentcard.AppTest;
import com.taltaro.rentcard.R;
import com.taltaro.rentcard.bean.Entity.ZKUserComment;
import com.taltaro.rentcard.bean.Entity.album.ScanPicList;
import com.taltaro.rentcard.ui.activity.CommentListActivity;
import com.taltaro.rentcard.ui.activity.ProjectDetailsActivity;
import com.taltaro.rentcard.ui.activity.ScanPicActivity;
import com.taltaro.rentcard.ui.activity.shop.ShopDetailActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.adapter.CommentAdapter;

/** Reading the seed's comments: shop 1 has two on its project 11, shop 2 one with two photos. */
public class CommentListTest extends AppTest {

    private static Activity openList(final Activity from, int entryId) {
        // The entry view appears only after the details answer arrives, so it is looked up again
        // once shown.
        AppDriver.waitFor(() -> AppDriver.shownView(from.getWindow().getDecorView(), entryId) != null);
        AppDriver.shownView(from.getWindow().getDecorView(), entryId).performClick();
        final Activity list = AppDriver.next();
        assertTrue(list instanceof CommentListActivity);
        AppDriver.waitFor(() -> ((RecyclerView) list.findViewById(R.id.rv_view)).getChildCount() > 0);
        return list;
    }

    @Test
    public void shopCommentsNameTheirProjectsAndAPhotoOpensTheViewerAtIt() {
        Activity shop = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), ShopDetailActivity.class).putExtra("shop_id", 2));
        Activity list = openList(shop, R.id.tv_comment);
        assertTrue(list.findViewById(R.id.root_view).getBackground() instanceof BitmapDrawable);
        List<String> texts = AppDriver.visibleTexts(list);
        // The header counts the list's comments; shop 2 has one.
        assertTrue(texts.contains("1条评价"));
        assertTrue(texts.contains("Zhang Min"));
        // A shop's list names the project of each comment.
        assertTrue(texts.contains("祛斑护理"));
        assertTrue(texts.contains("A very relaxing facial, I will come back."));

        AppDriver.shownView(list.findViewById(R.id.rv_view), R.id.iv_comment2).performClick();
        Intent viewer = shadowOf(list).getNextStartedActivity();
        assertEquals(ScanPicActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(2, ((ScanPicList) viewer.getSerializableExtra("image_list")).list.size());
        // The tapped photo is the second (0-based position 1); the viewer gets both photos and
        // starts at it.
        assertEquals(1, viewer.getIntExtra("current_position", 0));
    }

    @Test
    public void projectCommentsLeaveOutTheProjectName() {
        Activity project = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), ProjectDetailsActivity.class).putExtra("prj_id", 11));
        Activity list = openList(project, R.id.tv_comment_count);
        List<String> texts = AppDriver.visibleTexts(list);
        assertTrue(texts.contains("2条评价"));
        assertTrue(texts.contains("Great haircut, friendly staff and a quick service."));
        assertTrue(texts.contains("Good value with the member price of the card."));
        // A project's list omits the project name, so no row shows it.
        assertFalse(texts.contains("美白面护"));
        // At least the first comment on project 11 has a photo.
        assertEquals(View.VISIBLE, AppDriver.shownView(list.findViewById(R.id.rv_view), R.id.iv_comment1).getVisibility());
    }

    @Test
    public void aCommentWithoutAUserShowsNoOtherCommentsUser() {
        Activity shop = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), ShopDetailActivity.class).putExtra("shop_id", 2));
        Activity list = openList(shop, R.id.tv_comment);
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.rv_view);
        ((CommentAdapter) rows.getAdapter()).setComments(new ArrayList<>(Collections.singletonList(new ZKUserComment())));
        // The short clock advance lets the adapter rebind the replaced row before the texts are
        // read.
        AppDriver.idleFor(100);
        assertFalse(AppDriver.visibleTexts(list).contains("Zhang Min"));
        // With no user on the comment, the avatar gets no click listener.
        assertFalse(rows.getChildAt(0).findViewById(R.id.cir_logo).hasOnClickListeners());
    }
}
