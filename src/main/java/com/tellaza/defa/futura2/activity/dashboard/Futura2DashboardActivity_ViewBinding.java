/*
 * Binds the dashboard activity's view fields by resource id and clears them again on unbind. The
 * constructor looks up each required view in the source view and assigns it to the target's field,
 * failing if a view is missing. unbind nulls the same five fields and drops the target reference.
 */
package com.tellaza.defa.futura2.activity.dashboard;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lexus.comfortplus.R;
import com.tbuonomo.viewpagerdotsindicator.BaseDotsIndicator;

public class Futura2DashboardActivity_ViewBinding implements Unbinder {
  private Futura2DashboardActivity target;

  @UiThread
  public Futura2DashboardActivity_ViewBinding(Futura2DashboardActivity target, View source) {
    this.target = target;

    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.dots, "field 'indicator'", BaseDotsIndicator.class);
    target.drawer = Utils.findRequiredViewAsType(source, R.id.sliding_drawer, "field 'drawer'", SlidingDrawer.class);
    target.panelContainer = Utils.findRequiredViewAsType(source, R.id.switch_container, "field 'panelContainer'", ViewGroup.class);
    target.touchBlocker = Utils.findRequiredViewAsType(source, R.id.touch_blocker, "field 'touchBlocker'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Futura2DashboardActivity target = this.target;
    // A second unbind call throws, because the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pager = null;
    target.indicator = null;
    target.drawer = null;
    target.panelContainer = null;
    target.touchBlocker = null;
  }
}
