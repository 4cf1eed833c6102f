package com.taltaro.rentcard.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import app.adapter.RhythmAdapter;

/**
 * A horizontal strip of the adapter's items, a seventh of the width each. The selected item rises
 * out of the row (the others sit half an item lower) and is scrolled into the middle.
 */
public class RhythmLayout extends HorizontalScrollView {
    private static final int VISIBLE_ITEMS = 7;

    private final LinearLayout row;
    private RhythmAdapter adapter;
    private RhythmListener listener;
    private int startDelay;
    private float itemWidth;

    public RhythmLayout(Context context) {
        this(context, null);
    }

    public RhythmLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        row = new LinearLayout(context);
        addView(row);
    }

    public void setScrollRhythmStartDelayTime(int delay) {
        startDelay = delay;
    }

    public void setRhythmListener(RhythmListener listener) {
        this.listener = listener;
    }

    public void setAdapter(RhythmAdapter adapter) {
        this.adapter = adapter;
        itemWidth = getResources().getDisplayMetrics().widthPixels / (float) VISIBLE_ITEMS;
        adapter.setItemWidth(itemWidth);
        refresh();
    }

    /**
     * Rebuilds the items from the adapter.
     */
    public void refresh() {
        row.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            View item = adapter.getView(i, null, row);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(position);
                    }
                }
            });
            row.addView(item);
        }
    }

    public void selectItem(int position) {
        for (int i = 0; i < row.getChildCount(); i++) {
            row.getChildAt(i).animate().translationY(i == position ? 0 : itemWidth / 2)
                    .setStartDelay(startDelay).start();
        }
        smoothScrollTo((int) (itemWidth * (position - VISIBLE_ITEMS / 2)), 0);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRhythmEnd();
                }
            }
        }, startDelay);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        int range = row.getWidth() - getWidth();
        if (listener != null && range > 0) {
            listener.onScrollChanged(l * 100 / range);
        }
    }
}
