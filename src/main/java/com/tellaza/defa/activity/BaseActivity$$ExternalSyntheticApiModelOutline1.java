/*
 * Connects to a device's GATT server through a call that needs API 23, forcing the Bluetooth LE
 * transport.
 */
package com.tellaza.defa.activity;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.content.Context;

/**
 * API 23 outline: opens the GATT connection over Bluetooth LE.
 */
public final class BaseActivity$$ExternalSyntheticApiModelOutline1 {
    public static BluetoothGatt m(BluetoothDevice device, Context context, boolean autoConnect, BluetoothGattCallback callback) {
        // Without TRANSPORT_LE the platform may choose the transport itself for a dual-mode
        // device.
        return device.connectGatt(context, autoConnect, callback, BluetoothDevice.TRANSPORT_LE);
    }
}
