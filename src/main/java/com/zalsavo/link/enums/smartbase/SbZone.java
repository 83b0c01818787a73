package com.zalsavo.link.enums.smartbase;

/**
 * Zone number that a wireless unit is assigned to; 0 is no zone.
 */
public enum SbZone {
    ZONE_UNDEFINED(0),
    ZONE_1(1),
    ZONE_2(2),
    ZONE_3(3),
    ZONE_4(4),
    ZONE_5(5),
    ZONE_6(6);

    private final int code;

    SbZone(int code) {
        this.code = code;
    }

    /**
     * @throws IllegalArgumentException for a number outside 0..6
     */
    public static SbZone getZone(int code) {
        for (SbZone zone : values()) {
            if (zone.code == code) {
                return zone;
            }
        }
        throw new IllegalArgumentException("No zone " + code);
    }

    public int getCode() {
        return code;
    }
}
