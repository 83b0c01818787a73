/*
 * Butter Knife binding for Futura2AlertsActivity: the constructor finds alert_list inside the
 * given view and stores it in the activity's field, and unbind clears that field.
 */
package com.tellaza.defa.futura2.activity.alerts;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lexus.comfortplus.R;

public class Futura2AlertsActivity_ViewBinding implements Unbinder {
  public Futura2AlertsActivity target;

  public Futura2AlertsActivity_ViewBinding(Futura2AlertsActivity target, View source) {
    this.target = target;

    target.alertList = Utils.findRequiredViewAsType(source, R.id.alert_list, "field 'alertList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    Futura2AlertsActivity target = this.target;
    // A second unbind throws, because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.alertList = null;
  }
}
