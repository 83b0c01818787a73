/*
 * Holds a temperature unit's signed reading, battery code and zone, unpacked from the three
 * parameter bytes by SbNordicWirelessUnit.deserializeList, with the device type fixed to
 * TEMPERATURE.
 */
package com.zalsavo.link.model.switchy.sbnordic;

import com.zalsavo.link.enums.smartbase.SbBatteryLevel;
import com.zalsavo.link.enums.smartbase.SbWirelessDeviceType;
import com.zalsavo.link.enums.smartbase.SbZone;
import com.zalsavo.link.model.Version;

import java.util.Date;

public class SbWirelessTemperatureSensor extends SbNordicWirelessUnit {

    /**
     * A signed 12-bit value in -2048..2047, stored as decoded with no scaling.
     */
    private final int temperature;
    private final SbBatteryLevel batteryLevel;
    private final SbZone zoneNumber;

    public SbWirelessTemperatureSensor(final long id, final Version versionAppl, final byte status, final Date timestamp,
                                       final int temperature, final SbBatteryLevel batteryLevel, final SbZone zoneNumber) {
        super(id, SbWirelessDeviceType.TEMPERATURE, versionAppl, status, timestamp);
        this.temperature = temperature;
        this.batteryLevel = batteryLevel;
        this.zoneNumber = zoneNumber;
    }

    public SbBatteryLevel getBatteryLevel() {
        return batteryLevel;
    }

    public int getTemperature() {
        return temperature;
    }

    /**
     * Returns the zone taken from the low nibble of param3.
     */
    public SbZone getZone() {
        return zoneNumber;
    }
}
