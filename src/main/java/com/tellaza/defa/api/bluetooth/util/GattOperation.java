package com.tellaza.defa.api.bluetooth.util;

import android.bluetooth.BluetoothGattCharacteristic;

/**
 * Data structure for communicating GATT events to the application.
 */
public final class GattOperation {
    /**
     * Fields the sender leaves unset stay null or 0, so characteristic may be null.
     */
    public String macAddress;
    public int status;
    public int newState;
    public BluetoothGattCharacteristic characteristic;
}
