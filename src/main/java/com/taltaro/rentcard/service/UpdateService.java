/*
 * Downloads an APK from the URL in the "update_url" extra and shows its progress in a status-bar
 * notification. onHandleIntent runs on the IntentService worker thread and calls startDownload,
 * which prepares the target file and the notification builder. download then streams the HTTP body
 * into that file, updating the same notification (id 0) as the percentage grows. The outcome is
 * posted to handler, where success opens the installer and failure deletes the partial file. The
 * downloading flag is shared by all three stages and makes new requests return while a download is
 * running.
 */
package com.taltaro.rentcard.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import app.storage.StorageManager;

import com.taltaro.rentcard.R;
import com.taltaro.rentcard.ui.activity.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateService extends IntentService {

    public static final String TAG = "UpdateService";
    /**
     * Values of Message.what that startDownload sends and handler switches on.
     */
    public static final int DOWNLOAD_SUCCESS = 0;
    public static final int DOWNLOAD_FAILED = 111;

    private File downloadDir = null;
    private File apkFile = null;
    private NotificationCompat.Builder notificationBuilder;
    private NotificationManager notificationManager = null;
    private Notification notification=null;
    private Intent mainIntent = null;
    /**
     * Set true while bytes are being written; cleared by handler after either outcome and by
     * download on a non-200 response.
     */
    private boolean downloading;

    private String updateUrl;
    private PendingIntent pendingIntent = null;



    /**
     * Created during field initialisation, so it binds to the looper of the thread that constructs
     * the service, normally the main thread; messages sent from the worker thread are handled
     * there.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWNLOAD_SUCCESS:
                    Uri uri = Uri.fromFile(apkFile);
                    // 打开安装界面
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setDataAndType(uri,
                            "application/vnd.android.package-archive");
                    // Required because the activity is started from a service context, which has
                    // no task of its own.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                    // The install intent also becomes the notification's tap action, so the user
                    // can install later from the status bar.
                    pendingIntent= PendingIntent.getActivity(UpdateService.this, 0, i, 0);
                    notificationBuilder.setContentIntent(pendingIntent);
                    notificationBuilder.setDefaults(Notification.DEFAULT_SOUND);
                    notificationBuilder.setContentText("下载完成,点击安装。");
                    notificationBuilder.setAutoCancel(true);
                    notificationManager.notify(0, notificationBuilder.build());
                    downloading = false;
                    break;
                case DOWNLOAD_FAILED:
                    if (apkFile != null) {
                        // Removes the incomplete APK so no partial package is left in the download
                        // directory.
                        apkFile.delete();
                    }
                    notificationBuilder.setContentText("下载失败，请重新下载");
                    notificationBuilder.setContentIntent(pendingIntent);
                    notificationBuilder.setAutoCancel(true);
                    notificationManager.notify(0, notificationBuilder.build());
                    downloading = false;
                    break;

                default:
                    break;
            }
        }
    };

    public UpdateService() {
        super("UpdateService");
    }




    @Override
    protected void onHandleIntent(Intent intent) {
        // A missing or empty URL ends the intent without showing any notification.
        updateUrl = intent.getStringExtra("update_url");
        if (!TextUtils.isEmpty(updateUrl)) {
            startDownload(updateUrl);
        }

    }


    /**
     * 开始下载
     */
    private void startDownload(String url) {
        if (downloading) {
            return;
        }
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // When storage is not mounted, apkFile is not assigned here; if it is still null,
            // exists() below throws and the catch reports DOWNLOAD_FAILED.
            apkFile = new File(StorageManager.getInstance().getDownloadDir(),
                    "mm_update.apk");
        }
        notificationManager = (NotificationManager) this
                .getSystemService(Context.NOTIFICATION_SERVICE);

        notificationBuilder = new NotificationCompat.Builder(this);
        notificationBuilder.setContentTitle("六度");
        notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
        notificationBuilder.setTicker("开始下载");

        mainIntent = new Intent(this, MainActivity.class);
        pendingIntent= PendingIntent.getActivity(this, 0, mainIntent, 0);
        notificationBuilder.setContentIntent(pendingIntent);
        // One message is prepared as a success and switched to DOWNLOAD_FAILED only if an
        // exception escapes the download.
        Message message = handler.obtainMessage();
        message.what = DOWNLOAD_SUCCESS;
        try {
            if (!apkFile.exists())
                apkFile.createNewFile();
            long fileSize = download(url, apkFile);
            // Only a positive byte count sends the success message.
            if (fileSize > 0) {
                handler.sendMessage(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
            message.what = DOWNLOAD_FAILED;
            handler.sendMessage(message);
        }

    }

    /**
     * 下载文件并在通知栏显示进度，返回已下载的字节数
     */
    public long download(String urlStr, File file) throws Exception {
        long finish =0;
        HttpURLConnection con = null;
        InputStream inStream = null;
        FileOutputStream outStream = null;
        try {
            URL url = new URL(urlStr);
            con = (HttpURLConnection) url.openConnection();
            con.setRequestProperty("User-Agent", "PacificHttpClient");
            con.setConnectTimeout(10000);
            con.setReadTimeout(20000);
            // The declared length is the denominator for every percentage; getContentLength
            // returns -1 when the server sends no length.
            int totalBytes = con.getContentLength();
            int responseCode = con.getResponseCode();
            // Any status other than 200 clears the flag and throws, which startDownload reports as
            // a failure.
            if (responseCode != HttpURLConnection.HTTP_OK) {
                downloading = false;
                throw new Exception("fail!");
            }
            // The first notify shows the title and ticker before any bytes arrive.
            notificationManager.notify(0,notificationBuilder.build());
            inStream = con.getInputStream();
            // Append is false, so any earlier file contents are truncated.
            outStream = new FileOutputStream(file, false);
            int bytesRead = 0;
            byte[] buffer = new byte[4096];
            int count = 0;
            while ((bytesRead = inStream.read(buffer)) > 0) {
                downloading = true;
                outStream.write(buffer, 0, bytesRead);
                finish += bytesRead;

                int rate1 = (int) (100 * finish / totalBytes);
                int rate2 = rate1 - 1;
                // Progress is pushed only when count is 0 or when the percentage minus one exceeds
                // the number of updates so far. For example, with totalBytes 409600 and 4096-byte
                // reads: read 1 gives 1%, count 0, so it updates and count becomes 1. Read 2 gives
                // 2%, and 1 > 1 fails. Read 3 gives 3%, 2 > 1, so it updates and count becomes 2.
                // The result is about one notify per percent.
                if (count == 0 || rate2 > count) {
                    count++;
                    notificationBuilder.setProgress(totalBytes, (int)finish, false);
                    notificationBuilder.setContentText("已下载:" + (int) (finish * 100 / totalBytes) + "%");
                    notificationManager.notify(0,notificationBuilder.build());
                }

            }
        } finally {
            if (con != null) {
                con.disconnect();
            }
            if (inStream != null) {
                inStream.close();
            }
            if (outStream != null) {
                outStream.close();
            }
        }
        return finish;
    }

}
