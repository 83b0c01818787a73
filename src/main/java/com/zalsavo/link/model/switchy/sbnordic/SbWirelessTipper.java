/*
 * Holds three zone codes for a tipper unit, decoded from the nibbles of param1 and param2 by
 * SbNordicWirelessUnit.deserializeList, with the device type fixed to TIPPER.
 */
package com.zalsavo.link.model.switchy.sbnordic;

import com.zalsavo.link.enums.smartbase.SbWirelessDeviceType;
import com.zalsavo.link.enums.smartbase.SbZone;
import com.zalsavo.link.model.Version;

import java.util.Date;

public class SbWirelessTipper extends SbNordicWirelessUnit {

    private final SbZone zone1;
    private final SbZone zone2;
    private final SbZone zone3;

    /**
     * The byte parameter here is the record's status byte and is passed on to the base as status.
     */
    public SbWirelessTipper(final long id, final Version versionAppl, final byte batteryLevel, final Date timestamp,
                            final SbZone zone1, final SbZone zone2, final SbZone zone3) {
        super(id, SbWirelessDeviceType.TIPPER, versionAppl, batteryLevel, timestamp);
        this.zone1 = zone1;
        this.zone2 = zone2;
        this.zone3 = zone3;
    }

    public SbZone getZone1() {
        return zone1;
    }
    public SbZone getZone2() {
        return zone2;
    }
    public SbZone getZone3() {
        return zone3;
    }

}
