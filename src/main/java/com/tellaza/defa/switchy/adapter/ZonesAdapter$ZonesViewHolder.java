/*
 * Caches the views of one zone list row, looked up once when the row is inflated and reused
 * through the row's tag.
 */
package com.tellaza.defa.switchy.adapter;

import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class ZonesAdapter$ZonesViewHolder {
    public TextView detailedText;
    public ImageButton settings;
    public RelativeLayout temperature;
    public TextView temperatureText;
    public TextView text;
    public RelativeLayout zoneDetails;
}
