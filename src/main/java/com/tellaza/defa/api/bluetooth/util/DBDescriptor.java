package com.tellaza.defa.api.bluetooth.util;

import java.util.UUID;

/**
 * Defines GATT descriptors.
 */
public enum DBDescriptor {
    /**
     * The standard client characteristic configuration descriptor, written to turn notifications
     * of its characteristic on or off.
     */
    CharClientConfig(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"));

    public final UUID uuid;

    DBDescriptor(UUID uuid) {
        this.uuid = uuid;
    }
}
