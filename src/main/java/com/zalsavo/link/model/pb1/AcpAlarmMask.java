/*
 * Holds five alarm flags tied to fixed bits of an integer alarm mask. One constructor decodes them
 * from an int, applyToMask writes them back into an int while keeping its other bits, and equals
 * and hashCode compare only these five flags.
 */
package com.zalsavo.link.model.pb1;

public class AcpAlarmMask {

    private boolean fence;
    private boolean gpsDisconnected;
    private boolean lowMainBattery;
    private boolean lowInternalBattery;
    private boolean systemTest;

    public AcpAlarmMask(boolean fence, boolean gpsDisconnected, boolean lowMainBattery,
                        boolean lowInternalBattery, boolean systemTest) {
        this.fence = fence;
        this.gpsDisconnected = gpsDisconnected;
        this.lowMainBattery = lowMainBattery;
        this.lowInternalBattery = lowInternalBattery;
        this.systemTest = systemTest;
    }

    /**
     * Reads bits 0x01, 0x02, 0x08, 0x10 and 0x80 and ignores all others; for example 0x89 sets
     * fence, lowMainBattery and systemTest and leaves the other two false.
     */
    public AcpAlarmMask(int alarmMask) {
        fence = (alarmMask & 0x01) != 0;
        gpsDisconnected = (alarmMask & 0x02) != 0;
        lowMainBattery = (alarmMask & 0x08) != 0;
        lowInternalBattery = (alarmMask & 0x10) != 0;
        systemTest = (alarmMask & 0x80) != 0;
    }

    /**
     * Only the five flag bits are replaced, so 0x04, 0x20, 0x40 and any bits above 0x80 pass
     * through unchanged; for example applyToMask(0x24) with only fence set returns 0x25.
     */
    public int applyToMask(int alarmMask) {
        // Clearing the five bits first (0x9B together) lets a false flag turn off a bit that was
        // set in the input, which ORing alone could not do.
        alarmMask &= ~(0x01 + 0x02 + 0x08 + 0x10 + 0x80);
        alarmMask |= isFence() ? 0x01 : 0x00;
        alarmMask |= isGpsDisconnected() ? 0x02 : 0x00;
        alarmMask |= isLowMainBattery() ? 0x08 : 0x00;
        alarmMask |= isLowInternalBattery() ? 0x10 : 0x00;
        alarmMask |= isSystemTest() ? 0x80 : 0x00;

        return alarmMask;
    }
    @Override
    public boolean equals(Object o) {
        if(!(o instanceof AcpAlarmMask))
            return false;

        AcpAlarmMask otherMask = (AcpAlarmMask)o;
        return otherMask.isFence() == isFence() &&
                otherMask.isGpsDisconnected() == isGpsDisconnected() &&
                otherMask.isLowMainBattery() == isLowMainBattery() &&
                otherMask.isLowInternalBattery() == isLowInternalBattery() &&
                otherMask.isSystemTest() == isSystemTest();
    }

    /**
     * Uses the same five flags that equals compares, so equal masks always hash alike; because the
     * setters change the result, a mask should not be mutated while it is held in a hash-based
     * collection.
     */
    @Override
    public int hashCode() {
        return applyToMask(0);
    }

    public boolean isFence() {
        return fence;
    }

    public boolean isGpsDisconnected() {
        return gpsDisconnected;
    }

    public boolean isLowInternalBattery() {
        return lowInternalBattery;
    }

    public boolean isLowMainBattery() {
        return lowMainBattery;
    }

    public boolean isSystemTest() {
        return systemTest;
    }

    public void setFence(boolean fence) {
        this.fence = fence;
    }

    public void setGpsDisconnected(boolean gpsDisconnected) {
        this.gpsDisconnected = gpsDisconnected;
    }

    public void setLowInternalBattery(boolean lowInternalBattery) {
        this.lowInternalBattery = lowInternalBattery;
    }

    public void setLowMainBattery(boolean lowMainBattery) {
        this.lowMainBattery = lowMainBattery;
    }

    public void setSystemTest(boolean systemTest) {
        this.systemTest = systemTest;
    }

    @Override
    public String toString() {
        return "AcpAlarmMask{" +
                "fence=" + fence +
                ", gpsDisconnected=" + gpsDisconnected +
                ", lowMainBattery=" + lowMainBattery +
                ", lowInternalBattery=" + lowInternalBattery +
                ", systemTest=" + systemTest +
                '}';
    }
}
