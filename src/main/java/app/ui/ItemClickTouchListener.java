/*
 * Watches the touches the RecyclerView passes to its item touch listeners and feeds them to a
 * gesture detector. When the detector sees a completed single tap over a row, it calls
 * onItemClick. It never takes the touch away from the list.
 */
package app.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Reports a single tap on a RecyclerView row with the row's adapter position.
 */
public class ItemClickTouchListener implements RecyclerView.OnItemTouchListener {
    private final GestureDetector gestureDetector;
    private final SingleTapItemTouchListener.SingleTapListener listener;

    public ItemClickTouchListener(Context context, SingleTapItemTouchListener.SingleTapListener listener) {
        this.listener = listener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Only a finished single tap answers true; the other gesture callbacks keep
                // SimpleOnGestureListener's false.
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent event) {
        View child = recyclerView.findChildViewUnder(event.getX(), event.getY());
        if (child != null && gestureDetector.onTouchEvent(event)) {
            int position = recyclerView.getChildAdapterPosition(child);
            // NO_POSITION, e.g. for a row being removed, gives no callback.
            if (position != RecyclerView.NO_POSITION) {
                listener.onItemClick(child, position);
            }
        }
        // Returning false leaves the events to the list and its rows, so scrolling and the rows'
        // own views still work.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent event) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
