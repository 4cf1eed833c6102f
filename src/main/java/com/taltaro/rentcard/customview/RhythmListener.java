package com.taltaro.rentcard.customview;

/**
 * Events of a RhythmLayout: its scroll position in percent, a tapped item, the end of the
 * selection's movement.
 */
public interface RhythmListener {
    void onScrollChanged(int percentage);

    void onItemClick(int position);

    void onRhythmEnd();
}
