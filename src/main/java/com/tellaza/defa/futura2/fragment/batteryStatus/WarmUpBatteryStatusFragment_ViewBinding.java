/*
 * Looks up the three battery panel views by id and assigns them to the fragment's fields, and
 * clears them again in unbind.
 */
package com.tellaza.defa.futura2.fragment.batteryStatus;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lexus.comfortplus.R;

public class WarmUpBatteryStatusFragment_ViewBinding implements Unbinder {
  public WarmUpBatteryStatusFragment target;

  public WarmUpBatteryStatusFragment_ViewBinding(WarmUpBatteryStatusFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not of the given type,
    // naming the field in the message.
    target.tvBatteryLevel = Utils.findRequiredViewAsType(source, R.id.textView1, "field 'tvBatteryLevel'", TextView.class);
    target.tvBatteryVolt = Utils.findRequiredViewAsType(source, R.id.battery_volt, "field 'tvBatteryVolt'", TextView.class);
    target.ivBatteryLevel = Utils.findRequiredViewAsType(source, R.id.battery_level, "field 'ivBatteryLevel'", ImageView.class);
  }

  @Override
  public final void unbind() {
    WarmUpBatteryStatusFragment target = this.target;
    // A second unbind throws, because the target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBatteryLevel = null;
    target.tvBatteryVolt = null;
    target.ivBatteryLevel = null;
  }
}
