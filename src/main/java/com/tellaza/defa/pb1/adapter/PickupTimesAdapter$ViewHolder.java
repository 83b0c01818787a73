/*
 * Holds the views of one pickup time row, so that PickupTimesAdapter finds them once per inflated
 * row and reuses them through the row's tag.
 */
package com.tellaza.defa.pb1.adapter;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

public final class PickupTimesAdapter$ViewHolder {
    public ImageButton deleteButton;
    public RelativeLayout pickupTime;
    public TextView preheat;
    public TextView repeat;
    public ImageView settingsArrow;
    public SwitchCompat switchButton;
    public TextView time;
}
