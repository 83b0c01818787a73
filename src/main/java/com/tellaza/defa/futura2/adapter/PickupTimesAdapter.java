/*
 * Shows a list of pickup times, each row giving time, repeat days and preheat text formatted with
 * context, plus either an on/off switch or an edit control depending on editMode. context and
 * pickupTimes must be assigned before binding, and each holder gets this adapter as its listener.
 */
package com.tellaza.defa.futura2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.zalsavo.link.model.PickupTime;
import com.tellaza.defa.futura2.ui.PickUpTimeViewHolder;
import com.tellaza.defa.futura2.ui.WarmUpPanel;
import com.lexus.comfortplus.R;

import java.util.ArrayList;

import kotlin.io.CloseableKt;

public final class PickupTimesAdapter extends RecyclerView.Adapter<PickUpTimeViewHolder> {

    public Context context;
    public WarmUpPanel listener;
    public boolean editMode;
    public ArrayList<PickupTime> pickupTimes;

    @Override
    public PickUpTimeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ble_pickuptime_list_row, parent, false);
        PickUpTimeViewHolder holder = new PickUpTimeViewHolder(view);

        //binding
        ButterKnife.bind(holder, view);
        holder.listener = this;

        return holder;
    }

    @Override
    public void onBindViewHolder(PickUpTimeViewHolder holder, int position) {

        PickupTime pickupTime = pickupTimes.get(position);
        // The holder keeps its own copy of editMode, so flipping the adapter's flag only reaches
        // rows that are bound again.
        holder.editMode = editMode;
        holder.getTime().setText(CloseableKt.getTime(context, pickupTime));
        holder.getDays().setText(CloseableKt.getRepeatDaysFormatted(context, pickupTime));
        holder.getPreheat().setText(CloseableKt.getPreheatTime(context, pickupTime));
        // lockSwitch stays true only while the switch is set from stored data and is cleared again
        // at the end of the bind.
        holder.lockSwitch = true;
        holder.getPickUpTimeSwitch().setChecked(pickupTime.isEnabled());
        holder.getPickUpTimeSwitch().setVisibility(editMode ? View.GONE : View.VISIBLE);
        holder.getEditPickupTime().setVisibility(editMode ? View.VISIBLE : View.GONE);
        holder.lockSwitch = false;
    }

    @Override
    public int getItemCount() {
        return pickupTimes.size();
    }

}
