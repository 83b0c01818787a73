/*
 * Lists the trigger kinds, each with its label and icon resources. isActive starts true and lives
 * on the enum constant, so a change made by TriggerCheckedListener is seen wherever that constant
 * is used.
 */
package com.tellaza.defa.pb1.adapter;

import com.lexus.comfortplus.R;

public enum TriggerAdapter$Trigger {
    FENCE(R.string.fence, R.drawable.fence_trigger_on),
    START_IGNITION(R.string.ignition_slash_start, R.drawable.ignition_trigger_on);

    public boolean isActive = true;
    public final int stringResource;
    public final int iconResource;

    TriggerAdapter$Trigger(int i, int i2) {
        this.stringResource = i;
        this.iconResource = i2;
    }
}
