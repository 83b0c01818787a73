/*
 * Renders each Zone of a ZonesActivity list as a row showing its header, current temperature and
 * enabled state, with unitInfo supplying per-zone settings and texts. getView inflates a row and
 * its ZonesViewHolder only when no view is recycled. It then refreshes each field from the zone,
 * so a reused row keeps no values from its previous item. Row clicks go to ZonesAdapter$1 and
 * settings clicks to ZonesAdapter$2; both listeners are made anew on each call with the current
 * position.
 */
package com.tellaza.defa.switchy.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalsavo.link.model.UnitInfo;
import com.zalsavo.link.model.switchy.Zone;
import com.tellaza.defa.switchy.activity.ZonesActivity;
import com.tellaza.defa.switchy.utility.ZoneStrings;
import com.lexus.comfortplus.R;

import java.util.ArrayList;

public final class ZonesAdapter extends ArrayAdapter {
    public final LayoutInflater layoutInflater;
    public final UnitInfo unitInfo;

    public ZonesAdapter(ZonesActivity context, UnitInfo info, ArrayList list) {
        super(context, 0, list);
        this.unitInfo = info;
        // Fetched once here and reused by every getView call.
        this.layoutInflater = (LayoutInflater) context.getSystemService("layout_inflater");
    }

    @Override
    public final View getView(int pos, View view, ViewGroup parent) {
        ZonesAdapter$ZonesViewHolder holder;
        if (view == null) {
            view = this.layoutInflater.inflate(R.layout.zones_list_item_selection, null);
            holder = new ZonesAdapter$ZonesViewHolder();
            holder.text = (TextView) view.findViewById(R.id.zones_list_item_selection_text);
            holder.settings = (ImageButton) view.findViewById(R.id.settings);
            holder.zoneDetails = (RelativeLayout) view.findViewById(R.id.zone_details);
            holder.temperature = (RelativeLayout) view.findViewById(R.id.zones_list_item_detailed_temperature_layout);
            holder.temperatureText = (TextView) view.findViewById(R.id.zones_list_item_detailed_temperature_text);
            holder.detailedText = (TextView) view.findViewById(R.id.zones_list_item_detailed_text);
            view.setTag(holder);
        } else {
            // A recycled view carries the holder that was tagged on it at inflation.
            holder = (ZonesAdapter$ZonesViewHolder) view.getTag();
        }

        Zone zone = (Zone) getItem(pos);
        if (zone != null) {
            UnitInfo info = this.unitInfo;
            // The enabled flag comes from unitInfo's zone list, indexed by the zone number rather
            // than by the list position.
            boolean enabled = ((UnitInfo.ZoneInfo) info.getZones().get(zone.getZoneId().getZoneNumber())).getEnabled();
            // Clears listeners and long-click state that an earlier use of this recycled row may
            // have left on the details layout.
            holder.zoneDetails.setOnClickListener(null);
            holder.zoneDetails.setOnLongClickListener(null);
            holder.zoneDetails.setLongClickable(false);
            int temperature = zone.getTemperature();
            String temperatureShort = (String) info.getTemperatures().get(zone.getZoneId().getZoneNumber());
            // For any temperature except -327, the block is shown (0 is View.VISIBLE) with degree
            // text, e.g. 21 gives 21°, next to the zone's unitInfo text; -327 hides it (8 is
            // View.GONE) and blanks both texts.
            if (temperature != -327) {
                holder.temperature.setVisibility(0);
                holder.temperatureText.setText(temperature + "°");
                holder.detailedText.setText(temperatureShort);
            } else {
                holder.temperature.setVisibility(8);
                holder.temperatureText.setText("");
                holder.detailedText.setText("");
            }
            holder.text.setText(ZoneStrings.getFormattedZoneHeader(getContext(), info, zone));
            if (!enabled) {
                view.setEnabled(false);
                // Disabled zones show the header in opaque grey (-7829368 is 0xFF888888), enabled
                // ones in white (-1); both branches set the colour, so a recycled row never keeps
                // the other state.
                holder.text.setTextColor(-7829368);
            } else {
                view.setEnabled(true);
                holder.text.setTextColor(-1);
            }
        }

        // The listeners are replaced on each call because a recycled view can now stand for a
        // different position.
        view.setOnClickListener(new ZonesAdapter$1(this, pos));
        holder.settings.setOnClickListener(new ZonesAdapter$2(this, zone, pos, 0));

        return view;
    }
}
