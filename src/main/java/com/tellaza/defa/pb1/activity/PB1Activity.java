/*
 * Narrows the base activity's unit to a PB1Unit, returning null instead of throwing when the unit
 * is another kind.
 */
package com.tellaza.defa.pb1.activity;

import com.zalsavo.link.unit.PB1Unit;
import com.tellaza.defa.activity.BaseActivity;

public abstract class PB1Activity extends BaseActivity {

    @Override public PB1Unit getUnit() {
        try {
            return (PB1Unit) super.getUnit();
        } catch (ClassCastException e) {
            return null;
        }
    }
}
