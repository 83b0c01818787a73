/*
 * Holds one row of the PB1 notification settings list and passes each check change, with the row's
 * position, to the alert selector activity; the owner must set listener and position before any
 * event arrives.
 */
package com.tellaza.defa.pb1.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.tellaza.defa.pb1.activity.PB1AlertSelectorActivity;
import com.lexus.comfortplus.R;

public final class Pb1NotificationSettingsViewHolder extends RecyclerView.ViewHolder implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    public ViewDataBinding dataBinding;
    public PB1AlertSelectorActivity listener;
    public int position;

    public Pb1NotificationSettingsViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        listener.onItemCheck(position, isChecked);
    }

    @Override
    public void onClick(View view) {
        // The tapped view must contain the check box, so a tap anywhere on the row flips it, and
        // the state is read back after setChecked so the reported value matches the box.
        final CheckBox cb = (CheckBox) view.findViewById(R.id.check_box_pb1_notification);
        cb.setChecked(!cb.isChecked());
        listener.onItemCheck(position, cb.isChecked());
    }
}
