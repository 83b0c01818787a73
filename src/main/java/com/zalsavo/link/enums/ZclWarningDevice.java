/*
 * Maps the two warning device endpoints, 0x03 and 0x04, to constants and back through a static
 * table.
 */
package com.zalsavo.link.enums;

import java.util.HashMap;

public enum ZclWarningDevice {
    GPAI(0x03),
    IAS_ZONE_1(0x04);

    private final int endpointId;

    private static final HashMap<Integer, ZclWarningDevice> lookup = new HashMap<>();

    static {
        for (ZclWarningDevice z : ZclWarningDevice.values()) {
            lookup.put(z.getEndpoint(), z);
        }
    }

    ZclWarningDevice(int endpointId) {
        this.endpointId = endpointId;
    }

    /**
     * The argument is an endpoint id, looked up in the table; 3 gives GPAI, 4 gives IAS_ZONE_1,
     * and any other value returns null.
     */
    public static ZclWarningDevice getByCode(int endpointId) {
        return lookup.get(endpointId);
    }

    public int getEndpoint() {
        return endpointId;
    }
}
