/*
 * Declares no methods, so callers reach a listener only by casting it.
 */
package com.tellaza.defa.webview;

public interface WebViewController$OnNavigationChangeListener {
}
