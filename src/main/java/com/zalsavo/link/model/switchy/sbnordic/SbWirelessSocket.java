/*
 * Holds a socket unit's zone, taken from the low nibble of param1 by
 * SbNordicWirelessUnit.deserializeList; the constructor fixes the device type to SOCKET and passes
 * the rest to the shared base.
 */
package com.zalsavo.link.model.switchy.sbnordic;

import com.zalsavo.link.enums.smartbase.SbWirelessDeviceType;
import com.zalsavo.link.enums.smartbase.SbZone;
import com.zalsavo.link.model.Version;

import java.util.Date;

public class SbWirelessSocket extends SbNordicWirelessUnit {

    private final SbZone zone;

    public SbWirelessSocket(long id, Version versionAppl, byte status, Date timestamp, SbZone zone) {
        super(id, SbWirelessDeviceType.SOCKET, versionAppl, status, timestamp);
        this.zone = zone;
    }

    public SbZone getZone() {
        return zone;
    }
}
