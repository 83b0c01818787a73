/*
 * ButterKnife-style binder for AlarmViewHolder. The constructor looks up each view in the row,
 * stores it in the holder and hooks the checkbox to the holder's handler; unbind reverses this.
 * Binding must precede unbind, and unbind may run only once per instance.
 */
package com.tellaza.defa.futura2.ui;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lexus.comfortplus.R;

public class AlarmViewHolder_ViewBinding implements Unbinder {
  public AlarmViewHolder target;

  public View alertCheckView;

  public AlarmViewHolder_ViewBinding(final AlarmViewHolder target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or has the wrong type, and uses the
    // quoted text in the error message.
    target.alertImage = Utils.findRequiredViewAsType(source, R.id.alert_image, "field 'alertImage'", ImageView.class);
    target.kind = Utils.findRequiredViewAsType(source, R.id.kind_text, "field 'kind'", TextView.class);
    target.headline = Utils.findRequiredViewAsType(source, R.id.headline_textview, "field 'headline'", TextView.class);
    target.message = Utils.findRequiredViewAsType(source, R.id.subheadline_textview, "field 'message'", TextView.class);
    target.timestamp = Utils.findRequiredViewAsType(source, R.id.alert_timestamp_textview, "field 'timestamp'", TextView.class);
    target.severity = Utils.findRequiredViewAsType(source,
            R.id.severity_icon_imgbtn, "field 'severity'", ImageView.class);

    // The checkbox is kept in alertCheckView so unbind can detach the listener without looking the
    // view up again.
    view = Utils.findRequiredView(source, R.id.alert_chk, "method 'onCheckChanged'");
    alertCheckView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
          target.onCheckChanged();
        }
      });
  }

  @Override
  public final void unbind() {
    AlarmViewHolder target = this.target;
    // A second unbind fails here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.alertImage = null;
    target.kind = null;
    target.headline = null;
    target.message = null;
    target.timestamp = null;
    target.severity = null;

    ((CompoundButton) alertCheckView).setOnCheckedChangeListener(null);
    alertCheckView = null;
  }
}
