/*
 * Decodes one GPS fix from a list of ZCL struct elements read by position. It scales latitude and
 * longitude down by ten million and altitude by ten, and unpacks a 16-bit bitmap into two validity
 * flags, a satellite count and a course. The two validity flags can be changed afterwards, and
 * getInfoElement packs them with the other bitmap fields back into a 16-bit bitmap element; every
 * other value is fixed at construction.
 */
package com.zalsavo.link.model.pb1;

import com.zalsavo.link.enums.ZclAttributeType;
import com.zalsavo.link.model.zigbee.ZclStructElement;
import com.zalsavo.link.util.DateUtil;

import java.util.Date;
import java.util.List;

public class GpsFix {

    protected final double latitude;
    protected final double longitude;
    protected final double altitude;
    protected boolean isFixValid;
    protected boolean isSpeedAndCourseValid;

    protected final int numSatellites;
    protected final int courseOverGround;
    protected final Date timestamp;
    protected final int accuracy;
    protected final int speedOverGround;

    /**
     * The list needs at least seven elements in this order: latitude, longitude, altitude, info
     * bitmap, timestamp, accuracy, speed over ground.
     */
    public GpsFix(List<ZclStructElement> fixStruct) {
        // Dividing by 10,000,000 turns a raw 515000000 into 51.5; longitude below is scaled the
        // same way.
        latitude = (long) fixStruct.get(0).getValue() / 10000000.0;
        longitude = (long) fixStruct.get(1).getValue() / 10000000.0;
        // Raw altitude is in tenths, so 1234 becomes 123.4.
        altitude = (int) fixStruct.get(2).getValue() / 10.0;

        // Bitmap layout: bit 15 is fix valid, bit 14 is speed and course valid, bits 9 to 12 give
        // the satellite count (0 to 15) and bits 0 to 8 give the course (0 to 511); for example
        // 0xC60A gives both flags true, 3 satellites and course 10, and bit 13 is never read.
        int dopAndInfoBitmap = (int) fixStruct.get(3).getValue();
        isFixValid = (dopAndInfoBitmap & 0x8000) != 0;
        isSpeedAndCourseValid = (dopAndInfoBitmap & 0x4000) != 0;
        numSatellites = (dopAndInfoBitmap & 0x1E00) >> 9;
        courseOverGround = dopAndInfoBitmap & 0x01FF;

        // Narrowing to int keeps the low 32 bits, so the all-ones value becomes -1 and matches the
        // int literal 0xFFFFFFFF below, in which case timestamp stays null instead of being
        // converted.
        int timestampInt = (int) (long) fixStruct.get(4).getValue();
        if (timestampInt == 0xFFFFFFFF) {
            timestamp = null;
        } else {
            timestamp = DateUtil.getTimestampFromZbUtcTime(timestampInt);
        }

        accuracy = (int) fixStruct.get(5).getValue();
        speedOverGround = (int) fixStruct.get(6).getValue();
    }

    public int getAccuracy() {
        return accuracy;
    }

    public double getAltitude() {
        return altitude;
    }

    public int getCourseOverGround() {
        return courseOverGround;
    }

    /**
     * Rebuilds the bitmap in the layout the constructor reads, using the current validity flags,
     * so changes made through the setters show up here. Bit 13 is always 0 and the masks keep
     * count and course inside their bit ranges; both flags true, 3 satellites and course 10 give
     * 0xC60A.
     */
    public ZclStructElement getInfoElement() {
        int bitmap16 =
                (isFixValid ? 1 : 0) << 15 |
                        (isSpeedAndCourseValid ? 1 : 0) << 14 |
                        (numSatellites & 0x0F) << 9 |
                        courseOverGround & 0x01FF;
        return new ZclStructElement(ZclAttributeType.ZCL_TYPE_16BITMAP, bitmap16);
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getNumSatellites() {
        return numSatellites;
    }

    public int getSpeedOverGround() {
        return speedOverGround;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    public boolean isFixValid() {
        return isFixValid;
    }

    public boolean isSpeedAndCourseValid() {
        return isSpeedAndCourseValid;
    }

    public void setFixValid(boolean fixValid) {
        isFixValid = fixValid;
    }

    public void setSpeedAndCourseValid(boolean speedAndCourseValid) {
        isSpeedAndCourseValid = speedAndCourseValid;
    }

    @Override
    public String toString() {
        return "GpsFix{" +
                "latitude=" + latitude +
                ", longitude=" + longitude +
                ", altitude=" + altitude +
                ", isFixValid=" + isFixValid +
                ", isSpeedAndCourseValid=" + isSpeedAndCourseValid +
                ", numSatellites=" + numSatellites +
                ", courseOverGround=" + courseOverGround +
                ", timestamp=" + timestamp +
                ", accuracy=" + accuracy +
                ", speedOverGround=" + speedOverGround +
                '}';
    }
}
