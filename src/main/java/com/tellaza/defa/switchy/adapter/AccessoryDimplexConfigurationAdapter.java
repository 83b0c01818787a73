/*
 * Shows SbDimplexType values as radio-button rows and tracks one selected type. getView tags each
 * row and its radio button with a holder for the row's type, and checks the button when that type
 * equals selectedType. onClick reads the holder back from the tag, stores its type and redraws the
 * list, so only the matching row stays checked.
 */
package com.tellaza.defa.switchy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zalsavo.link.enums.smartbase.SbDimplexType;
import com.lexus.comfortplus.R;

import java.util.List;

public final class AccessoryDimplexConfigurationAdapter extends ArrayAdapter<SbDimplexType> implements View.OnClickListener {

    /**
     * Must be non-null before the first getView, which calls equals on it.
     */
    public SbDimplexType selectedType;

    public AccessoryDimplexConfigurationAdapter(Context context, int resource, List<SbDimplexType> itemList) {
        super(context, resource, itemList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View v = convertView;

        if (v == null) {
            LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.accessory_setting_row, parent, false);
        }

        SbDimplexType option = getItem(position);

        RadioButton radioButton = v.findViewById(R.id.radiobutton);
        // A new holder is made even for a reused row, so the tag always matches the current
        // position.
        AccessoryDimplexConfigurationAdapter$ViewHolder accessoryDimplexViewHolder = new AccessoryDimplexConfigurationAdapter$ViewHolder(option, radioButton);

        // Both views share the holder, so a tap on the button or anywhere on the row reaches
        // onClick.
        radioButton.setTag(accessoryDimplexViewHolder);
        v.setTag(accessoryDimplexViewHolder);

        // Every type other than DIGIHEAT gets the orion title.
        if(option.equals(SbDimplexType.DIGIHEAT)) {
            ((TextView) v.findViewById(R.id.title)).setText(getContext().getString(R.string.accessory_dimplex_configuration_digiheat));
        }else{
            ((TextView) v.findViewById(R.id.title)).setText(getContext().getString(R.string.accessory_dimplex_configuration_orion));
        }

        radioButton.setOnClickListener(this);
        v.setOnClickListener(this);
        radioButton.setChecked(selectedType.equals(option));

        return v;
    }

    @Override
    public void onClick(View v) {

        AccessoryDimplexConfigurationAdapter$ViewHolder accessoryDimplexViewHolder = (AccessoryDimplexConfigurationAdapter$ViewHolder) v.getTag();

        selectedType = accessoryDimplexViewHolder.dimplexType;

        AccessoryDimplexConfigurationAdapter$ViewHolder currentViewHolder = accessoryDimplexViewHolder;
        currentViewHolder.radioButton.setChecked(true);

        // The redraw is what unchecks the previously chosen row.
        this.notifyDataSetChanged();
    }
}
