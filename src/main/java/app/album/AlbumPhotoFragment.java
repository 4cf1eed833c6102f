/*
 * Lets the user pick photos from a three-column grid and returns the choice to whoever started the
 * hosting AlbumActivity. The mode comes from the activity's PickerBuilder. Single mode returns the
 * tapped path at once. Multiple mode toggles paths in the activity's shared selection list, up to
 * the builder's limit, and the OK button returns them. Crop mode checks the file, starts a square
 * crop, and onActivityResult returns the cropped path together with the builder. Each successful
 * result is sent with setResult and followed by finish.
 */
package app.album;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.adapter.PhotoPickerAdapter;

import com.lidroid.xutils.util.LogUtils;
import com.taltaro.rentcard.R;
import com.taltaro.rentcard.application.MMApp;
import com.taltaro.rentcard.base.AbsBaseFragment;
import com.taltaro.rentcard.bean.Entity.album.PhotoInfo;
import com.taltaro.rentcard.bean.Entity.album.PickerBuilder;
import com.taltaro.rentcard.bean.Entity.album.PickerMode;
import com.taltaro.rentcard.ui.activity.album.AlbumActivity;
import com.soundcloud.android.crop.Crop;

import app.ui.ItemClickListener;

import app.util.CropHelper;
import app.util.ToastUtil;
import app.util.ScanPicLauncher;

import app.storage.StorageManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AlbumPhotoFragment extends AbsBaseFragment<PhotoInfo> implements View.OnClickListener {

    private RecyclerView recyclerView;
    private View bottomBar;
    private TextView previewText, okText;
    private PhotoPickerAdapter photoAdapter;
    /**
     * selectPostList replaces this list, and click positions index into whichever list is current.
     */
    private List<PhotoInfo> photoList = new ArrayList<>();
    private PickerBuilder pickerBuilder;

    @Override
    protected void initActions(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_view);
        bottomBar = view.findViewById(R.id.rl_multiple_bar);
        previewText = (TextView) view.findViewById(R.id.tv_preview);
        okText = (TextView) view.findViewById(R.id.tv_ok);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
    }

    @Override
    protected void initData() {
        pickerBuilder = ((AlbumActivity) getActivity()).getPickerBuilder();
    }

    @Override
    protected View initViews(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_album_photo, null);
    }

    @Override
    public void selectPostList(List<PhotoInfo> list) {

        LogUtils.d("album_select:recent:" + list.size());
        photoList = list;
        photoAdapter = new PhotoPickerAdapter(this, recyclerView, list, getSelectedPaths(), pickerBuilder.getMode());
        recyclerView.setAdapter(photoAdapter);
        // The bottom bar is made visible only in multiple mode. In the other modes it keeps the
        // visibility set by the layout.
        showMultipleBar();
        setItemClickListener();
    }

    private void showMultipleBar() {

        if (PickerMode.MULTIPLE_IMAGES == pickerBuilder.getMode()) {
            bottomBar.setVisibility(View.VISIBLE);
            updateOkText(getSelectedPaths().size());
        }
    }

    private void setItemClickListener() {

        photoAdapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                PhotoInfo photoInfo = photoList.get(pos);
                LogUtils.d("photo_path:" + photoInfo.getPath_absolute());
                PickerMode mode = pickerBuilder.getMode();
                if (mode == PickerMode.SINGLE_IMAGE) {
                    Intent data = new Intent();
                    ArrayList<String> list = new ArrayList<>();
                    list.add(photoInfo.getPath_absolute());
                    // Uses the same "image" string-list extra as the OK button, so the caller
                    // reads one key in both single and multiple mode.
                    data.putStringArrayListExtra("image", list);
                    getActivity().setResult(Activity.RESULT_OK, data);
                    getActivity().finish();
                } else if (mode == PickerMode.MULTIPLE_IMAGES) {
                    if (!photoInfo.isChoose()) {

                        // The limit is checked only when adding. With a limit of 9 and 9 paths
                        // chosen, the tenth tap shows the limit text with "#" replaced by 9 and
                        // changes nothing. Deselecting is never blocked.
                        if (getSelectedPaths().size() >= pickerBuilder.getImageNumLimit()) {
                            String text = getString(R.string.select_album_limit);
                            text = text.replace("#", String.valueOf(pickerBuilder.getImageNumLimit()));
                            showToast(text);
                            return;
                        }
                        // The photo's flag and the selected-path list change together, so the grid
                        // marks and the returned paths stay in step.
                        photoInfo.setChoose(true);
                        photoAdapter.notifyDataSetChanged();
                        getSelectedPaths().add(photoInfo.getPath_absolute());
                    } else {
                        getSelectedPaths().remove(photoInfo.getPath_absolute());
                        photoInfo.setChoose(false);
                        photoAdapter.notifyDataSetChanged();
                    }
                    updateOkText(getSelectedPaths().size());

                } else if (mode == PickerMode.SELECT_CROP) {
                    LogUtils.d("select_crop_click...");
                    // Rejects missing and empty files before cropping; File.length returns 0 in
                    // both cases.
                    if (!isFileValid(photoInfo.getPath_absolute())) {
                        ToastUtil.showCentered(MMApp.getAppContext(), "文件已损坏", Toast.LENGTH_SHORT);
                        return;
                    }
                    Uri imageUri = CropHelper.toUri(photoInfo.getPath_absolute());
                    startCrop(imageUri);
                }
            }

            @Override
            public void onItemLongClick(View view, int pos) {

            }
        });

        okText.setOnClickListener(this);
        previewText.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        LogUtils.d("crop_image:onActivityResult");
        // A pick result needs RESULT_OK, and its data URI is passed to startCrop. A crop result
        // goes to handleCropResult whatever its result code.
        if (requestCode == Crop.REQUEST_PICK && resultCode == Activity.RESULT_OK) {
            // A picked image's URI goes into the same crop step that grid taps use.
            startCrop(data.getData());
        } else if (requestCode == Crop.REQUEST_CROP) {
            LogUtils.d("crop_image:handleCrop");
            handleCropResult(resultCode, data);
        }
        // This check runs after either branch, so a cancelled pick or a cancelled crop also closes
        // the activity.
        if (resultCode == Activity.RESULT_CANCELED) {
            getActivity().finish();
        }

    }

    private void startCrop(Uri uri) {

        // getCROP supplies both the maximum width and the maximum height, and asSquare fixes a 1:1
        // ratio. The cropped image is written to the storage manager's crop path. The crop is
        // started from the activity, so its result arrives at the activity first.
        int crop = pickerBuilder.getCROP();
        Crop.of(uri, Uri.fromFile(new File(StorageManager.getInstance().getCropPath())))
                .withMaxSize(crop, crop).asSquare().start(getActivity());
        LogUtils.d("select_crop_click...start_crop");
    }

    private void handleCropResult(int resultCode, Intent result) {
        if (resultCode == Activity.RESULT_OK) {
            LogUtils.d("crop_image:handleCrop setResult");
            // Reuses the crop intent as the result. Here "image" is a single path string rather
            // than the list the other modes send, and the builder is added alongside it.
            result.putExtra("image", CropHelper.getPath(getActivity(), Crop.getOutput(result)));
            result.putExtra("builder", pickerBuilder);
            getActivity().setResult(Activity.RESULT_OK, result);
            getActivity().finish();
        } else if (resultCode == Crop.RESULT_ERROR) {
            LogUtils.d("crop_error...");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_preview:

                // Preview and OK both need at least one chosen path; with none, a tip toast is
                // shown instead.
                if (getSelectedPaths().size() == 0) {
                    showToast(getActivity().getString(R.string.select_less_tip));
                } else {
                    ScanPicLauncher launcher = new ScanPicLauncher(getActivity(), getSelectedPaths());
                    launcher.start();
                }
                break;
            case R.id.tv_ok:

                if (getSelectedPaths().size() == 0) {
                    showToast(getActivity().getString(R.string.select_less_tip));
                } else {
                    Intent data = new Intent();
                    // Sends every chosen path under "image", the same key single mode uses.
                    data.putStringArrayListExtra("image", getSelectedPaths());
                    getActivity().setResult(Activity.RESULT_OK, data);
                    getActivity().finish();
                }

                break;
            default:
                break;
        }
    }

    private ArrayList<String> getSelectedPaths() {
        // The selection lives in the hosting activity's list, so every method here reads and
        // writes the same one. When mContext is null, each call instead returns a new empty list.
        return mContext == null ? new ArrayList<String>() : ((AlbumActivity) mContext).getAddList();
    }

    private void showToast(String text) {
        ((AlbumActivity) getActivity()).displayToast(text);
    }

    private boolean isFileValid(String filePath) {
        File file = new File(filePath);
        long fileSize = file.length();
        return fileSize > 0;
    }

    private void updateOkText(int selectedCount) {
        // With three photos chosen, the text reads as the ok string followed by "(3)". With zero
        // chosen, it shows the plain ok string.
        if (selectedCount != 0) {
            okText.setText(getString(R.string.ok) + "(" + selectedCount + ")");
        } else {
            okText.setText(getString(R.string.ok));
        }
    }
}
