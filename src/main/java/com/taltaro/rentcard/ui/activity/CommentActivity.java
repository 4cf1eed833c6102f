/*
 * Collects a star rating, a written review and up to three photos for one order, then compresses
 * the photos off the main thread and submits everything in one request. Photos come from the album
 * picker or the camera, both reached through showPickDialog. Their paths live in filePaths, a list
 * the adapter shares, so every change to it is followed by adapter.updateAddButton(). Publishing
 * runs validateAndSubmit, then processAndUpload, then uploadComments, which on success returns to
 * OrderListActivity. orderNo, filePaths and the pending camera file are saved across recreation.
 */
package com.taltaro.rentcard.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import app.adapter.CommentImageAdapter;

import app.common.ApiClient;
import app.common.DialogHelper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.util.LogUtils;
import com.taltaro.rentcard.R;
import com.taltaro.rentcard.base.BaseActivity;
import com.taltaro.rentcard.base.BaseParseBean;
import com.taltaro.rentcard.bean.Entity.album.PickerBuilder;
import com.taltaro.rentcard.bean.Entity.album.PickerMode;
import android.support.v7.widget.DividerItemDecoration;
import com.taltaro.rentcard.ui.activity.album.AlbumActivity;

import app.storage.StorageManager;

import app.net.ResultCallback;

import app.util.AsyncTaskExecutor;
import app.util.ImageCompressor;
import app.util.ScanPicLauncher;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CommentActivity extends BaseActivity implements CommentImageAdapter.ImageActionListener {

    private RatingBar ratingBar;
    private EditText commentEdit;
    private RecyclerView recyclerView;
    private View blankView;

    private CommentImageAdapter adapter;
    /**
     * CommentImageAdapter is built over this same list, so it is only ever changed in place
     * (clear, add, remove, addAll) and never reassigned; a new list would leave the adapter
     * showing stale paths.
     */
    private ArrayList<String> filePaths = new ArrayList<String>();

    /**
     * The cap is checked before showPickDialog, openAlbum and openCamera proceed, and it is also
     * passed to the album picker as its selection limit.
     */
    private final int MAX_IMAGES = 3;
    private final int REQUEST_ALBUM = 1000;
    private final int REQUEST_CAMERA = 1001;
    /**
     * Passed to ImageCompressor.compress as the size limit for each photo before upload.
     */
    private final int IMAGE_SIZE_LIMIT = 40;
    /**
     * For example, a 10-character comment fails validateAndSubmit with a gap of 15 - 10 = 5
     * characters still needed.
     */
    private final int MIN_COMMENT_LENGTH = 15;

    private String orderNo;
    private String projectName = "";
    /**
     * The camera's output target. It is set before the camera is launched and read when the result
     * arrives, and it is saved in onSaveInstanceState because this activity may be recreated while
     * the camera app is in front.
     */
    private File imageFile;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_comment);
    }

    @Override
    protected void findViewById() {
        ratingBar = ( RatingBar ) findViewById(R.id.rb_bar);
        commentEdit = ( EditText ) findViewById(R.id.et_comment);
        recyclerView = ( RecyclerView ) findViewById(R.id.rv_view);
        blankView = findViewById(R.id.view_blank);
    }

    @Override
    protected void initData() {
        // Sent to submitComment as the order the comment belongs to.
        orderNo = getIntent().getStringExtra("order_no");
        projectName = getIntent().getStringExtra("project_name");
        setTitle(projectName);

        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(),
                LinearLayoutManager.HORIZONTAL, false));
        recyclerView.addItemDecoration(new DividerItemDecoration(getApplicationContext(), LinearLayoutManager.HORIZONTAL));

        // The adapter receives filePaths itself, not a copy, so additions and removals made here
        // show up once updateAddButton is called.
        adapter = new CommentImageAdapter(getApplicationContext(), filePaths, recyclerView);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_publish, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.action_publish) {
            validateAndSubmit();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void uploadComments(List<File> files) {
        // The float rating is sent as text; four stars becomes "4.0".
        String rank = String.valueOf(ratingBar.getRating());
        String comment = commentEdit.getText().toString();
        // Every outcome closes the loading dialog that processAndUpload opened in onPreExecute.
        // onFailure shows the server's message, while onHttpError shows a fixed string.
        ApiClient.getInstance().submitComment(files, rank, orderNo, comment, new ResultCallback<BaseParseBean>() {

            @Override
            public void onFinish() {
                closeLoadingDialog();
            }

            @Override
            public void onSuccess(BaseParseBean parseBean, int statusCode, String msg) {
                closeLoadingDialog();
                Intent intent = new Intent(getApplicationContext(), OrderListActivity.class);
                // With CLEAR_TOP, if OrderListActivity is already on the back stack, every
                // activity above it, this one included, is finished rather than a second list
                // being stacked.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                StorageManager.getInstance().clearCache();
            }

            @Override
            public void onFailure(int statusCode, String msg) {
                closeLoadingDialog();
                showToast(msg);
            }

            @Override
            public void onHttpError(HttpException error, String msg) {
                closeLoadingDialog();
                showToast(R.string.commit_failed);
            }
        });
    }

    @Override
    protected void setListener() {
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Rounds partial stars up, so 2.5 becomes 3. The setRating call fires this
                // listener again with 3.0, and ceil leaves that unchanged, so the repetition stops
                // after one extra call.
                ratingBar.setRating((int) Math.ceil(rating));
            }
        });

        // Tapping the blank area is the way out of the adapter's select mode, handled in onClick.
        blankView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.view_blank:
                if (adapter.isSelectMode()) {
                    adapter.setSelectMode(false);
                }
                break;
        }
    }

    @Override
    public void onAddClick() {
        showPickDialog();
    }

    private void openAlbum() {
        // Also rejects the album when the list is already full, even though showPickDialog checks
        // the same limit first.
        if (filePaths.size() >= MAX_IMAGES) {
            showToast("最多传3张图片");
            return;
        }

        // Leaves select mode before handing control to the picker, so the list is in normal mode
        // when the result returns.
        adapter.setSelectMode(false);

        // The current paths go in with setAddList, and the picker's result then replaces the whole
        // list in onActivityResult.
        PickerBuilder builder = new PickerBuilder().setMode(PickerMode.MULTIPLE_IMAGES)
                .setImageNumLimit(MAX_IMAGES).setAddList(filePaths);

        Intent intent = new Intent(getApplicationContext(), AlbumActivity.class);
        intent.putExtra("builder", builder);
        startActivityForResult(intent, REQUEST_ALBUM);
    }

    private void openCamera() {
        if (filePaths.size() >= MAX_IMAGES) {
            showToast("最多传3张图片");
            return;
        }

        adapter.setSelectMode(false);
        // The camera writes the full-size picture to this path through EXTRA_OUTPUT as a file Uri.
        // The result intent is not used to find the picture.
        imageFile = new File(StorageManager.getInstance().getTempCameraPath());
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    public void onImageClick(int position) {
        new ScanPicLauncher(this, filePaths)
                .setCurrentPosition(position)
                .start();
    }

    @Override
    public void onImageDelete(int position) {
        // Removes by adapter position, which matches the list index because the adapter is built
        // over this list.
        filePaths.remove(position);
        adapter.updateAddButton();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled album or camera result changes nothing, so a cancelled shot is never added.
        if (resultCode == RESULT_OK) {

            switch (requestCode) {
                case REQUEST_ALBUM:
                    if (data != null) {
                        ArrayList<String> selectedList = data.getStringArrayListExtra("image");
                        if (selectedList != null) {
                            // The album result is taken as the complete new selection. The list is
                            // emptied in place and refilled, so earlier paths, camera shots
                            // included, stay only if the result contains them.
                            filePaths.removeAll(filePaths);
                            filePaths.addAll(selectedList);
                            LogUtils.d("filePaths_size:" + filePaths.size());
                            adapter.updateAddButton();
                        }
                    }
                    break;
                case REQUEST_CAMERA:
                    // The path comes from imageFile, set in openCamera or restored from saved
                    // state, not from the result intent.
                    filePaths.add(imageFile.getAbsolutePath());
                    adapter.updateAddButton();
                    break;
            }
        }
    }

    private void validateAndSubmit() {
        // A rating below 1 means no star was chosen, so a review without a rating is refused.
        if (ratingBar.getRating() < 1) {
            showToast(getString(R.string.rating_tips));
            return;
        }

        String comment = commentEdit.getText().toString();
        if (TextUtils.isEmpty(comment)) {
            showToast(getString(R.string.please_input_comment));
            return;
        }
        if (comment.length() < MIN_COMMENT_LENGTH) {
            int gap = MIN_COMMENT_LENGTH - comment.length();
            // Every "x" in the tip string is replaced by the number of characters still missing.
            showToast(getString(R.string.comment_text_tips).replace("x", String.valueOf(gap)));
            return;
        }

        processAndUpload();
    }

    private void processAndUpload() {
        // onPreExecute and onPostExecute run on the main thread, so the dialog and the upload stay
        // on the UI thread, while doInBackground compresses the images on a pool thread.
        AsyncTaskExecutor.executeOnPool(new AsyncTask<Integer, Integer, List<File>>() {
            @Override
            protected void onPreExecute() {
                showLoadingDiaglog(R.string.msg_loading);
            }

            @Override protected List<File> doInBackground(Integer... params) {
                // Reads the shared filePaths list from the background thread while compression
                // runs.
                return compressAll(filePaths);
            }

            @Override protected void onPostExecute(List<File> files) {
                doUpload(files);
            }
        }, new Integer[]{0});
    }

    /**
     * Produces one compressed file per path, in the same order. With no photos it returns an empty
     * list, and the comment is uploaded without images.
     */
    private List<File> compressAll(List<String> filePaths) {
        List<File> files = new ArrayList<File>();
        for (String filePath : filePaths) {
            files.add(compressImage(filePath));
        }
        return files;
    }

    private File compressImage(String filePath) {
        // The returned File is built from outPath, which compress is given as its destination,
        // rather than from the source photo.
        final String outPath = StorageManager.getInstance().getCompressPath();
        ImageCompressor.compress(new File(filePath), outPath, IMAGE_SIZE_LIMIT);
        return new File(outPath);
    }

    private void doUpload(List<File> files) {
        uploadComments(files);
    }

    private void showPickDialog() {
        if (filePaths.size() >= MAX_IMAGES) {
            showToast("最多传3张图片");
            return;
        }

        // The dialog's two choices lead to openCamera and openAlbum, which repeat the limit check.
        DialogHelper.getInstance().showPhotoPickerDialog(this, new DialogHelper.PhotoPickListener() {
            @Override
            public void onTakePhoto() {
                openCamera();
            }

            @Override
            public void onPickAlbum() {
                openAlbum();
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("order_no", orderNo);
        outState.putStringArrayList("file_paths", filePaths);
        // File is Serializable, so the pending camera target can survive recreation together with
        // the order number and selected paths.
        outState.putSerializable("image_file", imageFile);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            orderNo = savedInstanceState.getString("order_no");
            filePaths.clear();
            filePaths.addAll(savedInstanceState.getStringArrayList("file_paths"));
            imageFile = (File) savedInstanceState.getSerializable("image_file");
            // Refreshes the adapter after the restored paths have been copied into the shared
            // list.
            adapter.updateAddButton();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first leaves the adapter's select mode, and only a second press leaves the screen.
        if (adapter.isSelectMode()) {
            adapter.setSelectMode(false);
        }
        else {
            super.onBackPressed();
        }
    }

}
