/*
 * Heating modes, each with the code byte written to the device; a static map from code to mode is
 * filled once when the enum class loads.
 */
package com.tellaza.defa.futura2.model;

import java.util.HashMap;

public enum HeatingSetting {
    OFF(0x00),
    ON(0x01),
    TIMER(0x02),
    ON_UNTIL_IGNITION(0x03);

    public static final HashMap lookup = new HashMap();

    static {
        HeatingSetting[] settings = values();

        for (HeatingSetting setting : settings) {
            lookup.put(setting.code, setting);
        }

    }

    public final int code;

    HeatingSetting(int code) {
        this.code = code;
    }
}
