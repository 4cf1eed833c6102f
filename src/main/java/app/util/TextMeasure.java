/*
 * Measures how wide a string renders at a given sp size, using one shared Paint.
 */
package app.util;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.TypedValue;

public class TextMeasure {

    private static Paint paint;
    private static Rect bounds;

    static {
        paint = new Paint();
    }

    /**
     * Converts the size to pixels first (16 sp at a scale of 2 gives 32 px), then takes the tight
     * bounds of the glyphs, which can be narrower than the advance width. Empty or null text
     * returns 0.
     */
    public static int measureTextWidth(Context context, int textSize, String text) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        int textSizePx = spToPx(context, textSize);
        paint.setTextSize(textSizePx);
        bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        return bounds.width();
    }

    protected static int spToPx(Context context, int sp) {
        // The pixel value is truncated to int.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

}
