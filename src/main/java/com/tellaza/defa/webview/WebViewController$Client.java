/*
 * Connects WebView page events and navigations to the controller's listener and settings. Page
 * start, page finish and main-frame errors go to the listener, which must be a WebViewActivity or
 * the cast throws ClassCastException; an error makes it load an offline page. Each navigation is
 * checked against the controller's baseUrl: in-scope urls reload in the same view with the
 * controller's headers, and the rest leave the app through a VIEW intent.
 */
package com.tellaza.defa.webview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tellaza.defa.activity.webview.WebViewActivity;

public final class WebViewController$Client extends WebViewClient {
  public final WebViewController controller;

  public WebViewController$Client(WebViewController controller) {
    super();
    this.controller = controller;
  }

  @Override
  public final void onPageFinished(WebView view, String url) {
    super.onPageFinished(view, url);
    ((WebViewActivity) controller.listener).onPageLoaded();
  }

  @Override
  public final void onPageStarted(WebView view, String url, Bitmap favicon) {
    super.onPageStarted(view, url, favicon);
    ((WebViewActivity) controller.listener).onPageStarted();
  }

  @Override
  public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    ((WebViewActivity) controller.listener).loadOfflinePage();
  }

  private static boolean isWithinBaseUrl(String url, String baseUrl) {
    if (url == null || baseUrl == null || baseUrl.isEmpty()) {
      return false;
    }
    Uri target = Uri.parse(url);
    String scheme = target.getScheme();
    // A null or non-http(s) scheme, such as mailto or tel, is never in scope, and this check also
    // keeps scheme non-null for the comparison further down.
    if (!"https".equalsIgnoreCase(scheme) && !"http".equalsIgnoreCase(scheme)) {
      return false;
    }
    boolean hasScheme = baseUrl.contains("://");
    Uri base = Uri.parse(hasScheme ? baseUrl : "https://" + baseUrl);
    String baseHost = base.getHost();
    String host = target.getHost();
    if (baseHost == null || host == null || !host.equalsIgnoreCase(baseHost)) {
      return false;
    }
    if (hasScheme && !scheme.equalsIgnoreCase(base.getScheme())) {
      return false;
    }
    if (base.getPort() != -1 && base.getPort() != target.getPort()) {
      return false;
    }
    String basePath = base.getPath();
    // An empty or root base path admits every path on the matching host.
    if (basePath == null || basePath.isEmpty() || basePath.equals("/")) {
      return true;
    }
    String path = target.getPath();
    return path != null
        && (path.equals(basePath) || path.startsWith(basePath.endsWith("/") ? basePath : basePath + "/"));
  }

  @Override
  public final boolean shouldOverrideUrlLoading(WebView view, String url) {
    WebViewController controller = this.controller;
    // Both overloads apply the same rule. Returning true tells the WebView the navigation was
    // handled here, so it never loads the url itself, and in-scope urls are reloaded explicitly so
    // the headers are sent.
    if (isWithinBaseUrl(url, controller.baseUrl) && !url.contains("acp") && !url.contains("tsp") && !url.contains("danTrack")) {
      view.loadUrl(url, controller.header);
    } else {
      Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
      intent.addFlags(268435456);
      intent.setPackage("com.android.chrome");
      view.getContext().startActivity(intent);
    }
    return true;
  }

  @Override
  public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
    super.onReceivedError(view, request, error);
    // Only main-frame failures switch to the offline page; errors from subresources such as images
    // or frames leave the current page shown.
    if (request.isForMainFrame()) {
      onReceivedError(view, error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
      return;
    }
    String.format("%s: %s", error.getDescription(), request.getUrl().toString());
  }

  @Override
  public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
    String url = request.getUrl().toString();
    WebViewController controller = this.controller;
    if (isWithinBaseUrl(url, controller.baseUrl) && !url.contains("acp") && !url.contains("tsp") && !url.contains("danTrack")) {
      view.loadUrl(url, controller.header);
    } else {
      Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
      intent.addFlags(268435456);
      intent.setPackage("com.android.chrome");
      view.getContext().startActivity(intent);
    }
    return true;
  }
}
