/*
 * Connects the always-on switch and the store-alias button to listeners that hold the target
 * activity, and removes them again in unbind. The string passed to each findRequiredView call
 * names the method in error messages when that view is missing from the layout.
 */
package com.tellaza.defa.futura2.activity.settings;

import android.view.View;
import android.widget.CompoundButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tellaza.defa.futura2.ui.CheckChangeListener;
import com.tellaza.defa.futura2.ui.DebouncedClickListener;
import com.lexus.comfortplus.R;

public class Futura2SettingsActivity_ViewBinding implements Unbinder {
  public Futura2SettingsActivity target;

  public View alwaysOnCheckedView;

  public View storeUnitAliasView;

  public Futura2SettingsActivity_ViewBinding(final Futura2SettingsActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.always_on_checked, "method 'alwaysOnCheckedChanged'");
    alwaysOnCheckedView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CheckChangeListener(target, 1));
    view = Utils.findRequiredView(source, R.id.storeUnitAlias, "method 'storeDeviceName'");
    storeUnitAliasView = view;
    // Clicks reach the target through a DebouncedClickListener built with kind 1.
    view.setOnClickListener(new DebouncedClickListener(target, 1));
  }

  @Override
  public final void unbind() {
    Futura2SettingsActivity target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    ((CompoundButton) alwaysOnCheckedView).setOnCheckedChangeListener(null);
    alwaysOnCheckedView = null;
    storeUnitAliasView.setOnClickListener(null);
    storeUnitAliasView = null;
  }
}
