/*
 * Decides whether a server-side version is newer than the installed one and, if so, asks the user
 * to update. needsUpdate turns both dotted version names into one weighted number and compares
 * them. showUpdateDialog then either forces a download in the foreground with a progress dialog,
 * which opens the package installer when done, or hands the URL to UpdateService for a background
 * download.
 */
package app.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.taltaro.rentcard.R;
import com.taltaro.rentcard.application.MMApp;
import com.taltaro.rentcard.base.BaseActivity;
import com.taltaro.rentcard.bean.Entity.UpdateInfo;
import com.taltaro.rentcard.service.UpdateService;

import app.common.DialogHelper;
import app.storage.StorageManager;

import java.io.File;

public class UpdateHelper {

    //boolean : 是否需要更新
    public static boolean checkAndPrompt(BaseActivity activity, UpdateInfo update) {
        // The method returns true exactly when a dialog was shown.
        boolean needsUpdate = needsUpdate(activity, update);
        if (needsUpdate) {
            showUpdateDialog(activity, update.url, update.is_force, update.content);
        }
        return needsUpdate;
    }

    public static boolean needsUpdate(Context context, UpdateInfo update) {
        boolean ret = false;
        String[] currentSplits;
        String[] newSplits;
        String newVersionName = update.version;
        try {
            // A null version throws here, and the catch turns that into no update.
            newSplits = newVersionName.split("\\.");
        } catch (Exception e) {
            e.printStackTrace();
            newSplits = null;
        }
        if (newSplits != null && newSplits.length > 0) {
            // The new version must be strictly greater, so equal values give false. For example,
            // server 2.0.1 becomes 2.000001 against installed 1.9.9 at 1.009009, so the result is
            // true.
            currentSplits = CommonUtils.getVersionName(context).split("\\.");
            double newVersion = parseVersion(newSplits);
            double currentVersion = parseVersion(currentSplits);
            ret = newVersion > currentVersion;
        }
        return ret;
    }

    private static double parseVersion(String[] splits) {
        double version = 0;
        if (splits != null && splits.length > 0) {
            for (int i = 0; i < splits.length; i++) {
                String str = splits[i];
                double partValue = 0;
                try {
                    // Each part counts a thousandth of the one before it, so "1.10" is above
                    // "1.2.0" and "1.2" equals "1.2.0" (parts up to 999).
                    partValue = Integer.parseInt(str) / Math.pow(1000, i);
                } catch (NumberFormatException e) {
                    // A non-numeric part counts as 0, and the parts after it keep their weights.
                    e.printStackTrace();
                }
                version = version + partValue;
            }
        }
        return version;
    }

    /**
     * Synchronized on the class, so two threads cannot run it at once, though each call still
     * shows its own dialog.
     */
    public synchronized static void showUpdateDialog(final BaseActivity activity, final String url, int isForce, String content) {
        // isForce 1 gives a one-button dialog whose confirm starts the foreground download. Any
        // other value gives confirm and cancel, and confirm starts a background download.
        if (isForce == 1) {
            DialogHelper.getInstance().showInfoDialog(activity, activity.getString(R.string.tips), content,
                    activity.getString(R.string.confirm), false, new DialogHelper.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            downloadApk(activity, url);
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
        } else {
            DialogHelper.getInstance().showMessageDialog(activity, activity.getString(R.string.tips), content,
                    activity.getString(R.string.confirm),
                    activity.getString(R.string.cancel), true, new DialogHelper.ConfirmListener() {
                        @Override
                        public void onConfirm() { // 转后台下载.
                            Intent updateIntent = new Intent(activity, UpdateService.class);
                            // UpdateService reads the URL from the update_url extra.
                            updateIntent.putExtra("update_url", url);
                            activity.startService(updateIntent);
                            ToastUtil.showCentered(MMApp.getAppContext(), "后台下载中...", Toast.LENGTH_SHORT);
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
        }
    }

    public static void downloadApk(final BaseActivity activity, String url) {
        final ProgressDialog progressDialog = new ProgressDialog(activity);// 进度条对话框
        progressDialog.setCanceledOnTouchOutside(false);// 点击屏幕不消失
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);// 进度条的形式
        progressDialog.setMessage(activity.getResources().getString(
                R.string.downloading));// 提示
        progressDialog.show();

        HttpUtils http = new HttpUtils();
        // The file name is fixed, so each download overwrites the previous update file in the
        // download dir.
        http.download(url,
                StorageManager.getInstance().getDownloadDir() + "/mm_update.apk",
                new RequestCallBack<File>() {
                    public void onLoading(long total, long current,
                                          boolean isUploading) {
                        // The percentage comes from the bytes received so far: 512 of 2048 gives
                        // 25.
                        progressDialog.setProgress((int) ((float) current
                                / (float) total * 100));
                        super.onLoading(total, current, isUploading);
                    }

                    public void onSuccess(ResponseInfo<File> responseInfo) {
                        progressDialog.setProgress(100);
                        progressDialog.dismiss();
                        File file = responseInfo.result;
                        installApk(file);

                    }

                    public void onFailure(HttpException error, String msg) {
                        error.printStackTrace();
                        progressDialog.dismiss();
                        Toast.makeText(activity, "网络忙",
                                Toast.LENGTH_SHORT).show();
                    }

                    private void installApk(File file) {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        intent.addCategory("android.intent.category.DEFAULT");
                        intent.setDataAndType(Uri.fromFile(file),
                                "application/vnd.android.package-archive");
                        activity.startActivity(intent);
                    }
                });
    }
}
