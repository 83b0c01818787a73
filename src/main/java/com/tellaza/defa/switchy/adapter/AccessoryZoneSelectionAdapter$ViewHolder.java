/*
 * Pairs a zone with its row's radio button so a click handler can read the chosen zone from the
 * view tag.
 */
package com.tellaza.defa.switchy.adapter;

import android.widget.RadioButton;

import com.zalsavo.link.enums.smartbase.SbZone;

public final class AccessoryZoneSelectionAdapter$ViewHolder {

    public final SbZone zone;
    public final RadioButton radioButton;

    public AccessoryZoneSelectionAdapter$ViewHolder(SbZone zone, RadioButton radioButton) {
        this.zone = zone;
        this.radioButton = radioButton;
    }
}
