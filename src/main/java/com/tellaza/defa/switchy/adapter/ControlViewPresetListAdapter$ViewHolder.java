package com.tellaza.defa.switchy.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Class for holding data about rows in the preset list.
 */
public final class ControlViewPresetListAdapter$ViewHolder {

    /**
     * Found once at inflation. The night views are hidden unless night mode applies.
     */
    public TextView title;
    public ImageView dayIcon;
    public TextView dayValue;
    public ImageView nightIcon;
    public TextView nightValue;
}
