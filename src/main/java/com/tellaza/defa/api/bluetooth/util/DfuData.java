package com.tellaza.defa.api.bluetooth.util;

/**
 * Encapsulation of several different DFU events.
 */
public final class DfuData {
    /**
     * Unset fields keep their defaults: null for the address and 0 for the numbers.
     */
    public String macAddress;
    public int progress;
    public int command;
}
