package com.zalsavo.link.enums.smartbase;

/**
 * Battery level that a wireless sensor reports in a nibble of its record.
 */
public enum SbBatteryLevel {
    UNKNOWN(0),
    LOW(1),
    NORMAL(2),
    HIGH(3);

    private final int code;

    SbBatteryLevel(int code) {
        this.code = code;
    }

    /**
     * Codes that are not listed give UNKNOWN.
     */
    public static SbBatteryLevel getSbBatteryLevel(int code) {
        for (SbBatteryLevel level : values()) {
            if (level.code == code) {
                return level;
            }
        }
        return UNKNOWN;
    }
}
