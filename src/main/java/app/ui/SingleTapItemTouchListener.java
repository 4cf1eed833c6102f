/*
 * Has no members of its own; ItemClickTouchListener takes its nested SingleTapListener.
 */
package app.ui;

import android.view.View;

/**
 * Holds the callback of a single tap on a RecyclerView row.
 */
public class SingleTapItemTouchListener {

    public interface SingleTapListener {
        void onItemClick(View childView, int position);
    }
}
