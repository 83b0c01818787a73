package com.tellaza.defa.api.bluetooth.util;

/**
 * Miscellaneous data for BLE devices that hasn't found a better place as of yet.
 */
public final class BondData {
    /** States of the Bond transition of a device. */
    public int bondState;
}
