/*
 * Supplies one cell per state string for StateSeekBar's RecyclerView, each cell an equal share of
 * the parent's width. It gives each view holder the bar stored in listener, so setAdapter must set
 * that field before any holders are created.
 */
package com.tellaza.defa.ui.seekbar;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.lexus.comfortplus.R;

import java.util.List;

public final class StateSeekBarAdapter extends RecyclerView.Adapter<StateSeekBarViewHolder> {

    public final List<String> states;
    public StateSeekBar listener;

    public StateSeekBarAdapter(List<String> states) {
        this.states = states;
    }

    @Override
    public StateSeekBarViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_state_seek_bar, parent, false);
        // Cell width is the measured parent width divided by the state count, for example 600 px
        // over three states gives 200 px, the same width the bar gives its thumb. The -1 makes the
        // cell fill the height.
        int width = parent.getMeasuredWidth();
        itemView.setLayoutParams(new ViewGroup.LayoutParams(width / states.size(), -1));
        StateSeekBarViewHolder viewHolder = new StateSeekBarViewHolder(itemView);
        itemView.setOnClickListener(viewHolder);
        viewHolder.dataBinding = DataBindingUtil.bind(itemView);
        viewHolder.listener = listener;
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(StateSeekBarViewHolder viewHolder, int i) {
        // 11 is the generated binding variable id used by the row layout
        viewHolder.dataBinding.setVariable(11, states.get(i));
        viewHolder.dataBinding.executePendingBindings();
        // The holder keeps its bound position so that a click can move the thumb to this cell.
        viewHolder.position = i;
    }

    @Override
    public int getItemCount() {
        return states.size();
    }
}
