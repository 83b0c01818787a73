/*
 * Lists weather Place results as rows of a city name followed by optional municipality, county and
 * country. itemList and inflater are public fields with no constructor to set them, so both must
 * be assigned before the list asks for its count or views. Each row caches its four text views in
 * a UnitPlaceAdapter$ViewHolder kept in the view tag.
 */
package com.tellaza.defa.switchy.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalsavo.link.model.weather.Place;
import com.lexus.comfortplus.R;

import java.util.ArrayList;

public final class UnitPlaceAdapter extends BaseAdapter {

    /**
     * Read directly by getCount, getItem and getView, so changes appear only after the list
     * redraws.
     */
    public ArrayList<Place> itemList;
    public LayoutInflater inflater;

    @Override
    public int getCount() {
        return itemList.size();
    }

    @Override
    public Object getItem(final int position) {
        return itemList.get(position);
    }

    @Override
    public long getItemId(final int position) {
        // Every item reports id 0, so ids never tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final UnitPlaceAdapter$ViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new UnitPlaceAdapter$ViewHolder();
            convertView = inflater.inflate(R.layout.cabinloc_list_row, null);
            viewHolder.cityName = (TextView) convertView.findViewById(R.id.tv_city);
            viewHolder.municipality = (TextView) convertView.findViewById(R.id.tv_municipality);
            viewHolder.county = (TextView) convertView.findViewById(R.id.tv_county);
            viewHolder.country = (TextView) convertView.findViewById(R.id.tv_country);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (UnitPlaceAdapter$ViewHolder) convertView.getTag();
        }

        Place place = itemList.get(position);

        viewHolder.cityName.setText(place.getName());

        // Values must be longer than one character: null, empty and one-letter values are hidden,
        // while "Ab" shows as "Ab,".
        if (place.getMunicipality() != null && place.getMunicipality().length() > 1) {
            viewHolder.municipality.setVisibility(View.VISIBLE);
            viewHolder.municipality.setText(place.getMunicipality() + ",");
        } else {
            // GONE lets the later parts close up, and it clears a value a reused row may still
            // show.
            viewHolder.municipality.setVisibility(View.GONE);
        }
        if (place.getCounty() != null && place.getCounty().length() > 1) {
            viewHolder.county.setVisibility(View.VISIBLE);
            viewHolder.county.setText(place.getCounty() + ",");
        } else {
            viewHolder.county.setVisibility(View.GONE);
        }
        if (place.getCountry() != null && place.getCountry().length() > 1) {
            viewHolder.country.setVisibility(View.VISIBLE);
            // Country comes last, so it gets no trailing comma.
            viewHolder.country.setText(place.getCountry());
        } else {
            viewHolder.country.setVisibility(View.GONE);
        }

        return convertView;
    }
}
