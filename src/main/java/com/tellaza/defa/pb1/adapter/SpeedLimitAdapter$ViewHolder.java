/*
 * Caches the radio button and title views of one speed-limit row.
 */
package com.tellaza.defa.pb1.adapter;

import android.widget.RadioButton;
import android.widget.TextView;

public final class SpeedLimitAdapter$ViewHolder {
    public RadioButton radioButton;
    public TextView title;
}
