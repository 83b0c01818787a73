/*
 * Battery levels keyed by integer code. A static map built once from values() lets getByCode
 * return the constant for a code, or null when no constant matches.
 */
package com.zalsavo.link.enums.pb1;

import java.util.HashMap;

public enum PB1BatteryLevel {
    UNKNOWN (0),
    RED (1),
    YELLOW (2),
    GREEN (3);

    private static final HashMap<Integer, PB1BatteryLevel> lookup = new HashMap<>();

    static {
        for (PB1BatteryLevel value : PB1BatteryLevel.values()) {
            lookup.put(value.getCode(), value);
        }
    }

    private final int code;

    PB1BatteryLevel(int code){
        this.code = code;
    }

    public static PB1BatteryLevel getByCode(int code){
        return lookup.get(code);
    }

    public int getCode() {
        return code;
    }
}
