/*
 * Tests the album picker screen in three modes: several photos up to a limit, a single photo
 * chosen by folder, and select-then-crop. Each test inserts images through MediaStoreStandIn,
 * opens the picker with a PickerBuilder extra and waits for the grid to fill. It then taps cells
 * by child index and checks the started intents and the result that the screen sets.
 */
package com.taltaro.rentcard.comments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.soundcloud.android.crop.Crop;
import com.soundcloud.android.crop.CropImageActivity;
import com.taltaro.rentcard.AppDriver;
import com.taltaro.rentcard.AppTest;
import com.taltaro.rentcard.MediaStoreStandIn;
import com.taltaro.rentcard.R;
import com.taltaro.rentcard.bean.Entity.album.PickerBuilder;
import com.taltaro.rentcard.bean.Entity.album.PickerMode;
import com.taltaro.rentcard.bean.Entity.album.ScanPicList;
import com.taltaro.rentcard.ui.activity.ScanPicActivity;
import com.taltaro.rentcard.ui.activity.album.AlbumActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import app.adapter.BaseFragmentPagerAdapter;
import app.util.AlbumLoader;

/** The photo picker in its three modes, over images the test puts in the MediaStore. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlbumTest extends AppTest {

    /**
     * Runs after AppTest's reset; every test gets a fresh sandbox, so the provider starts with no
     * images.
     */
    @Before
    public void media() {
        MediaStoreStandIn.install();
    }

    private static Activity openAlbum(PickerBuilder builder, final int photos) {
        final Activity album = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), AlbumActivity.class).putExtra("builder", builder));
        // The grid fills asynchronously, so this waits until exactly the expected number of cells
        // is laid out. That only works while every photo fits on screen.
        AppDriver.waitFor(() -> grid(album) != null && grid(album).getChildCount() == photos);
        return album;
    }

    private static RecyclerView grid(Activity album) {
        return (RecyclerView) album.findViewById(R.id.rv_view);
    }

    /**
     * Child index equals photo position only while the grid is unscrolled, and index 0 is the
     * newest image.
     */
    private static void tapPhoto(Activity album, int position) {
        grid(album).getChildAt(position).performClick();
        AppDriver.idle();
    }

    @Test
    public void multipleModeKeepsItsLimitTogglesPreviewsAndHandsBackTheChoice() throws Exception {
        String first = MediaStoreStandIn.addImage("Camera", "1.jpg");
        String second = MediaStoreStandIn.addImage("Camera", "2.jpg");
        String third = MediaStoreStandIn.addImage("Camera", "3.jpg");
        MediaStoreStandIn.addImage("Camera", "4.jpg");
        // The grid shows newest first: index 0 is 4.jpg, 1 is third, 2 is second and 3 is first,
        // which starts out selected.
        ArrayList<String> chosen = new ArrayList<String>(Arrays.asList(first));
        Activity album = openAlbum(new PickerBuilder().setMode(PickerMode.MULTIPLE_IMAGES).setImageNumLimit(3).setAddList(chosen), 4);
        TextView ok = (TextView) album.findViewById(R.id.tv_ok);
        // The label counts the one preselected path.
        assertEquals("完成(1)", ok.getText().toString());

        tapPhoto(album, 1);
        tapPhoto(album, 2);
        assertEquals("完成(3)", ok.getText().toString());
        // Index 0 would be a fourth choice against the limit of 3, so the message appears and the
        // count stays at 3.
        tapPhoto(album, 0);
        assertTrue(AppDriver.visibleTexts(album).contains("最多只能选择3张图片"));
        assertEquals("完成(3)", ok.getText().toString());
        // Index 3 is the preselected first; tapping it deselects it, so the count drops from 3 to
        // 2 and the overlay on that cell goes away.
        tapPhoto(album, 3);
        assertEquals("完成(2)", ok.getText().toString());
        assertEquals(View.GONE, grid(album).getChildAt(3).findViewById(R.id.view_trans).getVisibility());

        album.findViewById(R.id.tv_preview).performClick();
        Intent preview = shadowOf(album).getNextStartedActivity();
        assertEquals(ScanPicActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(2, ((ScanPicList) preview.getSerializableExtra("image_list")).list.size());

        ok.performClick();
        assertTrue(album.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(album).getResultCode());
        // The result lists the remaining choices in the order they were tapped, third before
        // second, and the removed preselection is gone.
        assertEquals(Arrays.asList(third, second), shadowOf(album).getResultIntent().getStringArrayListExtra("image"));
    }

    @Test
    public void singleModeTakesAPhotoFromTheFolderChosenOnTheFoldersPage() throws Exception {
        MediaStoreStandIn.addImage("Camera", "1.jpg");
        String screenshot = MediaStoreStandIn.addImage("Screenshots", "2.jpg");
        MediaStoreStandIn.addImage("Camera", "3.jpg");
        final Activity album = openAlbum(new PickerBuilder().setMode(PickerMode.SINGLE_IMAGE), 3);
        // AlbumLoader.loaded is static, but each test has its own sandbox, so it starts unset
        // every time.
        AppDriver.waitFor(() -> AlbumLoader.loaded);
        shadowOf(album).clickMenuItem(R.id.action_album);
        AppDriver.idle();
        ViewPager pager = (ViewPager) album.findViewById(R.id.view_pager);
        // Page 1 of the pager is the folder list, and that fragment's root view is the
        // RecyclerView.
        final RecyclerView folders = (RecyclerView) ((BaseFragmentPagerAdapter) pager.getAdapter()).getFragment(1).getView();
        AppDriver.waitFor(() -> folders.getChildCount() == 3);
        // One row for all photos (3) and one per bucket: Camera holds 1.jpg and 3.jpg, Screenshots
        // holds 2.jpg.
        assertTrue(AppDriver.visibleTexts(album).containsAll(Arrays.asList("最近照片(3)", "Camera(2)", "Screenshots(1)")));

        // withText finds the label, and findContainingItemView climbs from it to the row that
        // takes the click.
        folders.findContainingItemView(CommentTest.withText(folders, "Screenshots(1)")).performClick();
        AppDriver.waitFor(() -> grid(album) != null && grid(album).getChildCount() == 1);
        assertEquals("Screenshots", album.getTitle().toString());
        // In single mode one tap finishes the screen with that path as the only result.
        tapPhoto(album, 0);
        assertTrue(album.isFinishing());
        assertEquals(Arrays.asList(screenshot), shadowOf(album).getResultIntent().getStringArrayListExtra("image"));
    }

    @Test
    public void selectCropCropsASquareIntoTheCropPathAndHandsBackItsOutput() throws Exception {
        MediaStoreStandIn.addImage("Camera", "photo.jpg");
        // broken.jpg is added after photo.jpg, so it sits at index 0, and its file no longer
        // exists.
        new File(MediaStoreStandIn.addImage("Camera", "broken.jpg")).delete();
        Activity album = openAlbum(new PickerBuilder().setMode(PickerMode.SELECT_CROP), 2);
        tapPhoto(album, 0);
        // The toast uses a custom layout, so its message is read from the R.id.text view. Because
        // no crop screen was started, a missing file is caught before cropping.
        TextView toast = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text);
        assertEquals("文件已损坏", toast.getText().toString());
        assertEquals(null, shadowOf(album).peekNextStartedActivity());

        tapPhoto(album, 1);
        Intent crop = shadowOf(album).getNextStartedActivity();
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(1, crop.getIntExtra("aspect_x", 0));
        // An aspect of 1 by 1 asks for a square; max_x caps the output width at 800.
        assertEquals(1, crop.getIntExtra("aspect_y", 0));
        assertEquals(800, crop.getIntExtra("max_x", 0));
        Activity cropper = AppDriver.open(crop);
        View done = cropper.findViewById(com.soundcloud.android.crop.R.id.btn_done);
        // performClick returns false when there is no listener, and && then skips the finishing
        // check, so done is clicked again on every poll until the cropper closes.
        AppDriver.waitFor(() -> done.performClick() && cropper.isFinishing());
        shadowOf(album).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        AppDriver.idle();

        assertTrue(album.isFinishing());
        Uri output = Crop.getOutput(shadowOf(album).getResultIntent());
        assertTrue(output.getPath().contains("/cache/crop_"));
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // Reads only the dimensions; the 200×150 source cropped at 1 by 1 must come out with equal
        // width and height.
        bounds.inJustDecodeBounds = true;
        byte[] jpeg = Files.readAllBytes(new File(output.getPath()).toPath());
        BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length, bounds);
        assertTrue(bounds.outWidth > 0);
        assertEquals(bounds.outWidth, bounds.outHeight);
    }
}
