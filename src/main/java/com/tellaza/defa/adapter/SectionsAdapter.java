/*
 * Displays each entry of sections as one item_ble_help_section row in a RecyclerView, using data
 * binding. Each row is created with its binding attached. On every bind the entry goes into
 * binding variable 9 and is applied at once.
 */
package com.tellaza.defa.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.lexus.comfortplus.R;

import java.util.ArrayList;

public final class SectionsAdapter extends RecyclerView.Adapter {

    /**
     * Must be assigned before the adapter is used, because getItemCount and onBindViewHolder read
     * it without a null check.
     */
    public ArrayList sections;

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_ble_help_section, parent, false);
        final SectionsAdapter$SectionViewHolder viewHolder = new SectionsAdapter$SectionViewHolder(view);
        // The binding is attached once per row here and reused on every later bind of that holder.
        viewHolder.binding = DataBindingUtil.bind(view);
        return viewHolder;
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        SectionsAdapter$SectionViewHolder sectionHolder = (SectionsAdapter$SectionViewHolder) holder;
        sectionHolder.binding.setVariable(9, sections.get(position));
        // Applies the new value right away instead of on the next frame, so a recycled row does
        // not draw the previous section's data first.
        sectionHolder.binding.executePendingBindings();
    }

    @Override
    public final int getItemCount() {
        return sections.size();
    }
}
