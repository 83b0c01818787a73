/*
 * RecyclerView holder for one help-section row. Its binding field is assigned by
 * SectionsAdapter.onCreateViewHolder right after construction, not by the constructor.
 */
package com.tellaza.defa.adapter;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public final class SectionsAdapter$SectionViewHolder extends RecyclerView.ViewHolder {
    public ViewDataBinding binding;

    public SectionsAdapter$SectionViewHolder(final View itemView) {
        super(itemView);
    }
}
