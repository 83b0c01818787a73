/*
 * Maps six zones to endpoint ids 0x10 to 0x15 and back, looking them up by endpoint id, by zone
 * number or by a name suffix.
 */
package com.zalsavo.link.enums;

import java.util.HashMap;

public enum SwitchyZone {
    ZONE_1(0x10),
    ZONE_2(0x11),
    ZONE_3(0x12),
    ZONE_4(0x13),
    ZONE_5(0x14),
    ZONE_6(0x15);

    private final int endpointId;

    private static final HashMap<Integer, SwitchyZone> lookup = new HashMap<>();

    static {
        for (SwitchyZone z : SwitchyZone.values()) {
            // Every declared id is non-negative, so this check admits all six zones.
            if (z.endpointId >= 0)
                lookup.put(z.getEndpointId(), z);
        }
    }

    SwitchyZone(int endpointId) {
        this.endpointId = endpointId;
    }

    public static SwitchyZone getByEndpointId(int endpointId) {
        return lookup.get(endpointId);
    }

    public static SwitchyZone getByName(String name) {
        // Takes the text after ZONE_, so "3" gives ZONE_3. An unknown suffix makes valueOf throw
        // IllegalArgumentException.
        return SwitchyZone.valueOf("ZONE_" + name);
    }

    public static SwitchyZone getByZoneNumber(int zoneNumber) {
        // Adds 0x10 before the lookup, so 0 gives ZONE_1 and 5 gives ZONE_6; numbers outside 0 to
        // 5 return null.
        return lookup.get(getEndpointIdFromZoneNumber(zoneNumber));
    }

    public int getEndpointId() {
        return endpointId;
    }

    public int getZoneNumber() {
        // Inverse of getEndpointIdFromZoneNumber, so it runs 0 to 5: ZONE_1 returns 0 and ZONE_6
        // returns 5.
        return endpointId - 0x10;
    }

    private static int getEndpointIdFromZoneNumber(int zoneNumber) {
        return zoneNumber + 0x10;
    }
}
