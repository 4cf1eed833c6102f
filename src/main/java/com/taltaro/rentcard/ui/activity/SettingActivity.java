/*
 * Profile settings screen that shows the signed-in user's avatar, nickname and app version, and
 * lets the user change the avatar or nickname, check for an update or log out. A new avatar comes
 * either from the camera and then the crop screen, or from the album picker in crop mode. In both
 * cases the cropped file lands in photoFile and is sent by uploadUserInfo. A new nickname comes
 * back from InputNickNameActivity and goes through the same upload. A successful upload saves the
 * returned user and redraws the screen through refreshUserInfo, and photoFile survives recreation
 * through the saved instance state.
 */
package com.taltaro.rentcard.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.common.DialogHelper;
import app.common.StatTracker;
import app.common.UpgradeApi;
import app.common.UserManager;
import app.image.ImageLoader;
import app.storage.StorageManager;
import app.net.ResultCallback;
import app.util.CommonUtils;
import app.util.CropHelper;
import app.util.UpdateHelper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.util.LogUtils;
import com.taltaro.rentcard.R;
import com.taltaro.rentcard.base.BaseActivity;
import com.taltaro.rentcard.bean.Entity.UpdateInfo;
import com.taltaro.rentcard.bean.Entity.ZkUserDetail;
import com.taltaro.rentcard.bean.Entity.album.PickerBuilder;
import com.taltaro.rentcard.bean.Entity.album.PickerMode;
import com.taltaro.rentcard.customview.CircleImageView;
import com.taltaro.rentcard.ui.activity.album.AlbumActivity;
import com.soundcloud.android.crop.Crop;

import java.io.File;

public class SettingActivity extends BaseActivity {

    private View logoRow;
    private View nicknameRow;
    private View exitRow;
    private View checkRow;

    private CircleImageView headIcon;
    private TextView nicknameText;
    private TextView versionText;

    /**
     * Holds the file the camera writes to and later the cropped image. It is null until a photo is
     * taken or picked.
     */
    private File photoFile;
    /**
     * Read from UserManager by refreshUserInfo. The nickname row reads its name when it builds the
     * edit intent.
     */
    private ZkUserDetail userDetail;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_setting);
    }

    @Override
    protected void findViewById() {
        logoRow = findViewById(R.id.rl_logo);
        nicknameRow = findViewById(R.id.rl_nickname);
        exitRow = findViewById(R.id.rl_exit);
        checkRow = findViewById(R.id.rl_check);

        headIcon = (CircleImageView) findViewById(R.id.cir_head_icon);
        nicknameText = (TextView) findViewById(R.id.tv_nickname);
        versionText = (TextView) findViewById(R.id.tv_version);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // The saved "photoUri" is "" when there was no file, so only a non-empty path restores
        // photoFile. It is set before super.init, so any setup the base class runs from there
        // already sees it.
        if(savedInstanceState!=null && !TextUtils.isEmpty(savedInstanceState.getString("photoUri"))){
            this.photoFile = new File(savedInstanceState.getString("photoUri"));
        }
        super.init(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores "" instead of null, so init's isEmpty check can tell the two cases apart. A
        // camera result may arrive after the activity is recreated and still needs this file.
        outState.putString("photoUri", this.photoFile == null ? "" : photoFile.toString());
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void initData() {
        // The version row is only written when a version name is found, with a "V" in front, e.g.
        // "V2.1".
        if(!TextUtils.isEmpty(CommonUtils.getVersionName(this))) {
            versionText.setText("V" + CommonUtils.getVersionName(this));
        }

        refreshUserInfo();
    }

    private void refreshUserInfo() {
        // Nothing is shown when no user is stored. Once a local photo exists, its Uri is passed
        // along with the server avatar to the three-argument ImageLoader.display.
        userDetail = UserManager.getInstance().getUser();
        if(userDetail != null) {
            if(this.photoFile==null) {
                ImageLoader.display(headIcon, userDetail.avatar);
            }else{
                ImageLoader.display(headIcon, userDetail.avatar, Uri.fromFile(this.photoFile));
            }
            nicknameText.setText(userDetail.name);
        }
    }

    @Override
    protected void setListener() {
        logoRow.setOnClickListener(this);
        nicknameRow.setOnClickListener(this);
        exitRow.setOnClickListener(this);
        checkRow.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_logo:
                showPhotoChoice();
                break;

            case R.id.rl_nickname:
                Intent nicknameIntent = new Intent(getApplicationContext(), InputNickNameActivity.class);
                // An empty current name is left out of the intent instead of being passed as an
                // empty extra.
                if(!TextUtils.isEmpty(userDetail.name)) {
                    nicknameIntent.putExtra("nickname", userDetail.name);
                }
                startActivityForResult(nicknameIntent, nicknameRequestCode);
                break;

            case R.id.rl_check:
                checkUpdate();
                break;

            case R.id.rl_exit:
                confirmLogout();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed result from any request is ignored, including results from the
        // camera and crop screens.
        if(resultCode!=RESULT_OK){
            return;
        }
        switch (requestCode){
            case nicknameRequestCode:

                // The nickname is uploaded with a null file, so only the name changes.
                uploadUserInfo(data.getStringExtra("nickname"), null);
                break;

            case cameraRequestCode:
                // The camera wrote its shot into photoFile. That file and a destination built from
                // the photo path are handed to the crop screen; nothing is uploaded here.
                Uri destination = Uri.fromFile(new File(StorageManager.getInstance().getPhotoPath()));
                Crop.of(Uri.fromFile(this.photoFile), destination).asSquare().start(this);
                break;

            case albumRequestCode:
                // Logs whether the result intent is missing before it is checked.
                LogUtils.d("crop_image:" + (data==null));
                // The album screen is started in SELECT_CROP mode and answers with a Crop output
                // Uri, which is read the same way as a crop-screen result.
                if(data != null && Crop.getOutput(data)!=null) {

                    Uri pickedImage = Crop.getOutput(data);
                    // CropHelper turns the returned Uri into a file path. That path becomes
                    // photoFile, so refreshUserInfo shows the local copy after the upload.
                    String imagePath = CropHelper.getPath(this, pickedImage);



                    photoFile = new File(imagePath);
                    ImageLoader.display(headIcon, photoFile.getAbsolutePath());
                    LogUtils.d("rotation_degree:" + CropHelper.exifRotation(photoFile));
                    // An empty nickname marks this as an avatar upload, which also picks the image
                    // stat in uploadUserInfo.
                    uploadUserInfo("", photoFile);
                }

                break;

            case Crop.REQUEST_CROP:

                // Reached after the camera branch has launched the crop screen. The steps match
                // the album branch except for the rotation log.
                if(data != null && Crop.getOutput(data)!=null) {

                    Uri pickedImage = Crop.getOutput(data);
                    String imagePath = CropHelper.getPath(this, pickedImage);

                    photoFile = new File(imagePath);
                    ImageLoader.display(headIcon, photoFile.getAbsolutePath());

                    uploadUserInfo("", photoFile);
                }
                break;

            default:
                break;
        }
    }

    private void showPhotoChoice() {
        DialogHelper.getInstance().showPhotoPickerDialog(
                this,
                new DialogHelper.PhotoPickListener() {
                    @Override
                    public void onTakePhoto() {

                        // The camera writes its result to this path, so photoFile has to be set
                        // before the intent starts and is saved across recreation.
                        photoFile = new File(StorageManager.getInstance().getPhotoPath());
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                        startActivityForResult(intent, cameraRequestCode);
                    }

                    @Override
                    public void onPickAlbum() {

                        Intent albumIntent = new Intent(getApplicationContext(), AlbumActivity.class);
                        albumIntent.putExtra("builder", new PickerBuilder().setMode(PickerMode.SELECT_CROP));
                        startActivityForResult(albumIntent, albumRequestCode);
                    }
                }
        );
    }

    /**
     * Sends a nickname and/or an avatar file through UserManager.modifyUser and shows a loading
     * dialog meanwhile. Callers pass either a name with a null file or "" with a file. Whether the
     * nickname is empty decides which stat is tracked on success.
     */
    private void uploadUserInfo(final String nickname, File file) {
        UserManager.getInstance().modifyUser(
                nickname,
                file,
                new ResultCallback<ZkUserDetail>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showLoadingDiaglog(R.string.msg_committing);
                    }

                    @Override
                    public void onSuccess(ZkUserDetail userDetail, int respCode, String respMsg) {
                        closeLoadingDialog();
                        showToast(R.string.commit_success);

                        if(!TextUtils.isEmpty(nickname)) {
                            StatTracker.getInstance().trackSetupNickname();
                        } else {
                            StatTracker.getInstance().trackSetupImage();
                        }

                        // A null user leaves the stored user and the shown profile unchanged, even
                        // though the success toast has already appeared.
                        if(userDetail != null) {
                            UserManager.getInstance().saveUser(userDetail);
                            refreshUserInfo();
                        }
                    }

                    @Override
                    public void onFailure(int respCode, String respMsg) {
                        // The server's message is shown as it is; an HTTP error shows a fixed
                        // failure string instead.
                        super.onFailure(respCode, respMsg);
                        closeLoadingDialog();
                        showToast(respMsg);
                    }

                    @Override
                    public void onHttpError(HttpException error, String errorMsg) {
                        super.onHttpError(error, errorMsg);

                        closeLoadingDialog();
                        showToast(R.string.commit_failed);
                    }
                }
        );
    }

    /**
     * Asks UpgradeApi for the latest "android" release. A null answer closes the dialog with no
     * message, and failures only close the dialog and log before handing on to the base callback.
     */
    private void checkUpdate() {
        UpgradeApi.getInstance().checkUpgrade(
                "android",
                new ResultCallback<UpdateInfo>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showLoadingDiaglog("正在检查更新...");
                    }

                    @Override
                    public void onSuccess(UpdateInfo updateInfo, int respCode, String respMsg) {
                        closeLoadingDialog();

                        if(updateInfo != null) {
                            // An update shows the update dialog; the up-to-date case is a toast.
                            if(!UpdateHelper.checkAndPrompt(SettingActivity.this, updateInfo)) {
                                showToast(R.string.already_newest);
                            }
                        }
                    }

                    @Override
                    public void onHttpError(HttpException error, String errorMsg) {
                        closeLoadingDialog();
                        LogUtils.d(errorMsg);
                        super.onHttpError(error, errorMsg);
                    }

                    @Override
                    public void onFailure(int respCode, String respMsg) {
                        closeLoadingDialog();
                        LogUtils.d(respMsg);
                        super.onFailure(respCode, respMsg);
                    }
                }
        );
    }

    private void confirmLogout() {
        DialogHelper.showConfirmDialog(
                this,
                getString(R.string.exit),
                getString(R.string.confirm_exit),
                true,
                new DialogHelper.ConfirmListener() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onConfirm() {

                        StatTracker.getInstance().trackSetupQuit();
                        UserManager.getInstance().logout(SettingActivity.this);
                        showToast(R.string.logout_success);
                        finish();
                    }
                }
        );
    }

    /**
     * Request codes for startActivityForResult. onActivityResult tells the three launches apart by
     * them, alongside the crop library's Crop.REQUEST_CROP, so all four must stay distinct.
     */
    private final int albumRequestCode = 1000;
    private final int cameraRequestCode = 1001;
    private final int nicknameRequestCode = 1002;
}
