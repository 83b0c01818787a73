package com.zalsavo.link.model.switchy.sbnordic;

import com.zalsavo.link.enums.smartbase.SbWirelessDeviceType;
import com.zalsavo.link.model.Version;

import java.util.Date;

/**
 * Paired unit of a type the base unit does not know; it carries no data beyond the common fields.
 */
public class SbWirelessUndefinedSensor extends SbNordicWirelessUnit {

    public SbWirelessUndefinedSensor(long id, Version versionAppl, byte status, Date timestamp) {
        super(id, SbWirelessDeviceType.UNDEFINED, versionAppl, status, timestamp);
    }
}
