/*
 * Binder for PickUpTimeViewHolder. It fills the holder's views, routes switch changes to
 * onPickupTimeChange and routes debounced row clicks to onEditPickupTime. unbind clears the fields
 * and both listeners, and may run only once.
 */
package com.tellaza.defa.futura2.ui;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lexus.comfortplus.R;

public class PickUpTimeViewHolder_ViewBinding implements Unbinder {
  public PickUpTimeViewHolder target;

  public View switchButtonView;
  public View presetListView;

  public PickUpTimeViewHolder_ViewBinding(final PickUpTimeViewHolder target, View source) {
    this.target = target;

    View view;
    target.time = Utils.findRequiredViewAsType(source, R.id.ble_time_textview, "field 'time'", TextView.class);
    target.days = Utils.findRequiredViewAsType(source, R.id.ble_repeat_days_textview, "field 'days'", TextView.class);
    target.preheatTitle = Utils.findRequiredViewAsType(source, R.id.ble_preheat_title_textview, "field 'preheatTitle'", TextView.class);
    target.preheat = Utils.findRequiredViewAsType(source, R.id.ble_preheat_textview, "field 'preheat'", TextView.class);
    // The switch is looked up once and then cast, because it serves as both a field and a listener
    // source.
    view = Utils.findRequiredView(source, R.id.ble_switch_button, "field 'pickUpTimeSwitch' and method 'onPickupTimeChange'");
    target.pickUpTimeSwitch = Utils.castView(view, R.id.ble_switch_button, "field 'pickUpTimeSwitch'", SwitchCompat.class);
    switchButtonView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
          // Runs on every checked change, including ones made in code; the holder's lockSwitch is
          // what stops unwanted writes.
          target.onPickupTimeChange(isChecked);
        }
      });
    target.editPickupTime = Utils.findRequiredViewAsType(source, R.id.ble_settings_arrow, "field 'editPickupTime'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.presetListlayout, "method 'onEditPickupTime'");
    presetListView = view;
    // Id 2 makes the shared listener call onEditPickupTime on this holder.
    view.setOnClickListener(new DebouncedClickListener(target, 2));
  }

  @Override
  public final void unbind() {
    PickUpTimeViewHolder target = this.target;
    // A repeated unbind throws, because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.time = null;
    target.days = null;
    target.preheatTitle = null;
    target.preheat = null;
    target.pickUpTimeSwitch = null;
    target.editPickupTime = null;

    ((CompoundButton) switchButtonView).setOnCheckedChangeListener(null);
    switchButtonView = null;
    presetListView.setOnClickListener(null);
    presetListView = null;
  }
}
