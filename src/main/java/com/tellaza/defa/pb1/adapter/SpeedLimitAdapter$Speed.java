/*
 * Wraps one speed value for a SpeedLimitAdapter row. Its toString builds the label from the
 * number, a space and the localized unit string, for example "30 " followed by the unit.
 */
package com.tellaza.defa.pb1.adapter;

import com.lexus.comfortplus.R;

public final class SpeedLimitAdapter$Speed {
    public final SpeedLimitAdapter adapter;
    public final int speedLimit;

    public SpeedLimitAdapter$Speed(SpeedLimitAdapter speedLimitAdapter, int i) {
        this.adapter = speedLimitAdapter;
        this.speedLimit = i;
    }

    @Override
    public final String toString() {
        return this.speedLimit
                + " "
                + this.adapter.getContext().getString(R.string.speed_unit_localized);
    }
}
