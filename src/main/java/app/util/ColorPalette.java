/*
 * Maps any position onto the eight colours in turn.
 */
package app.util;

import android.graphics.Color;

/**
 * The colours of the popular cards' pages and rhythm strip, taken in turn by position.
 */
public class ColorPalette {
    private static final int[] COLORS = {
            Color.parseColor("#ef5350"), Color.parseColor("#ab47bc"), Color.parseColor("#5c6bc0"),
            Color.parseColor("#29b6f6"), Color.parseColor("#26a69a"), Color.parseColor("#9ccc65"),
            Color.parseColor("#ffa726"), Color.parseColor("#8d6e63")
    };

    public static int getPaletteColor(int position) {
        // Positions wrap round the eight colours, e.g. 9 gives the second colour and -3 the
        // fourth.
        return COLORS[Math.abs(position) % COLORS.length];
    }
}
