/*
 * Holds a smoke unit's battery code plus its smoke and test-mode flags, decoded from bits 0-3, 4
 * and 5 of param1 by SbNordicWirelessUnit.deserializeList; the device type is fixed to SMOKE.
 */
package com.zalsavo.link.model.switchy.sbnordic;

import com.zalsavo.link.enums.smartbase.SbBatteryLevel;
import com.zalsavo.link.enums.smartbase.SbWirelessDeviceType;
import com.zalsavo.link.model.Version;

import java.util.Date;

public class SbWirelessSmokeSensor extends SbNordicWirelessUnit {

    private final SbBatteryLevel batteryLevel;
    private final boolean smokeDetected;
    private final boolean testMode;

    /**
     * The two flags are positional booleans: smoke detected comes first and test mode second,
     * matching bits 4 and 5.
     */
    public SbWirelessSmokeSensor(final long id, final Version fwVersion, final byte status, final Date timestamp,
                                  final SbBatteryLevel batteryLevel, boolean smokeDetected, boolean testMode) {
        super(id, SbWirelessDeviceType.SMOKE, fwVersion, status, timestamp);
        this.batteryLevel = batteryLevel;
        this.smokeDetected = smokeDetected;
        this.testMode = testMode;
    }

    public SbBatteryLevel getBatteryLevel() {
        return batteryLevel;
    }

    public boolean isSmokeDetected() {
        return smokeDetected;
    }

    public boolean isTestMode() {
        return testMode;
    }
}
