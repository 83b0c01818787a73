/*
 * An ArrayAdapter that shows PickupTime entries as list rows. For each row, getView either
 * inflates a new row or reuses a recycled one. It then fills the time, repeat-day and preheat
 * texts using the CloseableKt formatters and attaches the switch, delete and row-tap listeners.
 * Finally it switches controls between normal and edit mode. The editMode and enabled flags are
 * read only at bind time, so changing them shows up only after the rows are bound again.
 * pickupTimeListener must be set before any delete click, because that click path calls it without
 * a check.
 */
package com.tellaza.defa.pb1.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.zalsavo.link.model.PickupTime;
import com.tellaza.defa.adapter.AlertListAdapterCheckListener;
import com.tellaza.defa.pb1.ui.buttonpanels.WarmUpPanel;
import com.lexus.comfortplus.R;

import kotlin.io.CloseableKt;

public final class PickupTimesAdapter extends ArrayAdapter {
    /**
     * When true, rows show the delete button and settings arrow instead of the switch, and a row
     * tap opens the editor.
     */
    public boolean editMode;
    /**
     * When false, the switch, delete button and row tap are disabled in every bound row.
     */
    public boolean enabled;
    public WarmUpPanel pickupTimeListener;

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        PickupTimesAdapter$ViewHolder viewHolder;
        // A null convertView means there is no row to recycle, so a row is inflated and its holder
        // is stored as the tag that the else branch reads back.
        if (convertView == null) {
            View inflate =
                    ((LayoutInflater) getContext().getSystemService("layout_inflater"))
                            .inflate(R.layout.pickuptime_list_row, null);
            PickupTimesAdapter$ViewHolder newViewHolder =
                    new PickupTimesAdapter$ViewHolder();
            newViewHolder.time = inflate.findViewById(R.id.time_textview);
            newViewHolder.repeat =
                    (TextView) inflate.findViewById(R.id.repeat_days_textview);
            newViewHolder.preheat =
                    (TextView) inflate.findViewById(R.id.preheat_textview);
            newViewHolder.switchButton =
                    (SwitchCompat) inflate.findViewById(R.id.switch_button);
            newViewHolder.deleteButton =
                    (ImageButton) inflate.findViewById(R.id.delete);
            newViewHolder.settingsArrow =
                    (ImageView) inflate.findViewById(R.id.settings_arrow);
            newViewHolder.pickupTime =
                    (RelativeLayout) inflate.findViewById(R.id.pickuptime);
            inflate.setTag(newViewHolder);
            convertView = inflate;
            viewHolder = newViewHolder;
        } else {
            viewHolder = (PickupTimesAdapter$ViewHolder) convertView.getTag();
        }
        PickupTime pickupTime = (PickupTime) getItem(position);
        viewHolder.time.setText(CloseableKt.getTime(getContext(), pickupTime));
        viewHolder.repeat.setText(CloseableKt.getRepeatDaysFormatted(getContext(), pickupTime));
        viewHolder.preheat.setText(CloseableKt.getPreheatTime(getContext(), pickupTime));
        viewHolder.switchButton.setChecked(pickupTime.isEnabled());
        viewHolder.switchButton.setEnabled(this.enabled);
        // New listeners are created on every bind, so a recycled row acts on the item it now shows
        // rather than the item it showed before.
        viewHolder.switchButton.setOnCheckedChangeListener(
                new AlertListAdapterCheckListener(this, 2, pickupTime));
        viewHolder.deleteButton.setOnClickListener(
                new PickupTimeClickListener(this, 0, pickupTime));
        viewHolder.deleteButton.setEnabled(this.enabled);
        viewHolder.pickupTime.setOnClickListener(
                new PickupTimeClickListener(this, 1, pickupTime));
        viewHolder.pickupTime.setEnabled(this.enabled);
        // 8 is View.GONE and 0 is View.VISIBLE, so in edit mode the switch is hidden while the
        // delete button and arrow appear, and the reverse outside edit mode.
        viewHolder.switchButton.setVisibility(this.editMode ? 8 : 0);
        viewHolder.deleteButton.setVisibility(this.editMode ? 0 : 8);
        viewHolder.settingsArrow.setVisibility(this.editMode ? 0 : 8);
        return convertView;
    }

    /**
     * The layout id goes to ArrayAdapter, while getView always inflates pickuptime_list_row
     * itself.
     */
    public PickupTimesAdapter(Context context, int i) {
        super(context, i);
    }
}
