/*
 * Pairs a dimplex type with the radio button that shows it, so a click handler reading a view's
 * tag knows which type was picked.
 */
package com.tellaza.defa.switchy.adapter;

import android.widget.RadioButton;

import com.zalsavo.link.enums.smartbase.SbDimplexType;

public final class AccessoryDimplexConfigurationAdapter$ViewHolder {

    public final SbDimplexType dimplexType;
    public final RadioButton radioButton;

    public AccessoryDimplexConfigurationAdapter$ViewHolder(SbDimplexType dimplexType, RadioButton radioButton) {
        this.dimplexType = dimplexType;
        this.radioButton = radioButton;
    }
}
