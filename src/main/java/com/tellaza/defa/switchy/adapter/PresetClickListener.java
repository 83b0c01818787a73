package com.tellaza.defa.switchy.adapter;

import android.app.AlertDialog;
import android.view.View;

import com.zalsavo.link.enums.SwitchyZoneMode;
import com.tellaza.defa.utility.SaveClickListener;
import com.lexus.comfortplus.R;

/* Class for handling the onclick of a preset entry. */

public final class PresetClickListener implements View.OnClickListener {
	public final ControlViewPresetListAdapter owner;
	public final boolean isHighState;

	/**
	 * isHighState is fixed when the row binds, but the option wording follows the zone's mode at
	 * click time.
	 */
	public PresetClickListener(ControlViewPresetListAdapter owner, boolean isHighState){
        this.owner = owner;
        this.isHighState = isHighState;
    }

/* Handle click of a preset row. For the comfort (high) preset, we display a dialog menu that allows user to
   pick the day or night value; for the saving (low) preset, the slider dialog for the saving value opens directly. */
@Override public void onClick(View view) {
        if (this.isHighState) {
            /* Let user choose between day and night value. */
            CharSequence[] options = owner.zone.getMode() == SwitchyZoneMode.THERMOSTAT_MODE ?
                new CharSequence[] {owner.getContext().getString(R.string.comfort_temperature_day),
                                    owner.getContext().getString(R.string.comfort_temperature_night)} :
                new CharSequence[] {owner.getContext().getString(R.string.comfort_level_day),
                                    owner.getContext().getString(R.string.comfort_level_night)};

            AlertDialog.Builder builder = new AlertDialog.Builder(owner.getContext());
            // The tapped item's index goes to the SaveClickListener. Index 0 is the day entry and
            // 1 is the night entry, following the options array.
            builder.setItems(options, new SaveClickListener(this, 7));
            AlertDialog alert = builder.create();
            alert.show();
        } else {
            // 1 is the saving value in showPresetSliderDialog, not the list row index, which is 0
            // here.
            ControlViewPresetListAdapter.showPresetSliderDialog(owner, 1);
        }
    }
}
