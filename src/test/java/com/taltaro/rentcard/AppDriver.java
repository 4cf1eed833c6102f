/*
 * Static helpers that let Robolectric tests use the app the way a person would. Screens are opened
 * through an ActivityController and the main looper is drained afterwards, so work posted during
 * creation has run before a test reads views. next() reopens the intent that the shadow
 * application last recorded. waitFor polls a condition while running the main looper, because
 * network callbacks are delivered there. visibleTexts and shownView walk the view tree and look
 * only at shown views, and login chains these steps with calls to the backend's control paths.
 */
package com.taltaro.rentcard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.taltaro.rentcard.ui.activity.MobileLoginActivity;

import org.json.JSONException;
import org.json.JSONObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * Drives the app under Robolectric as a user does: opens the launcher, opens each screen the app
 * starts, runs the main thread while the backend answers, reads and pictures screens.
 */
public final class AppDriver {
    /**
     * Measured in wall-clock time, not looper time, because backend answers come from real
     * threads. waitFor gives up after 15 s.
     */
    private static final long TIMEOUT_MS = 15000;

    private AppDriver() {
    }

    /** Opens the manifest's launcher activity. */
    public static Activity launch() {
        // The launch intent names the manifest's launcher component explicitly, which open needs
        // because it loads the class from that component.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return open(intent);
    }

    /** Creates, starts and resumes the activity that the intent names. */
    public static Activity open(Intent intent) {
        try {
            // The cast cannot be checked because the class comes from a name. An intent with no
            // component (an implicit one) fails with a NullPointerException here.
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // setup() runs create, start, post-create, resume and makes the window visible. The
            // idle that follows runs whatever those steps posted to the main looper.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            idle();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Opens the screen that the app started last, failing when it started none. The screen gets a
     * copy of the intent, as Android hands it over through a parcel.
     */
    public static Activity next() {
        // getNextStartedActivity removes the intent from the recorded queue, so each started
        // screen can be opened once; a second next() for the same start fails.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (started == null) {
            throw new AssertionError("no screen was started");
        }
        // Writing the intent and reading it back builds new extras objects (serializable extras
        // are rebuilt), so the new screen cannot change objects that the starting screen still
        // holds.
        Parcel parcel = Parcel.obtain();
        started.writeToParcel(parcel, 0);
        // The position must be reset to 0 before reading; otherwise createFromParcel would start
        // at the end of what was just written.
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return open(copy);
    }

    /** Hands the result that the finished screen set back to the screen that started it for one. */
    public static void returnResult(Activity from, Activity to) {
        // The shadow of the target uses from.getIntent() to identify the original request, so from
        // must be the screen that was opened with the intent the target started for a result.
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        idle();
    }

    /** Runs what is due on the main thread now. */
    public static void idle() {
        // Runs only the tasks that are due at the looper's current time; delayed tasks stay queued
        // until idleFor moves the clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the given time pass on the main thread's clock. */
    public static void idleFor(long millis) {
        // Moves the paused main looper's clock forward and runs every task that becomes due along
        // the way, such as delayed screen changes.
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
    }

    /** Runs the main thread until the condition holds (network answers arrive on it). */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        try {
            // The condition is checked before each idle, so one that already holds returns after
            // just the final idle. The 20 ms sleep gives background threads time to post their
            // answers.
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting");
                }
                idle();
                Thread.sleep(20);
            }
        } catch (Exception e) {
            // Only Exceptions are caught here. The timeout's AssertionError is an Error and passes
            // through unchanged, while checked exceptions from call() are wrapped.
            throw e instanceof RuntimeException ? (RuntimeException) e : new IllegalStateException(e);
        }
        // One more idle so that work posted together with the awaited change runs before the
        // caller asserts.
        idle();
    }

    /** The texts that the screen shows now, in layout order. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<String>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // isShown is false when the view or any ancestor is not visible, so a hidden group's whole
        // subtree is skipped.
        if (!view.isShown()) {
            return;
        }
        // Empty texts are skipped. EditTexts and Buttons are TextViews too, so typed input and
        // button labels are included, but hints are not, because getText is empty then.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Visits the view first and its children after, in child order, which produces the
            // layout order of the list.
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** The view with this id that is shown (a pager keeps pages beside the current one). */
    public static View shownView(View root, int id) {
        // Returns the first match in depth-first order. A hidden view with this id is passed over,
        // but its children are still searched.
        if (root.getId() == id && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = shownView(group.getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        // Callers that click the result straight away fail with a NullPointerException when no
        // shown view has the id.
        return null;
    }

    /** Draws the screen into a PNG file. */
    public static void screenshot(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        // Each size is raised to at least 1 because createBitmap rejects a zero width or height,
        // which a window that has not been laid out would give.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Creates the folders in the path, so the file must be given with a parent directory.
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        // PNG is lossless, so the quality value of 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    /** Logs in through the app's mobile login screen with the code that the backend sent. */
    public static void login(String mobile) {
        loginOn(open(new Intent(RuntimeEnvironment.getApplication(), MobileLoginActivity.class)), mobile);
    }

    /** Sends for the code on the open mobile login screen, logs in with it and waits until the screen closes. */
    public static void loginOn(Activity screen, String mobile) {
        ((EditText) screen.findViewById(R.id.et_mobile)).setText(mobile);
        // The code exists only after the app's request has reached the backend, so each poll asks
        // the backend again until its answer contains a "code" key.
        screen.findViewById(R.id.btn_get_code).performClick();
        waitFor(() -> backend("sms_code?mobile=" + mobile).contains("\"code\""));
        ((EditText) screen.findViewById(R.id.et_code)).setText(smsCode(mobile));
        screen.findViewById(R.id.btn_login).performClick();
        // The login screen finishing is the sign of success; a login that fails never finishes the
        // screen, and waitFor times out.
        waitFor(screen::isFinishing);
    }

    /** The last login code that the backend sent to the mobile. */
    public static String smsCode(String mobile) {
        try {
            // Expects an answer of the form {"data":{"code":…}}; a missing key raises
            // JSONException, which is rethrown unchecked.
            return new JSONObject(backend("sms_code?mobile=" + mobile)).getJSONObject("data").getString("code");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Calls a control path of the stand-in backend (stubs/backend) and returns its answer. */
    public static String backend(String pathAndQuery) {
        try {
            // pathAndQuery is appended as it is, so any query values must already be URL-encoded
            // by the caller.
            HttpURLConnection connection = (HttpURLConnection) new URL("http://www.cardapp.example/stub/" + pathAndQuery).openConnection();
            InputStream in = connection.getInputStream();
            // With the "\A" delimiter the whole stream is a single token; an empty body has no
            // token and gives "".
            Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
            String body = scanner.hasNext() ? scanner.next() : "";
            in.close();
            return body;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
