/*
 * Writes one notified GATT characteristic value into a stored Device inside a Realm transaction,
 * with kind choosing both the setter and how the raw bytes are read. DeviceCallback picks kind
 * from the characteristic's position in DBCharacteristic and hands the transaction to the
 * repository.
 */
package com.tellaza.defa.api.bluetooth.controller;

import android.bluetooth.BluetoothGattCharacteristic;

import com.tellaza.defa.model.Device;

import io.realm.Realm;

public final class DevicesController$CharacteristicTransaction implements Realm.Transaction {

    /**
     * Values 0 to 4 select relays active, cable connected, next pickup, ignition and warm-up mode;
     * any other value, including 5, falls through to outside temperature.
     */
    private final int kind;
    private final Device device;
    private final BluetoothGattCharacteristic characteristic;

    public DevicesController$CharacteristicTransaction(Device device, BluetoothGattCharacteristic characteristic, int kind) {
        this.kind = kind;
        this.device = device;
        this.characteristic = characteristic;
    }

    @Override
    public final void execute(Realm realm) {
        float value;
        boolean value5;

        switch (kind) {
            case 4:
                // Reads one unsigned byte at offset 0, so the mode is in the range 0 to 255.
                int value0 = (int) characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0);
                device.setWarmUpMode(value0);
                break;
            case 1:
                int value1 = (int) characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0);

                // Only a byte of exactly 1 counts as connected; 0 and every other value give
                // false.
                boolean value2 = (value1 == 1);
                device.setWarmUpCableConnected(value2);
                break;
            case 2:
                // Reads four bytes in the little-endian order that GATT integer formats use.
                long value3 = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT32, 0);

                device.setWarmUpNextPickupTimestamp(value3);
                break;
            case 3:
                long value11 = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0);
                value5 = (value11 == 1);
                device.setGenericIgnition(value5);
                break;
            case 0:
                value5 = (characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0) == 1);
                device.setWarmUpRelaysActive(value5);
                break;
            default:
                // Reads a signed 16-bit value in hundredths. For example, raw bytes 0x06 0xFF give
                // -250, which is stored as -2.5.
                value = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_SINT16, 0) / 100f;
                device.setOutsideTemperature(value);
        }
    }
}
