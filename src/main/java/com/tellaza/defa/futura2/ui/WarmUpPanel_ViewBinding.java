/*
 * Binder for WarmUpPanel. It stores the list and edit button in the panel and sends debounced edit
 * clicks to edit(). unbind clears both fields and the click listener, and may run only once.
 */
package com.tellaza.defa.futura2.ui;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lexus.comfortplus.R;

public class WarmUpPanel_ViewBinding implements Unbinder {
  public WarmUpPanel target;

  public View editView;

  public WarmUpPanel_ViewBinding(final WarmUpPanel target, View source) {
    this.target = target;

    View view;
    target.pickupTimesList = Utils.findRequiredViewAsType(source, R.id.pickuptimes_list_view, "field 'pickupTimesList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ble_pickuptimes_edit, "field 'edit' and method 'edit'");
    target.edit = Utils.castView(view, R.id.ble_pickuptimes_edit, "field 'edit'", Button.class);
    editView = view;
    // Id 0 makes the shared listener call edit() on this panel.
    view.setOnClickListener(new DebouncedClickListener(target, 0));
  }

  @Override
  public final void unbind() {
    WarmUpPanel target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pickupTimesList = null;
    target.edit = null;

    editView.setOnClickListener(null);
    editView = null;
  }
}
