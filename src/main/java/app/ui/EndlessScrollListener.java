/*
 * Calls onLoadMore when the last adapter row is visible during a downward scroll, and latches
 * reachedEnd so it fires once per arrival.
 */
package app.ui;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Asks for the next page once each time a downward scroll reaches the last row.
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {
    private final LinearLayoutManager layoutManager;
    private final RecyclerView.Adapter adapter;
    private boolean reachedEnd;

    public EndlessScrollListener(LinearLayoutManager layoutManager, RecyclerView.Adapter adapter) {
        this.layoutManager = layoutManager;
        this.adapter = adapter;
    }

    public abstract void onLoadMore();

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        boolean atEnd = layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 1;
        if (dy > 0 && atEnd && !reachedEnd) {
            reachedEnd = true;
            onLoadMore();
        } else if (!atEnd) {
            // The latch clears only when the last row leaves view, e.g. after a new page grows the
            // adapter from 20 to 40 rows while row 19 is the last shown.
            reachedEnd = false;
        }
    }
}
