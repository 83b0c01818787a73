package com.tellaza.defa.switchy.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

/**
 * Class for holding data about rows in the calendar list.
 */
public final class CalendarAdapter$ViewHolder {

    /**
     * Found once at inflation and reused each time the row is recycled.
     */
    public TextView date;
    public TextView time;
    public TextView state;
    public CheckBox selected;
}
