/*
 * Lets the user browse device photos by album and crop a picked image to a square, returning the
 * crop result to the caller. initData reads a PickerBuilder from the "builder" extra, and
 * loadAlbums loads photos on a background pool. When loading finishes, it starts building album
 * folders in a second background task and sets up a two-page pager: page 0 is a photo grid fed
 * with all photos, page 1 a folder list. The album menu item opens page 1 only after
 * AlbumLoader.loaded turns true, and showPhotoList returns to page 0 with a given list and title.
 * AlbumLoader's static state is cleared in onDestroy.
 */
package com.taltaro.rentcard.ui.activity.album;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.lidroid.xutils.util.LogUtils;
import com.soundcloud.android.crop.Crop;
import com.taltaro.rentcard.R;
import com.taltaro.rentcard.base.AbsBaseFragment;
import com.taltaro.rentcard.base.BaseActivity;
import com.taltaro.rentcard.bean.Entity.album.PhotoInfo;
import com.taltaro.rentcard.bean.Entity.album.PickerBuilder;
import com.taltaro.rentcard.customview.UnGestureSlideViewPager;

import app.adapter.BaseFragmentPagerAdapter;

import app.album.AlbumFolderFragment;
import app.album.AlbumPhotoFragment;

import app.util.AlbumLoader;
import app.util.AsyncTaskExecutor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AlbumActivity extends BaseActivity {

    private UnGestureSlideViewPager pager;

    private BaseFragmentPagerAdapter pagerAdapter;

    /**
     * Index 0 is the photo fragment and index 1 the folder fragment; showPhotoList and the menu
     * handler rely on these positions.
     */
    private List<AbsBaseFragment> fragments = new ArrayList<>();

    private MenuItem albumMenuItem;

    private PickerBuilder pickerBuilder;

    /**
     * Replaced by the builder's list in initData.
     */
    private ArrayList<String> addList = new ArrayList<>();

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_album);
    }

    @Override
    protected void findViewById() {
        pager = (UnGestureSlideViewPager) findViewById(R.id.view_pager);
        // Keeps one page on each side alive, so with two pages both fragments are retained.
        pager.setOffscreenPageLimit(1);
    }

    @Override
    protected void initData() {
        setTitle(getString(R.string.recent_photo));

        pickerBuilder = (PickerBuilder) getIntent().getSerializableExtra("builder");
        addList = pickerBuilder.getAddList();

        loadAlbums();
    }

    private void setupPager() {
        fragments.add(new AlbumPhotoFragment());
        fragments.add(new AlbumFolderFragment());

        pagerAdapter = new BaseFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        pager.setAdapter(pagerAdapter);

        // Photos are read here, after loading has finished. selectPostList is posted so the
        // adapter has created the fragment before it is called.
        final List<PhotoInfo> photos = AlbumLoader.getPhotos();

        pager.post(new Runnable() {
            @Override public void run() {
                pagerAdapter.getFragment(0).selectPostList(photos);
            }
        });
    }

    public PickerBuilder getPickerBuilder() {
        return pickerBuilder;
    }

    private void loadAlbums() {
        // resetAlbums and setupPager run on the main thread once loading completes; folder
        // building then runs alongside pager setup, so the folder page stays unavailable until the
        // second task sets loaded.
        AsyncTaskExecutor.executeOnPool(new AsyncTask<Integer, Integer, Integer>() {
            @Override protected Integer doInBackground(Integer... params) {
                AlbumLoader.load(getApplicationContext());
                return 0;
            }

            @Override protected void onPostExecute(Integer value) {
                resetAlbums();
                setupPager();
            }
        }, new Integer[]{0});
    }

    private void resetAlbums() {
        AsyncTaskExecutor.executeOnPool(new AsyncTask<Integer, Integer, Integer>() {
            @Override protected Integer doInBackground(Integer... params) {
                AlbumLoader.buildAlbums();
                return 0;
            }

            @Override protected void onPostExecute(Integer value) {
                // Set on the main thread; onOptionsItemSelected reads it to decide whether the
                // folder page can be opened.
                AlbumLoader.loaded = true;
            }
        }, new Integer[]{0});
    }

    @Override
    protected void setListener() {

    }

    /**
     * Pick results are sent on to cropping, and crop results are handed back to the caller through
     * handleCrop. A canceled result from either request finishes the activity without setting a
     * result.
     */
    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.d("crop_image:onActivityResult");
        if (requestCode == Crop.REQUEST_PICK && resultCode == RESULT_OK) {
            cropImage(data.getData());
        } else if (requestCode == Crop.REQUEST_CROP) {
            LogUtils.d("crop_image:handleCrop");
            handleCrop(resultCode, data);
        }

        if (resultCode == RESULT_CANCELED) {
            finish();
        }
    }

    private void cropImage(Uri source) {
        // Output always goes to the same cache file, so each crop overwrites the previous one.
        com.soundcloud.android.crop.Crop.of(source, Uri.fromFile(new File(getCacheDir(), "cropped.jpg")))
                .asSquare().start(this);
    }

    private void handleCrop(int resultCode, Intent result) {
        if (resultCode == RESULT_OK) {
            LogUtils.d("crop_image:handleCrop setResult");
            setResult(RESULT_OK, result);
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_album, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Remembered so that showPhotoList can restore and re-enable the item; showPhotoList
        // depends on a menu selection having set it first.
        this.albumMenuItem = item;
        if (item.getItemId() == R.id.action_album) {
            if (AlbumLoader.loaded) {
                pager.setCurrentItem(1);
                // While the folder page is shown, the item is blanked and disabled. Before loading
                // finishes, the tap is consumed and nothing happens.
                item.setTitle("");
                item.setEnabled(false);
                setTitle(getString(R.string.album));

                AbsBaseFragment folderFragment =
                        pagerAdapter.getFragments().get(1);
                folderFragment.selectPostList(AlbumLoader.getAlbums());
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Returns to the photo page with the given photos and title and restores the album menu item.
     */
    public void showPhotoList(List<PhotoInfo> photos, String title) {
        setTitle(title);

        albumMenuItem.setTitle(getString(R.string.album));
        albumMenuItem.setEnabled(true);
        pager.setCurrentItem(0);

        //通知图片列表更新数据
        AbsBaseFragment photoFragment =
                pagerAdapter.getFragments().get(0);
        photoFragment.selectPostList(photos);
    }

    public ArrayList<String> getAddList() {
        return addList;
    }

    @Override
    protected void onDestroy() {
        // Resets the shared static loader state so the next launch loads albums again.
        AlbumLoader.loaded = false;
        AlbumLoader.reset();
        super.onDestroy();
    }

    public void displayToast(String info) {
        LogUtils.d("show_toast...");
        showToast(info);
    }

}
