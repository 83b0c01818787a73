/*
 * Backs the zone edit list: each row position is looked up in ZoneConstants$ZoneProperty.map, and
 * the ordinal of the property found picks the alias, mode, lock or temperature-alias row. The
 * constructor sets the row count by passing three or four placeholder strings to ArrayAdapter;
 * getView never displays them. alias, temperatureAlias and locked are final, so showing new values
 * needs a new adapter. The lock row's checkbox gets a Toolbar$4 click handler built with this
 * adapter.
 */
package com.tellaza.defa.switchy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.tellaza.defa.utility.Toolbar$4;
import com.tellaza.defa.utility.WorkManager;

import com.zalsavo.link.model.switchy.Zone;
import com.tellaza.defa.switchy.activity.ZoneEditActivity;
import com.tellaza.defa.switchy.utility.ZoneConstants$ZoneProperty;
import com.lexus.comfortplus.R;

/* Adapter for Switchy edit zone activity list. */
public final class EditZoneAdapter extends ArrayAdapter<String> {

	/**
	 * Its mode fills the mode row, and its temperature decided the row count.
	 */
	public final Zone zone;
    public final String alias;
    public final String temperatureAlias;
	public final boolean locked;

    /**
     * The same activity passed as context, kept with its concrete type.
     */
    public final ZoneEditActivity mContext;

	/**
	 * Main constructor. Dictates what list fields should be visible (some are conditional).
     * @param context Context of zone edit activity.
     * @param zone Zone to edit.
     * @param alias Alias of zone.
     * @param locked If zone is locked.
     * @param temperatureAlias Alias of temperature sensor.
	 */
	public EditZoneAdapter(ZoneEditActivity context, Zone zone, String alias, boolean locked, String temperatureAlias) {
        /* A temperature of -327 leaves out the temperature alias field. */
        super(context, R.layout.edit_zone_list_row,
                zone.getTemperature().intValue() == -327 ? new String[]{"Alias", "Mode", "Locked"} :
                        new String[]{"Alias", "Mode", "Locked", "TemperatureAlias"});
		// By this point the row count is fixed: a temperature of 21 gives four rows, -327 gives
		// three.
		this.zone = zone;
        this.alias = alias;
        this.temperatureAlias = temperatureAlias;
		this.locked = locked;
        this.mContext = context;
	}

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rows are reused without a holder, so each case sets the lock checkbox's visibility
        // again; a reused row may have come from the lock row.
        if (convertView == null) {
            LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(R.layout.edit_zone_list_row, parent, false);
        }

        /* Use ZoneProperty map to process each property of zone. */

        switch (((ZoneConstants$ZoneProperty) ZoneConstants$ZoneProperty.map.get(position)).ordinal()) {

            // With three rows only positions 0 to 2 are drawn.
            case 0: /* Alias. */
                convertView.findViewById(R.id.locked).setVisibility(View.GONE);
                ((TextView) convertView.findViewById(R.id.title)).setText(getContext().getString(R.string.zone_alias));
                ((TextView) convertView.findViewById(R.id.value)).setText(alias);
                break;
            case 1: /* Mode. */
                convertView.findViewById(R.id.locked).setVisibility(View.GONE);
                ((TextView) convertView.findViewById(R.id.title)).setText(getContext().getString(R.string.mode));
                ((TextView) convertView.findViewById(R.id.value)).setText(WorkManager.getName(getContext(), zone.getMode()));
                break;
            case 2: /* Locked. */
                ((TextView) convertView.findViewById(R.id.title)).setText(getContext().getString(R.string.lock_zone));
                ((TextView) convertView.findViewById(R.id.value)).setText(getContext().getString(R.string.locked_message));
                // The lock row is the only one showing the checkbox.
                convertView.findViewById(R.id.locked).setVisibility(View.VISIBLE);
                ((CheckBox) convertView.findViewById(R.id.locked)).setChecked(locked);
                // The handler is replaced on every bind of this row.
                convertView.findViewById(R.id.locked).setOnClickListener(new Toolbar$4(this, 4));
                break;
            // As the last case it needs no break.
            case 3: /* Temperature alias. */
                convertView.findViewById(R.id.locked).setVisibility(View.GONE);
                ((TextView) convertView.findViewById(R.id.title)).setText(getContext().getString(R.string.temperature_alias));
                ((TextView) convertView.findViewById(R.id.value)).setText(temperatureAlias);
        }

        return convertView;
    }

}
