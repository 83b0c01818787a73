/*
 * Binds the pickup-time screen's time picker, repeat-day list and preheat slider to their layout
 * views. findRequiredViewAsType fails when a view is missing or has another type, and unbind
 * clears the three fields again.
 */
package com.tellaza.defa.futura2.activity.pickuptime;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tellaza.defa.ui.seekbar.StateSeekBar;
import com.lexus.comfortplus.R;

public class Futura2PickupTimeActivity_ViewBinding implements Unbinder {
    public Futura2PickupTimeActivity target;

    public Futura2PickupTimeActivity_ViewBinding(Futura2PickupTimeActivity futura2PickupTimeActivity, View view) {
        this.target = futura2PickupTimeActivity;
        // The quoted field name is used in the error message when the view is absent.
        futura2PickupTimeActivity.timePicker = (TimePicker) Utils.findRequiredViewAsType(view, R.id.timePicker1, "field 'timePicker'", TimePicker.class);
        futura2PickupTimeActivity.repeatList = (LinearLayout) Utils.findRequiredViewAsType(view, R.id.repeat, "field 'repeatList'", LinearLayout.class);
        futura2PickupTimeActivity.preheatSlider = (StateSeekBar) Utils.findRequiredViewAsType(view, R.id.state_seek_bar_pre_heat, "field 'preheatSlider'", StateSeekBar.class);
    }

    @Override
    public final void unbind() {
        Futura2PickupTimeActivity futura2PickupTimeActivity = this.target;
        if (futura2PickupTimeActivity != null) {
            this.target = null;
            futura2PickupTimeActivity.timePicker = null;
            futura2PickupTimeActivity.repeatList = null;
            futura2PickupTimeActivity.preheatSlider = null;
        } else {
            throw new IllegalStateException("Bindings already cleared.");
        }
    }
}
