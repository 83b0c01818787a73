/*
 * Holds a Nobo unit's zone, two temperatures and a 2-bit mode, built either by deserializeList
 * from packed bytes or, as a placeholder, from an id alone.
 */
package com.zalsavo.link.model.switchy.sbnordic;

import com.zalsavo.link.enums.smartbase.SbWirelessDeviceType;
import com.zalsavo.link.enums.smartbase.SbZone;
import com.zalsavo.link.model.Version;

import java.util.Date;

public class SbWirelessNobo extends SbNordicWirelessUnit {

    /**
     * This field is not final, so setZone can change it; it may be null when parsing rejected the
     * zone id.
     */
    private SbZone zone;
    private final float setbackTemperature;
    private final float comfortTemperature;
    private final int mode;

    public SbWirelessNobo(long id, Version version, byte status, Date timestamp, SbZone zone,
                          float setbackTemperature, float comfortTemperature, int mode) {
		super(id, SbWirelessDeviceType.NOBO, version, status, timestamp);
        this.zone = zone;
        this.setbackTemperature = setbackTemperature;
        this.comfortTemperature = comfortTemperature;
        this.mode = mode;
    }

    public float getComfortTemperature() {
        return comfortTemperature;
    }

    public float getSetbackTemperature() {
        return setbackTemperature;
    }

    public SbZone getZone() {
        return zone;
    }

    public void setZone(SbZone zone) {
        this.zone = zone;
    }

    /**
     * Builds a placeholder with zeroed version, status, temperatures and mode, an undefined zone
     * and the current time; it equals any unit with the same id.
     */
    public SbWirelessNobo(final long id) {
        this(id, new Version(new int[] {0,0}), (byte) 0, new Date(),  SbZone.ZONE_UNDEFINED, 0f, 0f, 0);
    }
}
