/*
 * An empty WebChromeClient subclass, so every callback keeps the platform's default behaviour.
 */
package com.tellaza.defa.webview;

import android.webkit.WebChromeClient;

public final class WebViewController$ChromeClient extends WebChromeClient {
}
