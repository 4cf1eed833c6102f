package com.taltaro.rentcard.customview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A number in a red circle, numbering the rows of a list.
 */
public class NumberView extends TextView {

    public NumberView(Context context) {
        this(context, null);
    }

    public NumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(Color.parseColor("#fff44336"));
        setBackgroundDrawable(circle);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
    }

    public void setNum(int num) {
        setText(String.valueOf(num));
    }
}
