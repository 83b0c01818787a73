/*
 * Holds a motion unit's sensitivity, battery code and motion flag as decoded by
 * SbNordicWirelessUnit.deserializeList, with the device type fixed to MOTION.
 */
package com.zalsavo.link.model.switchy.sbnordic;

import com.zalsavo.link.enums.smartbase.SbBatteryLevel;
import com.zalsavo.link.enums.smartbase.SbWirelessDeviceType;
import com.zalsavo.link.model.Version;

import java.util.Date;

public class SbWirelessMotionSensor extends SbNordicWirelessUnit {

    /**
     * These fields are package-private and not final; sensitivity arrives as the whole param1
     * byte, in the range 0..255.
     */
    int sensitivity;
    SbBatteryLevel batteryLevel;
    boolean motionDetected;

    public SbWirelessMotionSensor(final long id, final Version fwVersion, final byte status, final Date timestamp,
                                  int sensitivity, SbBatteryLevel batteryLevel, boolean motionDetected) {
        super(id, SbWirelessDeviceType.MOTION, fwVersion, status, timestamp);
        this.sensitivity = sensitivity;
        this.batteryLevel = batteryLevel;
        this.motionDetected = motionDetected;
    }

    public SbBatteryLevel getBatteryLevel() {
        return batteryLevel;
    }

    public int getSensitivity() {
        return sensitivity;
    }

    public boolean isMotionDetected() {
        return motionDetected;
    }

    /**
     * Updates only the in-memory value, and equals ignores it because identity rests on id.
     */
    public void setSensitivity(int sensitivity) {
        this.sensitivity = sensitivity;
    }
}
