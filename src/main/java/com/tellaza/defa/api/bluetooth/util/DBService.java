/*
 * Lists the GATT services by UUID. Each service's UUID ends with the same groups as its
 * characteristics in DBCharacteristic, such as WarmUp and WarmUpMode.
 */
package com.tellaza.defa.api.bluetooth.util;

import java.util.UUID;

/**
 * Defines GATT services.
 */
public enum DBService {
    Generic(UUID.fromString("CABBFFFF-FC02-12E0-8471-A42802089DC4")),
    WarmUp(UUID.fromString("CABBFFFF-FC00-10E0-8471-A42802089DC4")),
    Timeset(UUID.fromString("CABBFFFF-FC13-01E0-8471-A42802089DC4")),

    DFU(UUID.fromString("00001530-1212-EFDE-1523-785FEABCD123")),
    Firmware(UUID.fromString("CABBFFFF-FC11-01E0-8471-A42802089DC4"));

    public final UUID uuid;

    DBService(UUID uuid) {
        this.uuid = uuid;
    }
}
