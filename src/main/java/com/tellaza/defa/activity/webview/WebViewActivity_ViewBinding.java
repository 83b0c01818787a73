/*
 * Binds the activity's web view and swipe layout from a root view by their ids, and clears them on
 * unbind. unbind nulls target, so a second call throws.
 */
package com.tellaza.defa.activity.webview;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tellaza.defa.webview.WebViewController;
import com.lexus.comfortplus.R;

public class WebViewActivity_ViewBinding implements Unbinder {
  public WebViewActivity target;

  public WebViewActivity_ViewBinding(WebViewActivity target, View source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType throws if the view is missing or has another type,
    // naming the field in the message.
    target.webView = Utils.findRequiredViewAsType(source, R.id.defa_web_view, "field 'webView'", WebViewController.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_web_view, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public final void unbind() {
    WebViewActivity target = this.target;
    // Guards against a second unbind after the target reference has already been released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.swipeRefreshLayout = null;
  }
}
