/*
 * List adapter whose behaviour is fixed by the constructor used. The SettingsActivity constructor
 * sets variant 0, which draws each SettingItem as text plus an icon from settings_list_row and
 * reuses rows through a holder in the view tag. The generic constructor sets variant 1, which
 * leaves row drawing to ArrayAdapter and reports positions as stable ids.
 */
package com.tellaza.defa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.tellaza.defa.activity.settings.SettingsActivity;
import com.lexus.comfortplus.R;

import java.util.ArrayList;

public final class SettingsAdapter extends ArrayAdapter {
    // 0: settings rows with an icon, 1: plain rows with position-based stable ids
    public final int variant;

    /**
     * Variant 1: ArrayAdapter builds each row from resource and puts the item's text into the view
     * with id textViewResourceId.
     */
    public SettingsAdapter(Context context, int resource, int textViewResourceId, Object[] objects) {
        super(context, resource, textViewResourceId, objects);
        variant = 1;
    }

    /**
     * Every item must be a SettingsActivity.SettingItem, because getView casts each item to it.
     */
    public SettingsAdapter(SettingsActivity activity, final ArrayList settings) {
        super(activity, R.layout.settings_list_row, settings);
        variant = 0;
    }

    @Override
    public long getItemId(int position) {
        // In variant 1 the item at position 3 has id 3. Variant 0 falls back to ArrayAdapter's
        // default id.
        if (variant == 1) {
            return position;
        }
        return super.getItemId(position);
    }

    @Override
    public boolean hasStableIds() {
        // Stable ids are claimed only in variant 1, where every id equals its position.
        if (variant == 1) {
            return true;
        }
        return super.hasStableIds();
    }

    @Override
    public View getView(final int position, View view, final ViewGroup parent) {
        // Any variant other than 0 uses ArrayAdapter's own row rendering.
        if (variant != 0) {
            return super.getView(position, view, parent);
        }

        // On the recycled path this holder is replaced by the one read from the view's tag.
        SettingsAdapter$ViewHolder holder = new SettingsAdapter$ViewHolder();

        if(view == null) {
            LayoutInflater inflater = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view  = inflater.inflate(R.layout.settings_list_row, null);

            holder.text = view.findViewById(R.id.row_textview);
            holder.image = view.findViewById(R.id.row_first_image);

            // The stored holder lets the else branch reach both views when this row is recycled.
            view.setTag(holder);
        } else {
            holder = (SettingsAdapter$ViewHolder) view.getTag();
        }

        // textResource and imageResource are resource ids, resolved by setText and
        // setImageResource.
        holder.text.setText(((SettingsActivity.SettingItem) getItem(position)).textResource);
        holder.image.setImageResource(((SettingsActivity.SettingItem) getItem(position)).imageResource);

        return view;
    }
}
