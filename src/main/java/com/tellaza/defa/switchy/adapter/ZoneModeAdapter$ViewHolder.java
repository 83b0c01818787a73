/*
 * Pairs a list row's numeric zone mode id with its radio button, carried as a view tag for click
 * handling.
 */
package com.tellaza.defa.switchy.adapter;

import android.widget.RadioButton;
import android.widget.TextView;

public final class ZoneModeAdapter$ViewHolder {
    public final int mode;
    public final RadioButton modeCheck;

    public ZoneModeAdapter$ViewHolder(int i, TextView textView, RadioButton radioButton) {
        this.mode = i;
        this.modeCheck = radioButton;
    }
}
