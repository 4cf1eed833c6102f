/*
 * Exercises the update check from the settings row and from app start, and runs the download
 * itself in the same thread. AppDriver.backend tells the server which version to offer and whether
 * the update is forced. awaitDialog waits for the offer dialog to appear.
 * assertInstallsTheDownloadedApk checks the install intent that follows a finished download: it
 * must be a view intent with the package archive type, and it must point at a file named
 * mm_update.apk that holds 4096 bytes.
 */
package com.taltaro.rentcard.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.taltaro.rentcard.AppDriver;
import com.taltaro.rentcard.AppTest;
import com.taltaro.rentcard.R;
import com.taltaro.rentcard.service.UpdateService;
import com.taltaro.rentcard.ui.activity.MainActivity;
import com.taltaro.rentcard.ui.activity.SettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

/** Checking for an update and downloading it (issue 8, job 4). */
public class UpdateTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static AlertDialog awaitDialog() {
        // The dialog appears after a server round trip, so the test waits until the latest dialog
        // is an AlertDialog that is showing.
        AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private void assertInstallsTheDownloadedApk() {
        AppDriver.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        assertEquals("mm_update.apk", apk.getName());
        // A length of 4096 bytes shows the whole body was written to the file, not just that the
        // file was created.
        assertEquals(4096, apk.length());
    }

    @Test
    public void checkRowTellsUpToDateElseDownloadsInTheBackground() {
        AppDriver.login("13800000000");
        final Activity setting = AppDriver.open(new Intent(app, SettingActivity.class));
        setting.findViewById(R.id.rl_check).performClick();
        // Before any offer is set, checking reports that the app is up to date and opens no
        // dialog.
        AppDriver.waitFor(() -> AppDriver.visibleTexts(setting).contains("已是最新版本"));

        AppDriver.backend("upgrade?version=1.3.0&force=0");
        setting.findViewById(R.id.rl_check).performClick();
        AlertDialog dialog = awaitDialog();
        assertEquals("新版本1.3.0：列表更快，修复若干问题。", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle();
        // Accepting a normal update only starts UpdateService with the download URL; nothing is
        // downloaded on the settings screen.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(UpdateService.class.getName(), service.getComponent().getClassName());
        assertEquals("http://www.cardapp.example/app.apk", service.getStringExtra("update_url"));

        // External storage must be mounted before the service runs, because the apk is written
        // there.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Building and running the service in the test thread makes the download finish before the
        // install intent is checked.
        Robolectric.buildIntentService(UpdateService.class, service).create().startCommand(0, 1);
        assertInstallsTheDownloadedApk();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // A finished download also leaves a notification with the text "下载完成,点击安装。".
        assertEquals("下载完成,点击安装。", shadowOf(notifications).getNotification(0).extras.getString("android.text"));
    }

    @Test
    public void versionsCompareByTheirParts() {
        AppDriver.login("13800000000");
        final Activity setting = AppDriver.open(new Intent(app, SettingActivity.class));
        AppDriver.backend("upgrade?version=1.1.12&force=0");
        setting.findViewById(R.id.rl_check).performClick();
        // Versions are compared part by part against the V1.2.0 the settings screen shows. 1.1.12
        // is older because 1 is less than 2 in the second part, while 1.10 is newer because 10 is
        // greater than 2, even though "1.10" sorts before "1.2" as a string.
        AppDriver.waitFor(() -> AppDriver.visibleTexts(setting).contains("已是最新版本"));

        AppDriver.backend("upgrade?version=1.10&force=0");
        setting.findViewById(R.id.rl_check).performClick();
        assertEquals("新版本1.10：列表更快，修复若干问题。", ((TextView) awaitDialog().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void forcedUpdateOnTheAppStartDownloadsInTheDialog() {
        AppDriver.login("13800000000");
        AppDriver.backend("upgrade?version=1.3.0&force=1");
        AppDriver.launch();
        // The idle covers the app's startup before the main screen is consumed and the forced
        // offer is awaited.
        AppDriver.idleFor(2000);
        assertTrue(AppDriver.next() instanceof MainActivity);
        AlertDialog dialog = awaitDialog();
        // A forced update hides the negative button, so the offer cannot be turned down.
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Accepting a forced update downloads inside a progress dialog on the main screen instead
        // of through the service.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        assertInstallsTheDownloadedApk();
        // The progress dialog closes once the install intent has been started.
        assertFalse(progress.isShowing());
    }
}
