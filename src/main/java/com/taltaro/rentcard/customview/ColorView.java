package com.taltaro.rentcard.customview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A coloured round badge with a card's place in the popular list (position 0 shows 1).
 */
public class ColorView extends TextView {
    private final GradientDrawable circle = new GradientDrawable();

    public ColorView(Context context) {
        this(context, null);
    }

    public ColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        circle.setShape(GradientDrawable.OVAL);
        setBackgroundDrawable(circle);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
    }

    public void setColor(int color, int position) {
        setColorAndNumber(color, position);
    }

    public void setColorAndNumber(int color, int position) {
        circle.setColor(color);
        setText(String.valueOf(position + 1));
    }

    public void setWidthHeight(int size) {
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = size;
        params.height = size;
        setLayoutParams(params);
    }
}
