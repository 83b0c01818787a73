package com.tellaza.defa.api.bluetooth.util;

import android.bluetooth.BluetoothDevice;

/**
 * Encapsulates BLE scan events
 */
public final class ScanData {
    /** Reported scan record in raw form */
    public byte[] scanRecord;

    /** Reported BLE device information */
    public BluetoothDevice device;
}
