/*
 * Shows two preset rows for a Switchy zone: position 0 is the saving (low) preset, position 1 the
 * comfort (high) preset, which adds a night value when night mode is on. getView reads zone and
 * nightModeEnabled, which notifyDataSetChanged refreshes from the owning fragment before
 * redrawing, so fragment must be set and that method called before rows show values. Row taps go
 * to PresetClickListener, which ends in showPresetSliderDialog; that opens a slider dialog for one
 * value and hands the result to an AppCompatImageHelper built from the adapter, the position and
 * the service.
 */
package com.tellaza.defa.switchy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellaza.defa.utility.AppCompatImageHelper;
import androidx.fragment.app.FragmentManager;

import com.zalsavo.link.enums.SwitchyZoneMode;
import com.zalsavo.link.model.switchy.Zone;
import com.zalsavo.link.services.ISwitchyService;
import com.tellaza.defa.pb1.activity.UnitLoadCallback;
import com.tellaza.defa.switchy.activity.SwitchyActivity;
import com.tellaza.defa.switchy.ui.zonecontrol.SliderDialogFragment;
import com.tellaza.defa.switchy.ui.zonecontrol.ZoneControlPresetsFragment;
import com.lexus.comfortplus.R;

import com.tellaza.defa.utility.ExceptionsKt;

/**
 * Adapter for Switchy zone preset list.
 */
public final class ControlViewPresetListAdapter extends ArrayAdapter<String> {

	/**
	 * Source of the zone, the activity and the fragment manager for this adapter.
	 */
	public ZoneControlPresetsFragment fragment;

	/**
	 * Cached copy refreshed by notifyDataSetChanged; getView and PresetClickListener read it.
	 */
	public Zone zone;
	/**
	 * Null until the first notifyDataSetChanged; unboxing it for a comfort row then throws inside
	 * getView's try, so the row shows "?" and a toast.
	 */
	public Boolean nightModeEnabled;

	/**
	 * Main constructor.
	 */
	public ControlViewPresetListAdapter(Context context, int listId) {
		super(context, listId);
	}

	/* Show the slider dialog for a preset value: 1 is saving, 2 is comfort (day), 3 is comfort night. */
	public static void showPresetSliderDialog(ControlViewPresetListAdapter adapter, int position) {
		// The fragment must be hosted in a SwitchyActivity for this cast to work.
		ISwitchyService switchyService = ((SwitchyActivity) adapter.fragment.getActivity()).getUnit().getSwitchyService();

		// These defaults stay only for positions other than 1, 2 and 3.
		String title = "Hello.";
		String unit = "";
		int value = 20;
		int minimumValue = -20;
		int maximumValue = 40;

		if (adapter.zone.getMode() == SwitchyZoneMode.THERMOSTAT_MODE) {
			unit = adapter.getContext().getString(R.string.symbol_degree);
			if (position == 1) {
				title = adapter.getContext().getString(R.string.saving_temperature);
				value = adapter.zone.getThermostatUnoccupiedSetpoint();
			} else if (position == 2) {
				// The night mode flag is read from the service here, not from the cached field;
				// the day qualifier is added only when a separate night value exists.
				if (switchyService.getNightModeEnabled()) {
					title = adapter.getContext().getString(R.string.comfort_temperature_day);
				} else {
					title = adapter.getContext().getString(R.string.comfort_temperature);
				}
				value = adapter.zone.getThermostatOccupiedSetpoint();
			} else if (position == 3) {
				title = adapter.getContext().getString(R.string.comfort_temperature_night);
				value = adapter.zone.getThermostatNightSetpoint();
			}
			// Thermostat values range from -20 to 40 degrees; other modes use 5 to 95 percent.
			minimumValue = -20;
			maximumValue = 40;
		} else {
			unit = adapter.getContext().getString(R.string.symbol_percent);
			if (position == 1) {
				title = adapter.getContext().getString(R.string.saving_level);
				value = adapter.zone.getRegulatorUnoccupiedLevel();
			} else if (position == 2) {
				if (switchyService.getNightModeEnabled()) {
					title = adapter.getContext().getString(R.string.comfort_level_day);
				} else {
					title = adapter.getContext().getString(R.string.comfort_level);
				}
				value = adapter.zone.getRegulatorOccupiedLevel();
			} else if (position == 3) {
				title = adapter.getContext().getString(R.string.comfort_level_night);
				value = adapter.zone.getRegulatorNightLevel();
			}
			minimumValue = 5;
			maximumValue = 95;
		}

		/* Callback after user has interacted with slider dialog. */
		UnitLoadCallback callback = new UnitLoadCallback(adapter, 9);

		// The handler gets the position so it knows which of the three values to write back.
		AppCompatImageHelper voiceHandler = new AppCompatImageHelper(adapter, position,
				switchyService, callback);

		/* Show dialog. */
		SliderDialogFragment fragment = new SliderDialogFragment(title, unit, value, minimumValue, maximumValue, voiceHandler);
		FragmentManager fragmentManager = adapter.fragment.getActivity().getSupportFragmentManager();
		// The tag names the dialog inside the activity's fragment manager.
		fragment.show(fragmentManager, "SETPOINT_DIALOG_FRAGMENT");
	}

	@Override
	public void notifyDataSetChanged () {
		// Fields are refreshed before the superclass call so the redraw it triggers reads current
		// values.
		zone = fragment.getZone();
		nightModeEnabled = fragment.activity.getUnit().getSwitchyService().getNightModeEnabled();
		super.notifyDataSetChanged ();
		// The fragment is told after the adapter has updated.
		fragment.invalidatePresetList();
	}

	/* Handle creation of list fields from preset data. This allows for dynamic settings,
	   such as a 'high' preset that shows day and night temperature if nightmode is enabled. */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		final ControlViewPresetListAdapter$ViewHolder viewHolder;

		// Any position other than 0 is treated as comfort; with two rows that is only position 1.
		boolean isHighState = position != 0;

		/* Initialize if not already. */
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.control_view_preset_list_row, parent, false);
			viewHolder = new ControlViewPresetListAdapter$ViewHolder();
			viewHolder.title = convertView.findViewById(R.id.title);
			viewHolder.dayIcon = convertView.findViewById(R.id.day_icon);
			viewHolder.dayValue = convertView.findViewById(R.id.day_value);
			viewHolder.nightIcon = convertView.findViewById(R.id.night_icon);
			viewHolder.nightValue = convertView.findViewById(R.id.night_value);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ControlViewPresetListAdapter$ViewHolder) convertView.getTag();
		}

		try {
			if (isHighState) {
				viewHolder.dayIcon.setVisibility(nightModeEnabled ? View.VISIBLE : View.GONE); /* Only show night mode icons and values if night mode configured. */
				viewHolder.nightIcon.setVisibility(nightModeEnabled ? View.VISIBLE : View.GONE);
				viewHolder.nightValue.setVisibility(nightModeEnabled ? View.VISIBLE : View.GONE);
			} else {
				// The saving preset has a single value, so its night parts are always hidden.
				viewHolder.dayIcon.setVisibility(View.GONE);
				viewHolder.nightIcon.setVisibility(View.GONE);
				viewHolder.nightValue.setVisibility(View.GONE);
			}

			/* Handle different names and values depending on type of zone. */

			if (zone.getMode().equals(SwitchyZoneMode.THERMOSTAT_MODE)) {
				viewHolder.title.setText(isHighState ? getContext().getString(R.string.comfort) :
					getContext().getString(R.string.saving));
				// Example: a thermostat comfort row with occupied setpoint 21 shows "21" plus the
				// degree symbol; a saving row's night value is "?" but stays hidden.
				String dayValue = isHighState ? zone.getThermostatOccupiedSetpoint().toString() :
					zone.getThermostatUnoccupiedSetpoint().toString();
				String nightValue = isHighState ? zone.getThermostatNightSetpoint().toString() : "?";
				viewHolder.dayValue.setText(dayValue + getContext().getString(R.string.symbol_degree));
				viewHolder.nightValue.setText(nightValue + getContext().getString(R.string.symbol_degree));
			} else if (zone.getMode().equals(SwitchyZoneMode.REGULATOR_MODE)) {
				viewHolder.title.setText(isHighState ? getContext().getString(R.string.high) :
					getContext().getString(R.string.low));
				String dayValue = isHighState ? zone.getRegulatorOccupiedLevel().toString() :
					zone.getRegulatorUnoccupiedLevel().toString();
				String nightValue = isHighState ? zone.getRegulatorNightLevel().toString() : "?";
				viewHolder.dayValue.setText(dayValue + getContext().getString(R.string.symbol_percent));
				viewHolder.nightValue.setText(nightValue + getContext().getString(R.string.symbol_percent));
			}
		} catch (Exception e) {
			/* Rather than crash, we catch exceptions and display a toast 'Failed to load data values, try again'. */
			ExceptionsKt.displayToast(getContext(), "Failed to load data values, try again");
			// Both values are reset so a reused row does not keep stale numbers.
			viewHolder.dayValue.setText("?");
			viewHolder.nightValue.setText("?");
		}

		// A new listener per bind keeps the row's saving or comfort state current.
		convertView.setOnClickListener(new PresetClickListener(this, isHighState));
		return convertView;
	}

	@Override
	public int getCount () {
		// Fixed at two rows whatever strings the underlying list holds.
		return 2;
	}

}
