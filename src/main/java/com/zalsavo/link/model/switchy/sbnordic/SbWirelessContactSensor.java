/*
 * Holds a contact unit's battery code and open flag, decoded from param1 by
 * SbNordicWirelessUnit.deserializeList; the constructor fixes the device type to CONTACT.
 */
package com.zalsavo.link.model.switchy.sbnordic;

import com.zalsavo.link.enums.smartbase.SbBatteryLevel;
import com.zalsavo.link.enums.smartbase.SbWirelessDeviceType;
import com.zalsavo.link.model.Version;

import java.util.Date;

public class SbWirelessContactSensor extends SbNordicWirelessUnit {

    /**
     * These fields are package-private but final, so they never change after construction.
     */
    final SbBatteryLevel batteryLevel;
    final boolean open;

    public SbWirelessContactSensor(final long id, final Version fwVersion, final byte status, final Date timestamp,
                                   final SbBatteryLevel batteryLevel, boolean open) {
        super(id, SbWirelessDeviceType.CONTACT, fwVersion, status, timestamp);
        this.batteryLevel = batteryLevel;
        this.open = open;
    }

    public SbBatteryLevel getBatteryLevel() {
        return batteryLevel;
    }

    public boolean isOpen() {
        return open;
    }
}
