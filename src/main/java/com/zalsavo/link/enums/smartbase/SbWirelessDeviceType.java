package com.zalsavo.link.enums.smartbase;

/**
 * Type byte of a wireless unit in the SmartBase lists.
 */
public enum SbWirelessDeviceType {
    UNDEFINED(0),
    MOTION(1),
    CONTACT(2),
    SMOKE(3),
    TIPPER(4),
    DIMPLEX(5),
    TEMPERATURE(6),
    SOCKET(7),
    NOBO(8);

    private final int code;

    SbWirelessDeviceType(int code) {
        this.code = code;
    }

    /**
     * Codes that are not listed give UNDEFINED.
     */
    public static SbWirelessDeviceType getType(int code) {
        for (SbWirelessDeviceType type : values()) {
            if (type.code == code) {
                return type;
            }
        }
        return UNDEFINED;
    }
}
