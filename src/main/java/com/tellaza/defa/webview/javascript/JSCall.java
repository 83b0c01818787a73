package com.tellaza.defa.webview.javascript;

/**
 * Class to represent a js call.
 */
public final class JSCall {

	// region Properties ----------------------------------------------------------------------

	/**
	 * the method that was called
	 */
	public int method;

	/**
	 * the body of the call
	 */
	public String body;

	// endregion

}
