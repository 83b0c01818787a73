/*
 * Shows SbZone values as radio-button rows titled by NotificationUtils.nameForZone, with one
 * selected zone. getView tags the row and its button with a holder for the row's zone and checks
 * the button when that zone equals selectedZone. onClick reads the holder from the tag and, only
 * for a different zone, stores it and redraws the list.
 */
package com.tellaza.defa.switchy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zalsavo.link.enums.smartbase.SbZone;
import com.tellaza.defa.utility.NotificationUtils;
import com.lexus.comfortplus.R;

import java.util.List;

public final class AccessoryZoneSelectionAdapter extends ArrayAdapter<SbZone> implements View.OnClickListener {

    /**
     * Must be non-null before drawing or clicking, since both getView and onClick call equals on
     * it.
     */
    public SbZone selectedZone;

    /** AccessoryZoneSelectionAdapter constructor. */
    public AccessoryZoneSelectionAdapter(Context context, int resource, List<SbZone> itemList) {
        super(context, resource, itemList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View v = convertView;

        if (v == null) {

            LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            v = vi.inflate(R.layout.accessory_setting_row, parent, false);
        }

        SbZone zone = getItem(position);

        RadioButton radioButton = v.findViewById(R.id.radiobutton);
        AccessoryZoneSelectionAdapter$ViewHolder accessoryZoneViewHolder = new AccessoryZoneSelectionAdapter$ViewHolder(zone, radioButton);

        radioButton.setTag(accessoryZoneViewHolder);
        // Tagging both views lets a tap on the button or the row resolve the same zone.
        v.setTag(accessoryZoneViewHolder);

        ((TextView) v.findViewById(R.id.title)).setText(NotificationUtils.nameForZone(getContext(), zone));

        radioButton.setOnClickListener(this);
        v.setOnClickListener(this);
        // Passing false matters too: a reused row may still show an earlier check.
        radioButton.setChecked(selectedZone.equals(zone));

        return v;
    }

    @Override
    public void onClick(View v) {

        AccessoryZoneSelectionAdapter$ViewHolder accessoryZoneViewHolder = (AccessoryZoneSelectionAdapter$ViewHolder) v.getTag();

        SbZone zone = accessoryZoneViewHolder.zone;

        // Tapping the zone that is already selected changes nothing and skips the redraw.
        if(!selectedZone.equals(zone)) {

            selectedZone = zone;

            AccessoryZoneSelectionAdapter$ViewHolder currentViewHolder = accessoryZoneViewHolder;
            currentViewHolder.radioButton.setChecked(true);

            // The redraw unchecks the row that was selected before.
            this.notifyDataSetChanged();
        }
    }
}
