/*
 * Base binding for the BLE scanner layout. It holds the five views that have fields and passes the
 * root to ViewDataBinding with no binding component and no observed fields.
 */
package com.tellaza.defa.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.tbuonomo.viewpagerdotsindicator.SpringDotsIndicator;

public abstract class ActivityBleScanner2Binding extends ViewDataBinding {
  public final SpringDotsIndicator indicator;

  public final TextView instructions;

  public final ViewPager pager;

  public final TextView pair;

  public final ProgressBar progress;

  public ActivityBleScanner2Binding(View _root, SpringDotsIndicator indicator, TextView instructions, ViewPager pager,
      TextView pair, ProgressBar progress) {
    // Zero local fields means this binding tracks no observable fields.
    super(null, _root, 0);
    this.indicator = indicator;
    this.instructions = instructions;
    this.pager = pager;
    this.pair = pair;
    this.progress = progress;
  }
}
