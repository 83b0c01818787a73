/*
 * Serves two purposes for one stored device id. As a Function it builds a new Device model from
 * the values read through the device's getIntValue and getStringValue, first registering and
 * monitoring the device if the controller's devices map does not have its address yet. As a Realm
 * transaction it deletes the stored Device with that id and then re-evaluates the service's
 * foreground state. DeviceTask runs the delete path asynchronously.
 */
package com.tellaza.defa.api.bluetooth.controller;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.tellaza.defa.api.bluetooth.core.RxBluetoothDevice;
import com.tellaza.defa.api.bluetooth.util.DBCharacteristic;
import com.tellaza.defa.model.Device;

import io.reactivex.functions.Function;
import io.realm.Realm;

import java.util.HashMap;

public final class DevicesController$DeviceMapper implements Function, Realm.Transaction {

    private final DevicesController controller;

    private final String deviceId;

    public DevicesController$DeviceMapper(DevicesController controller, String deviceId) {
        this.controller = controller;
        this.deviceId = deviceId;
    }

    @Override
    public Object apply(Object object) {
        return apply((RxBluetoothDevice) object);
    }

    final Device apply(RxBluetoothDevice device) {
        HashMap devices = controller.devices;
        // Only an unknown address is added and monitored. Together with the guards in the monitor
        // methods, this keeps repeated mapping from creating duplicate subscriptions.
        RxBluetoothDevice rxBluetoothDevice = (RxBluetoothDevice) devices.get(device.device.getAddress());

        if (rxBluetoothDevice == null) {
            devices.put(device.device.getAddress(), device);
            controller.monitorDeviceConnection(device);
            controller.monitorDevice(device);
            controller.checkForeground();
        }

        // device.gatt must be non-null here.
        device.gatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_BALANCED);

        int apiVersion = device.getIntValue(DBCharacteristic.FirmwareApiVersion.uuid, BluetoothGattCharacteristic.FORMAT_UINT8);
        String address = device.device.getAddress();
        // An API version below 14 counts as Futura1. For example, 13 gives true and 14 gives
        // false.
        boolean isFutura1 = apiVersion < 14;
        String alias = device.getStringValue(DBCharacteristic.FirmwareAlias.uuid);
        int buildNumber = device.getIntValue(DBCharacteristic.FirmwareBuildNumber.uuid, BluetoothGattCharacteristic.FORMAT_SINT16);
        int hwVersion = device.getIntValue(DBCharacteristic.FirmwareHwVersion.uuid, BluetoothGattCharacteristic.FORMAT_UINT8);
        int warmUpMode = device.getIntValue(DBCharacteristic.WarmUpMode.uuid, BluetoothGattCharacteristic.FORMAT_UINT8);
        boolean relaysActive = device.getIntValue(DBCharacteristic.WarmUpRelaysActive.uuid, BluetoothGattCharacteristic.FORMAT_UINT8) == 1;
        boolean cableConnected = device.getIntValue(DBCharacteristic.WarmUpCable.uuid, BluetoothGattCharacteristic.FORMAT_UINT8) == 1;
        boolean relaysActiveFlag = device.getIntValue(DBCharacteristic.WarmUpRelaysActive.uuid, BluetoothGattCharacteristic.FORMAT_UINT8) == 1;
        // The unsigned 32-bit value is read into an int through getIntValue before it is widened
        // to long.
        long nextPickupTimestamp = device.getIntValue(DBCharacteristic.WarmUpNextPickupStamp.uuid, BluetoothGattCharacteristic.FORMAT_UINT32);
        String weeklyProgram1 = device.getStringValue(DBCharacteristic.WarmUpWeeklyProgram1.uuid);
        String weeklyProgram2 = device.getStringValue(DBCharacteristic.WarmUpWeeklyProgram2.uuid);
        // The voltage is an unsigned value in hundredths. For example, raw 1250 gives 12.5, and
        // temperature is read the same way but signed.
        float batteryVoltage = device.getIntValue(DBCharacteristic.GenericBatteryVoltage.uuid, BluetoothGattCharacteristic.FORMAT_UINT16) / 100.0F;
        float temperature = device.getIntValue(DBCharacteristic.WarmUpTemperature.uuid, BluetoothGattCharacteristic.FORMAT_SINT16) / 100.0F;
        boolean ignition = device.getIntValue(DBCharacteristic.GenericIgnition.uuid, BluetoothGattCharacteristic.FORMAT_UINT8) == 1;

        // The arguments are positional, so their order must match the Device constructor.
        // isFutura1 feeds both its own argument and the 1 or 0 value near the end.
        return new Device(address, 110, alias, "BLUETOOTH", deviceId, true, false, hwVersion, buildNumber, apiVersion,
                false, warmUpMode, cableConnected, ignition, relaysActive, temperature, batteryVoltage, relaysActiveFlag,
                nextPickupTimestamp, weeklyProgram1, weeklyProgram2, isFutura1, false, 0, isFutura1 ? 1 : 0, null);
    }

    @Override
    public void execute(Realm realm) {
        Device realmDevice;

        realmDevice = (Device) realm.where(Device.class).equalTo("id", deviceId).findFirst();

        // If no row has this id, nothing is deleted and checkForeground is not called.
        if (realmDevice == null) {
            return;
        }

        realmDevice.deleteFromRealm();
        // checkForeground reads the in-memory devices map, not the database, so this deletion does
        // not change its decision by itself.
        controller.checkForeground();
    }
}
