package com.tellaza.defa.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.tellaza.defa.utility.Processor$$ExternalSyntheticLambda2;

import java.util.HashMap;

import lombok.Setter;

/**
 * A WebView that holds the base url, load headers and page listener that its Client reads when
 * deciding where a url opens.
 */
public class WebViewController extends WebView {

	public static final int initFlag = 0;

	// region Properties --------------------------------------------------------------------------

	/**
	 * Listener notified about page events.
	 */
	@Setter
	public WebViewController$OnNavigationChangeListener listener;

	/**
	 * Urls containing this value are loaded inside the web view.
	 */
	@Setter
	public String baseUrl;

	/**
	 * Headers sent with every page load.
	 */
	public final HashMap header = new HashMap<>();

	// endregion

	// region Initialization ----------------------------------------------------------------------

	/**
	 * @param context to work with.
	 */
	public WebViewController(Context context, AttributeSet attrs) {
		// Taking AttributeSet lets the view be inflated from a layout file.
		super(context, attrs);
	}

	// endregion

	// region Public Methods ----------------------------------------------------------------------

	public final void evaluateJs(String script) { post(new Processor$$ExternalSyntheticLambda2(this, 10, script)); }

}

// endregion
