/*
 * Shows a list of RecipientGroup items as rows built from the recipient_list_row layout, each
 * displaying the group's name. getView inflates a new row only when no recycled view is passed in,
 * and otherwise gets the row's text view back through the ViewHolder stored in the view's tag.
 */
package com.tellaza.defa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.zalsavo.link.model.RecipientGroup;
import com.lexus.comfortplus.R;

import java.util.ArrayList;

public final class RecipientsListAdapter extends ArrayAdapter {

    /**
     * Every item must be a RecipientGroup or null, because getView casts each item to
     * RecipientGroup.
     */
    public RecipientsListAdapter(Context context, final ArrayList values) {
        super(context, R.layout.recipient_list_row, values);
    }

    @Override
    public final long getItemId(final int position) {
        // The id is just the position, so the item at position 4 has id 4, and an item's id
        // changes when items before it are added or removed.
        return (long) position;
    }

    @Override
    public final View getView(final int position, View view, final ViewGroup parent) {
        final RecipientsListAdapter$ViewHolder holder;
        if (view == null) {
            holder = new RecipientsListAdapter$ViewHolder();
            view = ((LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.recipient_list_row, null);
            holder.recipientName = view.findViewById(R.id.recipient_name);
            // The tag is what the else branch reads to recover this holder when the row is
            // recycled.
            view.setTag(holder);
        } else {
            holder = (RecipientsListAdapter$ViewHolder) view.getTag();
        }
        final RecipientGroup shareRecipientGroup = (RecipientGroup) getItem(position);
        // With a null item or a null group name the text is not set, so the row keeps whatever
        // text its view already had.
        if (shareRecipientGroup != null && shareRecipientGroup.getGroupName() != null) {
            holder.recipientName.setText(shareRecipientGroup.getGroupName());
        }
        return view;
    }
}
