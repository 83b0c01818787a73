package com.zalsavo.link.enums.smartbase;

/**
 * DigiHeat mode of a Dimplex heater and of the base unit; NO_DIGIHEAT when no DigiHeat device is
 * paired.
 */
public enum SbDigiHeatMode {
    AUTO(0),
    OUT(1),
    STOP(2),
    LOCAL(3),
    NO_DIGIHEAT(0xFF);

    private final int code;

    SbDigiHeatMode(int code) {
        this.code = code;
    }

    /**
     * Codes that are not listed give NO_DIGIHEAT.
     */
    public static SbDigiHeatMode getMode(int code) {
        for (SbDigiHeatMode mode : values()) {
            if (mode.code == code) {
                return mode;
            }
        }
        return NO_DIGIHEAT;
    }

    public int getCode() {
        return code;
    }
}
