/*
 * One shared instance holds at most one blurred bitmap: captureScreen replaces it, blurView sets
 * it as a view's background, and recycle drops the reference. captureScreen needs an Activity that
 * is in front and already laid out. Calling blurView before any capture does nothing.
 */
package app.blur;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

/**
 * Keeps a blurred picture of the screen in front, taken before an overlay screen opens, and lays
 * it under that overlay. The blur comes from drawing the screen at an eighth of its size and
 * stretching it back.
 */
public class BlurBackground {
    private static final int SCALE = 8;
    private static BlurBackground instance = new BlurBackground();
    private Bitmap blurred;

    public static BlurBackground getInstance() {
        return instance;
    }

    public void captureScreen(Context context) {
        if (!(context instanceof Activity)) {
            return;
        }
        View screen = ((Activity) context).getWindow().getDecorView();
        // Uses integer division. For example, a 1080 by 1920 screen gives a 135 by 240 bitmap. A
        // side under 8 pixels, or 0 before layout, gives 0, and nothing is captured.
        int width = screen.getWidth() / SCALE;
        int height = screen.getHeight() / SCALE;
        if (width <= 0 || height <= 0) {
            return;
        }
        Bitmap small = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(small);
        canvas.scale(1f / SCALE, 1f / SCALE);
        screen.draw(canvas);
        recycle();
        blurred = small;
    }

    public void blurView(Activity activity, View view) {
        if (blurred != null && view != null) {
            BitmapDrawable drawable = new BitmapDrawable(activity.getResources(), blurred);
            // Filtering smooths the eightfold stretch back to full size, which is what makes the
            // small bitmap look blurred rather than blocky.
            drawable.setFilterBitmap(true);
            view.setBackground(drawable);
        }
    }

    public void recycle() {
        blurred = null;
    }
}
