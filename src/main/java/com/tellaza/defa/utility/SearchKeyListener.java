package com.tellaza.defa.utility;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class SearchKeyListener implements DialogInterface.OnKeyListener {
    /**
     * Consume the "Search" key to prevent app searches from being invoked.
     */
    @Override
	public final boolean onKey ( DialogInterface dialogInterface, int keyCode, KeyEvent event ) {
        // Only the first press of Search is consumed. Repeats from a held key return false and are
        // passed on.
        return ((keyCode == KeyEvent.KEYCODE_SEARCH) && (event.getRepeatCount() == 0));
    }
}
