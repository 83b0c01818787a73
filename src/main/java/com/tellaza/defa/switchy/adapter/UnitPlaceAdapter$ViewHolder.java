package com.tellaza.defa.switchy.adapter;

import android.widget.TextView;

/**
 * Class for holding data about rows in the location list view.
 */
public final class UnitPlaceAdapter$ViewHolder {

    /**
     * Looked up once when the row is inflated and reused when it is recycled.
     */
    public TextView cityName;
    public TextView municipality;
    public TextView county;
    public TextView country;
}
