package com.zalsavo.link.enums.smartbase;

/**
 * How a paired Dimplex heater is configured.
 */
public enum SbDimplexType {
    DIGIHEAT(0),
    ORION(1);

    private final int code;

    SbDimplexType(int code) {
        this.code = code;
    }

    /**
     * Returns null for a code that is not listed.
     */
    public static SbDimplexType getType(int code) {
        for (SbDimplexType type : values()) {
            if (type.code == code) {
                return type;
            }
        }
        return null;
    }

    public int getCode() {
        return code;
    }
}
