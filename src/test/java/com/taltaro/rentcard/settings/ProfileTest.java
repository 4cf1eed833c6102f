/*
 * Covers the settings and profile flows through the real screens, with native graphics turned on
 * so bitmap pixels can be read. Avatar changes go from a picker dialog to an album or camera, then
 * to the android-crop screen, and back to the calling screen; cropAndReturn and
 * AppDriver.returnResult pass each result back one step at a time, in order. The user held by
 * UserManager and the values in UserPrefs are the state the tests check after each server round
 * trip. The shows helper checks image content by sampling the centre pixel with a colour
 * tolerance, so scaling or JPEG loss does not fail the checks.
 */
package com.taltaro.rentcard.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltaro.rentcard.AppDriver;
import com.taltaro.rentcard.AppTest;
import com.taltaro.rentcard.MediaStoreStandIn;
import com.taltaro.rentcard.R;
import com.taltaro.rentcard.application.UserPrefs;
import com.taltaro.rentcard.bean.Entity.UserCardDetail;
import com.taltaro.rentcard.ui.activity.CompleteInfoActivity;
import com.taltaro.rentcard.ui.activity.MainActivity;
import com.taltaro.rentcard.ui.activity.OwnerActivity;
import com.taltaro.rentcard.ui.activity.SettingActivity;

import app.common.CardRepository;
import app.common.UserManager;
import app.net.ResultCallback;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;

/** Settings and profile (issue 8, jobs 1-3): avatar, nickname, logout, completing the profile. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest extends AppTest {
    private static final String DEMO = "13800000000";
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Only a BitmapDrawable can be sampled; any other drawable, or none at all, counts as not
     * showing the colour.
     */
    private static boolean shows(ImageView view, int color) {
        if (!(view.getDrawable() instanceof BitmapDrawable)) {
            return false;
        }
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // Only the centre pixel is read, and each channel may differ by less than 40. For blue (0,
        // 0, 255), a pixel of (20, 10, 230) passes with differences of 20, 10 and 25, while (0, 0,
        // 200) fails because blue differs by 55.
        int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        return Math.abs(Color.red(pixel) - Color.red(color)) < 40 && Math.abs(Color.green(pixel) - Color.green(color)) < 40
                && Math.abs(Color.blue(pixel) - Color.blue(color)) < 40;
    }

    /** Presses DONE on the crop screen (android-crop) that the app opened and hands the crop back. */
    private static void cropAndReturn(Activity caller) {
        final Activity crop = AppDriver.next();
        // DONE does nothing until the crop frame is laid on the picture (a background job)
        AppDriver.waitFor(() -> crop.findViewById(com.soundcloud.android.crop.R.id.btn_done).performClick() && crop.isFinishing());
        // The crop result goes to the screen that opened the crop screen, not to the settings
        // screen.
        AppDriver.returnResult(crop, caller);
    }

    @Test
    public void avatarFromAlbumIsCroppedUploadedAndShownInSettingsAndDrawer() throws IOException {
        // The album here holds exactly one image, which is why the photo list below waits for a
        // single row.
        MediaStoreStandIn.install();
        MediaStoreStandIn.addImage("Camera", "beach.jpg");
        AppDriver.login(DEMO);
        // The avatar is read before the change so the test can prove that the upload replaced it.
        String oldAvatar = UserManager.getInstance().getUser().avatar;
        Activity owner = AppDriver.open(new Intent(app, OwnerActivity.class));
        owner.findViewById(R.id.rl_setting).performClick();
        final Activity setting = AppDriver.next();
        assertTrue(AppDriver.visibleTexts(setting).containsAll(Arrays.asList("Demo User", "V1.2.0")));

        setting.findViewById(R.id.rl_logo).performClick();
        // The picker is a dialog, so its album row is reached through the latest dialog rather
        // than through the activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_select_album).performClick();
        Activity album = AppDriver.next();
        final RecyclerView photos = (RecyclerView) AppDriver.shownView(album.getWindow().getDecorView(), R.id.rv_view);
        AppDriver.waitFor(() -> photos.getChildCount() == 1);
        photos.getChildAt(0).performClick();
        // Results are returned in order: the crop result to the album first, and then the album's
        // result to settings. Swapping the two would give settings a result before any crop
        // exists.
        cropAndReturn(album);
        AppDriver.returnResult(album, setting);

        AppDriver.waitFor(() -> AppDriver.visibleTexts(setting).contains("提交成功"));
        String avatar = UserManager.getInstance().getUser().avatar;
        assertNotEquals(oldAvatar, avatar);
        // Uploading an avatar must not change the nickname.
        assertEquals("Demo User", UserManager.getInstance().getUser().name);
        final ImageView settingIcon = (ImageView) setting.findViewById(R.id.cir_head_icon);
        // Both icons load their pictures asynchronously, so the test waits until each one's centre
        // pixel reads as blue instead of checking at once.
        AppDriver.waitFor(() -> shows(settingIcon, Color.BLUE));
        // A fresh OwnerActivity shows that the drawer reads the new avatar, not only the settings
        // screen.
        final ImageView drawerIcon = (ImageView) AppDriver.open(new Intent(app, OwnerActivity.class)).findViewById(R.id.iv_user_logo);
        AppDriver.waitFor(() -> shows(drawerIcon, Color.BLUE));
    }

    @Test
    public void nicknameIsEditedEmptyRefused() {
        AppDriver.login(DEMO);
        final Activity setting = AppDriver.open(new Intent(app, SettingActivity.class));
        setting.findViewById(R.id.rl_nickname).performClick();
        // peekNextStartedActivity leaves the intent in the queue, so AppDriver.next can still open
        // the input screen afterwards.
        Intent inputIntent = shadowOf(app).peekNextStartedActivity();
        assertEquals("Demo User", inputIntent.getStringExtra("nickname"));
        Activity input = AppDriver.next();
        EditText field = (EditText) input.findViewById(R.id.et_input_nickname);
        assertEquals("Demo User", field.getText().toString());

        field.setText("");
        // Saving an empty nickname is refused on the input screen, which stays open and shows an
        // error.
        shadowOf(input).clickMenuItem(R.id.action_save);
        AppDriver.idle();
        assertFalse(input.isFinishing());
        assertTrue(AppDriver.visibleTexts(input).contains("请输入昵称"));

        field.setText("小王");
        shadowOf(input).clickMenuItem(R.id.action_save);
        // A valid save finishes the input screen at once; the server call happens only after
        // settings receives the result.
        assertTrue(input.isFinishing());
        AppDriver.returnResult(input, setting);
        AppDriver.waitFor(() -> AppDriver.visibleTexts(setting).contains("提交成功"));
        assertEquals("小王", ((TextView) setting.findViewById(R.id.tv_nickname)).getText().toString());
        assertEquals("小王", UserManager.getInstance().getUser().name);
    }

    @Test
    public void failedModifyShowsTheErrorAndClosesTheLoadingDialog() {
        AppDriver.login(DEMO);
        final Activity setting = AppDriver.open(new Intent(app, SettingActivity.class));
        AppDriver.backend("reset"); // the server forgets the session: user/modify answers "please log in"
        setting.findViewById(R.id.rl_nickname).performClick();
        Intent inputIntent = shadowOf(app).peekNextStartedActivity();
        Activity input = AppDriver.next();
        ((EditText) input.findViewById(R.id.et_input_nickname)).setText("小王");
        shadowOf(input).clickMenuItem(R.id.action_save);
        AppDriver.returnResult(input, setting);
        AppDriver.waitFor(() -> AppDriver.visibleTexts(setting).contains("please log in"));
        // On failure the loading dialog must be dismissed and the server's error text shown.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The displayed nickname keeps its old value because the update was refused.
        assertEquals("Demo User", ((TextView) setting.findViewById(R.id.tv_nickname)).getText().toString());
    }

    @Test
    public void logoutClearsTheLoginAndItStaysAfterARestart() {
        AppDriver.login(DEMO);
        Activity setting = AppDriver.open(new Intent(app, SettingActivity.class));
        setting.findViewById(R.id.rl_exit).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // Logging out needs confirmation; only the positive button clears the session.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle();

        assertTrue(setting.isFinishing());
        // The token, the order step, the cached user and the cached card are all reset. A leftover
        // from any of them would show up as a stale login later on.
        assertEquals("", UserPrefs.getToken());
        assertEquals(0, UserPrefs.getOrderStep());
        assertNull(UserManager.getInstance().getUser());
        assertNull(CardRepository.getInstance().getCachedCard());
        Activity main = AppDriver.next();
        assertTrue(main instanceof MainActivity);
        shadowOf(main).clickMenuItem(R.id.action_owner);
        // With no user, the owner menu item must start some screen other than OwnerActivity.
        assertFalse(shadowOf(app).getNextStartedActivity().getComponent().getClassName().endsWith("OwnerActivity"));

        AppDriver.launch(); // a kept token would log in again here (order step 1, user reloaded)
        // The long idle gives the restart time to run its startup work before the screen it
        // started is consumed.
        AppDriver.idleFor(2000);
        AppDriver.next();
        assertEquals(0, UserPrefs.getOrderStep());
        assertNull(UserManager.getInstance().getUser());
    }

    @Test
    public void confirmedCardWithoutAvatarCompletesTheProfileByCamera() throws IOException {
        MediaStoreStandIn.install();
        AppDriver.login("13900000001");
        // A one-element array lets the anonymous callback set a flag that the wait condition can
        // read.
        final boolean[] handed = new boolean[1];
        CardRepository.getInstance().handCard(1, "Li Lei", "13900000001", new ResultCallback<UserCardDetail>() {
            @Override
            public void onSuccess(UserCardDetail card, int code, String info) {
                handed[0] = true;
            }
        });
        AppDriver.waitFor(() -> handed[0]);
        // The backend confirms the card for this user's uid. A confirmed card with no avatar is
        // what sends the user to profile completion.
        AppDriver.backend("verify_card?ok=1&money=500&uid=" + UserManager.getInstance().getUser().uid);
        // the app is in front (CommonUtils.isAppOnTop reads the running tasks): the card comes as a dialog
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, OwnerActivity.class);
        // The task list is set before OwnerActivity opens, so the app counts as being in front
        // when the confirmation arrives.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        AppDriver.open(new Intent(app, OwnerActivity.class));
        AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);

        final Activity complete = AppDriver.next();
        assertTrue(complete instanceof CompleteInfoActivity);
        complete.findViewById(R.id.cir_head_icon).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_take_photo).performClick();
        // getNextStartedActivity takes the camera intent off the queue, so the next started
        // activity is the crop screen.
        Intent camera = shadowOf(app).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // A green JPEG is written to the path the app asked the camera to use, and it goes through
        // the crop just as a real photo would.
        MediaStoreStandIn.writeJpeg(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), Color.GREEN);
        shadowOf(complete).receiveResult(camera, Activity.RESULT_OK, null);
        cropAndReturn(complete);
        ((EditText) complete.findViewById(R.id.et_input_nickname)).setText("李雷");
        complete.findViewById(R.id.btn_finish).performClick();

        AppDriver.waitFor(complete::isFinishing);
        // Finishing the profile starts OwnerActivity, and the user now has the entered nickname
        // and a non-empty avatar.
        assertTrue(shadowOf(app).getNextStartedActivity().getComponent().getClassName().endsWith("OwnerActivity"));
        assertEquals("李雷", UserManager.getInstance().getUser().name);
        assertFalse(UserManager.getInstance().getUser().avatar.isEmpty());
    }
}
