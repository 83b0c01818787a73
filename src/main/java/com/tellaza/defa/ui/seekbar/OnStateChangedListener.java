package com.tellaza.defa.ui.seekbar;

/**
 * Told the new state of a StateSeekBar when the user moves its thumb.
 */
public interface OnStateChangedListener {
    void onStateChanged(int state);
}
