/*
 * Two callbacks, one for a tap and one for a long press, each given the row's view.
 */
package app.ui;

import android.view.View;

/**
 * Item taps of the list adapters, with the adapter position.
 */
public interface ItemClickListener {
    void onItemClick(View view, int position);

    void onItemLongClick(View view, int position);
}
