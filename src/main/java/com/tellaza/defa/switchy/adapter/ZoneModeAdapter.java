/*
 * Shows a single-choice list of zone modes, one radio row per mode, and keeps the chosen mode in
 * currentMode. getView tags both the row and its radio button with a holder and checks the button
 * whose mode equals currentMode. A click on either view reads that tag, resolves the mode from its
 * id, stores it and refreshes the list, so only the new choice stays checked.
 */
package com.tellaza.defa.switchy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.tellaza.defa.utility.WorkManager;

import com.zalsavo.link.enums.SwitchyZoneMode;
import com.lexus.comfortplus.R;

public final class ZoneModeAdapter extends ArrayAdapter implements View.OnClickListener {
    /**
     * Stays null until a row is clicked or a caller assigns it; while null, no row is checked.
     */
    public SwitchyZoneMode currentMode;

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = ((LayoutInflater) getContext().getSystemService("layout_inflater")).inflate(R.layout.mode_list_row, parent, false);
        }
        ZoneModeAdapter$ViewHolder holder;
        TextView text = (TextView) view.findViewById(R.id.title);
        RadioButton radioButton = (RadioButton) view.findViewById(R.id.radiobutton);
        // A fresh holder is built on every call, even for a recycled view, so the tag matches the
        // row's current position.
        holder = new ZoneModeAdapter$ViewHolder(((SwitchyZoneMode) getItem(position)).getModeId(), text, radioButton);
        radioButton.setTag(holder);
        view.setTag(holder);
        text.setText(WorkManager.getName(getContext(), (SwitchyZoneMode) getItem(position)));
        radioButton.setChecked(((SwitchyZoneMode) getItem(position)).equals(this.currentMode));
        radioButton.setOnClickListener(this);
        view.setOnClickListener(this);
        return view;
    }

    @Override
    public final void onClick(View view) {
        ZoneModeAdapter$ViewHolder holder = (ZoneModeAdapter$ViewHolder) view.getTag();
        currentMode = SwitchyZoneMode.getMode(holder.mode);
        holder.modeCheck.setChecked(true);
        notifyDataSetChanged();
    }

    public ZoneModeAdapter(Context context, int i, Object[] objects) {
        super(context, i, objects);
    }
}
