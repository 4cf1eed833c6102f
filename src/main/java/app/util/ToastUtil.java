/*
 * Shows styled toasts: a layout-based ok toast, dark rounded text boxes at fixed screen heights, a
 * strip over a given view, centered layout toasts, and fixed network and server error messages.
 * Most variants first check that the app is in the foreground. They then refresh cached screen and
 * box widths in pixels, which the placement maths uses to center a box horizontally under TOP|LEFT
 * gravity. Every variant maps any duration other than LENGTH_SHORT or LENGTH_LONG to LENGTH_LONG.
 */
package app.util;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.taltaro.rentcard.R;
import com.taltaro.rentcard.application.MMApp;

public class ToastUtil {

    /**
     * Widths in dp of the ok box and the dark boxes; refreshMetrics turns them into the pixel
     * fields below.
     */
    private static float smallWidthDp = 100;
    private static float wideWidthDp = 180;
    private static float screenWidth;
    private static float screenHeight;
    private static float smallWidth;
    private static float wideWidth;
    private static final int TEXT_SIZE_SP = 16;
    /**
     * This minimum gap applies to showAboveView only. lastShowTime starts at 0, so the first call
     * always passes.
     */
    private static long MIN_INTERVAL_MS = 3000;
    private static long lastShowTime;

    public static void showOk(Context context, String content, int duration) {
        if (!canShow()) {
            return;
        }
        refreshMetrics(context);
        Toast toast = new Toast(context);
        View view = View.inflate(context, R.layout.toast_ok, null);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_info);
        if (content != null) {
            tvContent.setText(content);
        }
        // Centers a box that is smallWidth wide: a 1080 px screen and a 300 px box give an x of
        // 390. The y offset is two fifths down the screen.
        toast.setGravity(Gravity.TOP | Gravity.LEFT, (int) ((screenWidth - smallWidth) / 2), (int) (screenHeight * 2 / 5));
        toast.setDuration(duration != Toast.LENGTH_SHORT && duration != Toast.LENGTH_LONG ? Toast.LENGTH_LONG : duration);
        toast.setView(view);
        toast.show();
    }

    public static void showDark(Context context, String content, int duration) {
        if (!canShow()) {
            return;
        }
        refreshMetrics(context);
        Toast toast = new Toast(context);
        TextView tv = new TextView(context);
        tv.setWidth((int) wideWidth);
        tv.setHeight(dpToPx(context, 30));
        tv.setGravity(Gravity.CENTER);
        tv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_background_corner_black));
        tv.setTextColor(Color.parseColor("#ffffff"));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP);
        tv.setText(content);
        toast.setGravity(Gravity.TOP | Gravity.LEFT, (int) ((screenWidth - wideWidth) / 2), (int) (1 * screenHeight / 5));
        toast.setDuration(duration != Toast.LENGTH_SHORT && duration != Toast.LENGTH_LONG ? Toast.LENGTH_LONG : duration);
        toast.setView(tv);
        toast.show();
    }

    public static void showAboveView(Context context, View view, String content, int duration) {
        if (!canShow()) {
            return;
        }
        long nowTime = System.currentTimeMillis();
        // Calls within 3000 ms of the last shown toast are dropped, and lastShowTime is updated
        // only when a toast is actually shown.
        if (nowTime - lastShowTime <= MIN_INTERVAL_MS) {
            return;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        lastShowTime = nowTime;
        refreshMetrics(context);
        Toast toast = new Toast(context);
        TextView tv = new TextView(context);
        tv.setWidth((int) screenWidth);
        tv.setHeight(dpToPx(context, 56));
        tv.setGravity(Gravity.CENTER);
        tv.setBackgroundColor(Color.parseColor("#88000000"));
        tv.setTextColor(Color.parseColor("#ffffff"));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP);
        tv.setText(content);
        int heightOfStatusbar = CommonUtils.getStatusBarHeight(context);
        // location is in screen coordinates, but the toast offset is measured below the status
        // bar, so the bar's height is subtracted to line the strip up with the view's top.
        toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, location[1] - heightOfStatusbar);
        toast.setDuration(duration != Toast.LENGTH_SHORT && duration != Toast.LENGTH_LONG ? Toast.LENGTH_LONG : duration);
        toast.setView(tv);
        toast.show();
    }

    public static void showCentered(Context context, String content, int duration) {
        // Empty or null content shows nothing; there is no foreground check here.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        Toast toast = new Toast(context);
        View view = createToastView(context);
        TextView tv = (TextView) view.findViewById(R.id.text);
        tv.setText(content);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(duration != Toast.LENGTH_SHORT && duration != Toast.LENGTH_LONG ? Toast.LENGTH_LONG : duration);
        toast.setView(view);
        toast.show();
    }

    public static void showResId(Context context, int resId, int duration) {
        // There is no foreground check here; showNetError and showServerError do that check before
        // calling it.
        Toast toast = new Toast(context);
        String str = context.getResources().getString(resId);
        View view = createToastView(context);
        TextView tv = (TextView) view.findViewById(R.id.text);
        tv.setText(str);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(duration != Toast.LENGTH_SHORT && duration != Toast.LENGTH_LONG ? Toast.LENGTH_LONG : duration);
        toast.setView(view);
        toast.show();
    }

    public static void showNetError() {
        if (canShow()) {
            showResId(MMApp.getAppContext(), R.string.net_error, Toast.LENGTH_SHORT);
        }
    }

    public static void showServerError() {
        if (canShow()) {
            showResId(MMApp.getAppContext(), R.string.server_error1, Toast.LENGTH_SHORT);
        }
    }

    public static void showLowerDark(Context context, String content, int duration) {
        if (!canShow()) {
            return;
        }
        refreshMetrics(context);
        Toast toast = new Toast(context);
        TextView tv = new TextView(context);
        tv.setWidth((int) wideWidth);
        tv.setHeight(dpToPx(context, 30));
        tv.setGravity(Gravity.CENTER);
        tv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_background_corner_black));
        tv.setTextColor(Color.parseColor("#ffffff"));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP);
        tv.setText(content);
        toast.setGravity(Gravity.TOP | Gravity.LEFT, (int) ((screenWidth - wideWidth) / 2), (int) (3 * screenHeight / 5));
        toast.setDuration(duration != Toast.LENGTH_SHORT && duration != Toast.LENGTH_LONG ? Toast.LENGTH_LONG : duration);
        toast.setView(tv);
        toast.show();
    }

    private static boolean canShow() {
        // Suppresses toasts when the app's package is not in the foreground.
        return CommonUtils.isAppInForeground(MMApp.getAppContext().getPackageName());
    }

    public static int dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds the result: 30 dp at a density of 2.75 gives 82.5 +
        // 0.5, which becomes 83 px.
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Must run before the width and height fields are used, because they start at 0 and depend on
     * the current display.
     */
    private static void refreshMetrics(Context context) {
        smallWidth = dpToPx(context, smallWidthDp);
        wideWidth = dpToPx(context, wideWidthDp);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    private static View createToastView(Context context) {
        return View.inflate(context, R.layout.layout_toast, null);
    }

}
