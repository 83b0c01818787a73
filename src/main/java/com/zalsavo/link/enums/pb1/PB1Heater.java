/*
 * Heater kinds with codes 1 and 2. getByCode looks a code up in a static map and returns null for
 * 0 or any other unknown code.
 */
package com.zalsavo.link.enums.pb1;

import java.util.HashMap;

public enum PB1Heater {
    INTERIOR (1),
    ENGINE (2);

    private static final HashMap<Integer, PB1Heater> lookup = new HashMap<>();

    static {
        for (PB1Heater value : PB1Heater.values()) {
            lookup.put(value.getCode(), value);
        }
    }

    private final int code;

    PB1Heater(int code){
        this.code = code;
    }

    public static PB1Heater getByCode(int code){
        return lookup.get(code);
    }

    public int getCode() {
        return code;
    }
}
