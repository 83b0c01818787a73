/*
 * Numbers four zone modes 0 to 3 and finds a mode by its number.
 */
package com.zalsavo.link.enums;

public enum SwitchyZoneMode {

    OFF_MODE(0),
    SWITCH_MODE(1),
    THERMOSTAT_MODE(2),
    REGULATOR_MODE(3);

    private final int modeId;

    SwitchyZoneMode(int modeId) {
        this.modeId = modeId;
    }

    public static SwitchyZoneMode getMode(Integer modeId) {
        for (SwitchyZoneMode mode : SwitchyZoneMode.values()) {
            // modeId is unboxed here, so a null argument throws NullPointerException. A number
            // outside 0 to 3 ends the loop and gives null.
            if (modeId == mode.getModeId()) {
                return mode;
            }
        }
        return null;
    }

    public int getModeId() {
        return modeId;
    }
}
