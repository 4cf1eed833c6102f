package com.taltaro.rentcard.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import app.common.DialogHelper;
import app.common.StatTracker;
import app.common.UserManager;
import app.image.ImageLoader;
import app.storage.StorageManager;
import app.util.CropHelper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.util.LogUtils;
import com.taltaro.rentcard.R;
import com.taltaro.rentcard.base.BaseActivity;
import com.taltaro.rentcard.bean.Entity.ZkUserDetail;
import com.taltaro.rentcard.bean.Entity.album.PickerBuilder;
import com.taltaro.rentcard.bean.Entity.album.PickerMode;
import com.taltaro.rentcard.customview.CircleImageView;
import com.taltaro.rentcard.ui.activity.album.AlbumActivity;
import com.soundcloud.android.crop.Crop;

import app.net.ResultCallback;

import java.io.File;

/**
 * 完善信息页面
 */
public class CompleteInfoActivity extends BaseActivity {

    /**
     * Member Fields
     */
    private CircleImageView headIcon;
    private EditText nicknameInput;
    private View addLogoLayout;
    private View finishButton;

    /**
     * Request codes route results in onActivityResult, so they must differ from each other and
     * from Crop.REQUEST_CROP.
     */
    private final int albumRequestCode = 1000;
    private final int cameraRequestCode = 1001;
    /**
     * Before a capture this is the camera's target file. After a crop result it is the cropped
     * image. submitInfo uploads whatever it points to at that moment.
     */
    private File photoFile;
    private String photoUri;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_complete_info);
    }

    @Override
    protected void findViewById() {
        addLogoLayout = findViewById(R.id.rl_add_logo);
        headIcon = (CircleImageView) findViewById(R.id.cir_head_icon);
        nicknameInput = (EditText) findViewById(R.id.et_input_nickname);
        finishButton = findViewById(R.id.btn_finish);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Restores the camera target path when the activity is recreated, so the
            // cameraRequestCode branch still has a file to crop.
            photoFile = new File(savedInstanceState.getString("photoUri"));
        }
        super.init(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores the path as a string, or an empty string when no file is set.
        outState.putString("photoUri", (photoFile == null) ? ("") : (photoFile.toString()));
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void initData() {
        ZkUserDetail user = UserManager.getInstance().getUser();
        if (user != null) {
            nicknameInput.setText(user.name);
        }
    }

    @Override
    protected void setListener() {
        headIcon.setOnClickListener(this);
        finishButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cir_head_icon:
                showPhotoPicker();
                break;

            case R.id.btn_finish:
                // The stat is tracked on every tap, even when submitInfo ends up sending nothing.
                StatTracker.getInstance().trackAddDone();
                submitInfo();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored, so photoFile and the head icon keep their previous state.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // The camera wrote to photoFile, set in onTakePhoto. It is cropped to a square,
                // and the output comes back under Crop.REQUEST_CROP.
                case cameraRequestCode:
                    File tempFile = new File(StorageManager.getInstance().getTempPhotoPath());
                    Uri to = Uri.fromFile(tempFile);
                    Crop.of(Uri.fromFile(photoFile), to)
                            .asSquare()
                            .start(this);
                    break;

                // The album picker runs in SELECT_CROP mode, so its result carries a crop output
                // and is handled like a crop result.
                case albumRequestCode:
                    LogUtils.d("crop_image:" + (data == null));
                    if (data != null && Crop.getOutput(data) != null) {
                        addLogoLayout.setVisibility(View.GONE);
                        // From here on, photoFile points at the cropped image rather than the
                        // capture target.
                        photoFile = new File(CropHelper.getPath(this, Crop.getOutput(data)));
                        ImageLoader.display(headIcon, photoFile.getAbsolutePath());
                    }
                    break;

                case Crop.REQUEST_CROP:
                    if (data != null && Crop.getOutput(data) != null) {
                        addLogoLayout.setVisibility(View.GONE);
                        photoFile = new File(CropHelper.getPath(this, Crop.getOutput(data)));
                        ImageLoader.display(headIcon, photoFile.getAbsolutePath());
                    }
                    break;
            }
        }
    }

    /**
     * 提交用户名和图片
     */
    private void submitInfo() {
        String name = nicknameInput.getText().toString();

        // Submits when there is an existing photo or a non-empty name. Either may be missing, but
        // not both. With neither, the tap sends nothing.
        if ((photoFile != null && photoFile.exists()) || !TextUtils.isEmpty(name))
            uploadProfile(name, photoFile);
    }

    /**
     * 显示图片选择选项框
     */
    private void showPhotoPicker() {
        DialogHelper.getInstance().showPhotoPickerDialog(this, new DialogHelper.PhotoPickListener() {
            @Override
            public void onTakePhoto() {
                // The capture path is kept in photoFile because the camera result handler reads
                // the image from this file, not from the result intent.
                photoFile = new File(StorageManager.getInstance().getTempPhotoPath());
                Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                startActivityForResult(i, cameraRequestCode);
            }

            @Override
            public void onPickAlbum() {
                Intent intent = new Intent(getApplicationContext(), AlbumActivity.class);
                // 传递剪裁模式参数
                intent.putExtra("builder", new PickerBuilder().setMode(PickerMode.SELECT_CROP));
                startActivityForResult(intent, albumRequestCode);
            }
        });
    }

    /**
     * 提交
     */
    private void uploadProfile(String name, File photo) {
        UserManager.getInstance().modifyUser(name, photo, new ResultCallback<ZkUserDetail>() {
            @Override
            public void onStart() {
                super.onStart();
                showLoadingDiaglog(R.string.msg_committing);
            }

            @Override
            public void onSuccess(ZkUserDetail user, int code, String message) {
                // Success always moves on to OwnerActivity and closes this page. The user is only
                // saved when it is not null.
                closeLoadingDialog();
                if (user != null)
                    UserManager.getInstance().saveUser(user);

                Intent intent = new Intent(getApplicationContext(), OwnerActivity.class);
                CompleteInfoActivity.this.startActivity(intent);
                CompleteInfoActivity.this.finish();
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                super.onFailure(errorCode, errorMessage);
                // Failure keeps the page open so the user can submit again.
                closeLoadingDialog();
                showToast(errorMessage);
            }

            @Override
            public void onHttpError(HttpException error, String errorMessage) {
                super.onHttpError(error, errorMessage);
                closeLoadingDialog();
                showToast(R.string.commit_failed);
            }
        });
    }

}
