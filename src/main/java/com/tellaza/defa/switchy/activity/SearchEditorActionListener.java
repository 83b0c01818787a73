/*
 * Starts a place search in PlaceSearchActivity when the keyboard's search action fires.
 */
package com.tellaza.defa.switchy.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

public final class SearchEditorActionListener implements TextView.OnEditorActionListener	{

	public final PlaceSearchActivity activity;

	public SearchEditorActionListener(PlaceSearchActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyevent) {

		boolean handled;

		// Other actions return false so the editor's default handling still runs.
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			activity.searchAction(null);
			handled = true;
		}
		else {
			handled = false;
		}

		return handled;
	}
}
