package com.taltaro.rentcard.customview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager that does not turn pages on a swipe: pages change only through setCurrentItem.
 * Touches still reach the pages.
 */
public class UnGestureSlideViewPager extends ViewPager {

    public UnGestureSlideViewPager(Context context) {
        this(context, null);
    }

    public UnGestureSlideViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}
