/*
 * Writes comments on an order and follows them through the album picker, the camera and the
 * comment lists. Photo cells come from CommentActivity's RecyclerView, whose last cell adds a
 * photo through a dialog. The camera is played by the test: it writes a JPEG at the URI the app
 * passed and returns RESULT_OK. The cell counts show that the add cell remains until three photos
 * are attached.
 */
package com.taltaro.rentcard.comments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.taltaro.rentcard.AppDriver;
import com.taltaro.rentcard.AppTest;
import com.taltaro.rentcard.MediaStoreStandIn;
import com.taltaro.rentcard.R;
import com.taltaro.rentcard.bean.Entity.album.ScanPicList;
import com.taltaro.rentcard.ui.activity.CommentActivity;
import com.taltaro.rentcard.ui.activity.CommentListActivity;
import com.taltaro.rentcard.ui.activity.MainActivity;
import com.taltaro.rentcard.ui.activity.OrderListActivity;
import com.taltaro.rentcard.ui.activity.ScanPicActivity;
import com.taltaro.rentcard.ui.activity.album.AlbumActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** Writing a comment on a used order (demo order 10000003, project 71 of shop 7). */
public class CommentTest extends AppTest {
    /**
     * 20 characters counting punctuation, enough to pass the length check that rejects the
     * 3-character text by 12, which implies a minimum of 15.
     */
    private static final String TEXT = "理发师很耐心，剪得很满意，下次还会再来。";

    @Before
    public void media() {
        MediaStoreStandIn.install();
    }

    /** The shown view with exactly this text, or null. */
    static View withText(View root, String text) {
        // Matches the exact full text. A hidden TextView never matches, and children of a hidden
        // group are never shown either, so hidden views never match.
        if (root.isShown() && root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Scrolls the list until a row shows the text; returns that text's view. */
    static View scrollTo(RecyclerView list, String text) {
        // A one-element array, because the lambda cannot assign a local variable.
        View[] found = new View[1];
        AppDriver.waitFor(() -> {
            // Scrolling to each position in turn makes off-screen rows bind. While the adapter is
            // missing the loop does nothing and waitFor polls again.
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount() && found[0] == null; i++) {
                list.scrollToPosition(i);
                AppDriver.idle();
                found[0] = withText(list, text);
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static Intent commentIntent() {
        return new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class)
                .putExtra("order_no", "10000003").putExtra("project_name", "美白面护");
    }

    private static RecyclerView photos(Activity screen) {
        return (RecyclerView) screen.findViewById(R.id.rv_view);
    }

    /**
     * Relies on the last laid-out cell being the add cell; tapping it opens a dialog, and the
     * option with the given id is clicked there.
     */
    private static void tapAddCell(Activity comment, int id) {
        RecyclerView photos = photos(comment);
        photos.getChildAt(photos.getChildCount() - 1).findViewById(R.id.iv_img).performClick();
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    @Test
    public void usedOrderGetsACommentWithTwoAlbumPhotosThatTheShopAndProjectListsShow() throws Exception {
        MediaStoreStandIn.addImage("Camera", "a.jpg");
        MediaStoreStandIn.addImage("Camera", "b.jpg");
        AppDriver.login("13800000000");
        Activity main = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        shadowOf(main).clickMenuItem(R.id.action_orders);
        Activity orders = AppDriver.next();
        scrollTo((RecyclerView) orders.findViewById(R.id.rv_view), "去评价").performClick();
        Activity comment = AppDriver.next();
        assertTrue(comment instanceof CommentActivity);

        tapAddCell(comment, R.id.tv_select_album);
        final Activity album = AppDriver.next();
        assertTrue(album instanceof AlbumActivity);
        AppDriver.waitFor(() -> photos(album) != null && photos(album).getChildCount() == 2);
        RecyclerView grid = photos(album);
        grid.getChildAt(0).performClick();
        grid.getChildAt(1).performClick();
        album.findViewById(R.id.tv_ok).performClick();
        AppDriver.returnResult(album, comment);
        // Two photos plus the add cell give 3 items.
        assertEquals(3, photos(comment).getAdapter().getItemCount());

        ((RatingBar) comment.findViewById(R.id.rb_bar)).setRating(4);
        ((EditText) comment.findViewById(R.id.et_comment)).setText(TEXT);
        shadowOf(comment).clickMenuItem(R.id.action_publish);
        // peek leaves the intent queued, so the next() call below still opens it.
        AppDriver.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent back = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertEquals(OrderListActivity.class.getName(), back.getComponent().getClassName());
        // CLEAR_TOP sends the user back to an existing order list.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // The order row now shows "已评价", the commented state.
        scrollTo((RecyclerView) AppDriver.next().findViewById(R.id.rv_view), "已评价");

        for (Intent list : new Intent[]{
                new Intent(RuntimeEnvironment.getApplication(), CommentListActivity.class).putExtra("shop_id", 7),
                new Intent(RuntimeEnvironment.getApplication(), CommentListActivity.class).putExtra("project_id", 71)}) {
            RecyclerView rows = photos(AppDriver.open(list));
            // The comment appears in both the shop 7 list and the project 71 list, with rating 4
            // and two photos: the second photo view is visible, the third gone.
            View item = rows.findContainingItemView(scrollTo(rows, TEXT));
            assertEquals(4f, ((RatingBar) item.findViewById(R.id.rb_bar)).getRating(), 0f);
            assertEquals(View.VISIBLE, item.findViewById(R.id.iv_comment2).getVisibility());
            assertEquals(View.GONE, item.findViewById(R.id.iv_comment3).getVisibility());
        }
    }

    @Test
    public void missingRatingEmptyOrShortTextShowTheCodesMessagesAndSendNothing() {
        Activity comment = AppDriver.open(commentIntent());
        shadowOf(comment).clickMenuItem(R.id.action_publish);
        AppDriver.idle();
        assertTrue(AppDriver.visibleTexts(comment).contains("请为本次服务评分"));

        ((RatingBar) comment.findViewById(R.id.rb_bar)).setRating(2.5f);
        // The bar's step turns 2.5 into 3, so the rating check passes and the text check comes
        // next.
        assertEquals(3f, ((RatingBar) comment.findViewById(R.id.rb_bar)).getRating(), 0f);
        shadowOf(comment).clickMenuItem(R.id.action_publish);
        AppDriver.idle();
        assertTrue(AppDriver.visibleTexts(comment).contains("请输入评价内容"));

        ((EditText) comment.findViewById(R.id.et_comment)).setText("还不错");
        shadowOf(comment).clickMenuItem(R.id.action_publish);
        AppDriver.idleFor(1000);
        // "还不错" has 3 characters, and the message asks for 12 more.
        assertTrue(AppDriver.visibleTexts(comment).contains("评价内容还差12个字"));
        // No dialog was shown, which the test takes as nothing sent.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void cameraFillsThreeCellsALongPressDeletesATapViewsAndRotationKeepsThem() throws Exception {
        ActivityController<CommentActivity> controller = Robolectric.buildActivity(CommentActivity.class, commentIntent()).setup();
        CommentActivity comment = controller.get();
        for (int i = 0; i < 3; i++) {
            tapAddCell(comment, R.id.tv_take_photo);
            // The capture intent carries a file URI in EXTRA_OUTPUT; writing a JPEG at that path
            // and returning RESULT_OK with no data plays the camera's part.
            Intent camera = shadowOf(comment).getNextStartedActivityForResult().intent;
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
            MediaStoreStandIn.writeJpeg(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), Color.BLUE);
            shadowOf(comment).receiveResult(camera, Activity.RESULT_OK, null);
            AppDriver.idle();
        }
        // Three photos and no add cell: the add cell disappears once three photos are attached.
        assertEquals(3, photos(comment).getAdapter().getItemCount());

        photos(comment).getChildAt(0).findViewById(R.id.iv_img).performLongClick();
        AppDriver.idle();
        // Long-pressing the first cell shows delete buttons; deleting the second photo leaves two
        // photos, and the add cell returns, so the count is 3 again.
        photos(comment).getChildAt(1).findViewById(R.id.iv_delete).performClick();
        AppDriver.idle();
        assertEquals(3, photos(comment).getAdapter().getItemCount());

        photos(comment).getChildAt(1).findViewById(R.id.iv_img).performClick();
        Intent viewer = shadowOf(comment).getNextStartedActivity();
        assertEquals(ScanPicActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(2, ((ScanPicList) viewer.getSerializableExtra("image_list")).list.size());
        // The viewer gets the two remaining photos and opens at the tapped one, position 1.
        assertEquals(1, viewer.getIntExtra("current_position", 0));

        controller.recreate();
        AppDriver.idle();
        // The three items survive recreation through the saved instance state.
        assertEquals(3, photos(controller.get()).getAdapter().getItemCount());
    }

    @Test
    public void cameraShotTakenWhileTheScreenIsRecreatedStillArrives() throws Exception {
        ActivityController<CommentActivity> controller = Robolectric.buildActivity(CommentActivity.class, commentIntent()).setup();
        tapAddCell(controller.get(), R.id.tv_take_photo);
        Intent camera = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        MediaStoreStandIn.writeJpeg(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), Color.BLUE);
        // The recreation comes between the shot and its result, so the new instance must still
        // know the output path.
        controller.recreate();
        shadowOf(controller.get()).receiveResult(camera, Activity.RESULT_OK, null);
        AppDriver.idle();
        // One photo plus the add cell.
        assertEquals(2, photos(controller.get()).getAdapter().getItemCount());
    }
}
