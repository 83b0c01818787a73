/*
 * Binds the list of Pb1Notification items to rows in a RecyclerView. Each row's holder gets the
 * data binding and the PB1AlertSelectorActivity listener, and it handles both row clicks and
 * checkbox changes.
 */
package com.tellaza.defa.pb1.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.tellaza.defa.model.Pb1Notification;
import com.tellaza.defa.pb1.activity.PB1AlertSelectorActivity;
import com.tellaza.defa.pb1.ui.Pb1NotificationSettingsViewHolder;
import com.lexus.comfortplus.R;

import java.util.ArrayList;

public final class NotificationSettingsAdapter extends RecyclerView.Adapter {
    /**
     * The list is raw and its elements are cast to Pb1Notification in onBindViewHolder; it must be
     * set before the view asks for getItemCount.
     */
    public ArrayList notifications;
    public PB1AlertSelectorActivity listener;

    public final int getItemCount() {
        return this.notifications.size();
    }

    public final void onAttachedToRecyclerView(RecyclerView recyclerView) {
    }

    /**
     * ViewHolder is created for single item in PB1 notification list.
     */
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_pb1_notification, parent, false);
        Pb1NotificationSettingsViewHolder notificationSettingsViewHolder = new Pb1NotificationSettingsViewHolder(view);
        notificationSettingsViewHolder.dataBinding = DataBindingUtil.bind(view);
        notificationSettingsViewHolder.listener = listener;
        // The holder handles the row click, so it needs the listener assigned above.
        view.setOnClickListener(notificationSettingsViewHolder);
        return notificationSettingsViewHolder;
    }

    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Pb1NotificationSettingsViewHolder pb1Holder = (Pb1NotificationSettingsViewHolder) holder;
        // The position is stored on every bind, because a recycled holder moves between items.
        pb1Holder.position = position;
        Pb1Notification pb1Notification = (Pb1Notification) this.notifications.get(position);
        // Sets the binding variable to this item and runs the binding at once, so the row shows
        // its data before it is drawn.
        pb1Holder.dataBinding.setVariable(8, pb1Notification);
        pb1Holder.dataBinding.executePendingBindings();
        CheckBox item = pb1Holder.itemView.findViewById(R.id.check_box_pb1_notification);
        item.setOnCheckedChangeListener(pb1Holder);

    }
}
