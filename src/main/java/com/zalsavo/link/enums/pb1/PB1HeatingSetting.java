/*
 * Heating settings with codes 0 to 2. getByCode resolves a code through a static map filled from
 * values() and returns null for unknown codes such as 3.
 */
package com.zalsavo.link.enums.pb1;

import java.util.HashMap;

public enum PB1HeatingSetting {
    OFF (0),
    ON (1),
    TIMER (2);

    private static final HashMap<Integer, PB1HeatingSetting> lookup = new HashMap<>();

    static {
        for (PB1HeatingSetting value : PB1HeatingSetting.values()) {
            lookup.put(value.getCode(), value);
        }
    }

    private final int code;

    PB1HeatingSetting(int code){
        this.code = code;
    }

    public static PB1HeatingSetting getByCode(int code){
        return lookup.get(code);
    }

    public int getCode() {
        return code;
    }
}
