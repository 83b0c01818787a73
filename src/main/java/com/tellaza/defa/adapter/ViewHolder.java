/*
 * Caches the child views of one alert row, so AlertListAdapter can bind a recycled row without
 * repeating findViewById lookups.
 */
package com.tellaza.defa.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public final class ViewHolder
{
    public TextView text;
    public TextView body;
    public TextView timeStamp;
    public ImageView rowIcon;
    public TextView kindText;
    public ImageView severity_icon;
    public CheckBox checkbox;
}
