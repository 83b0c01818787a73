/*
 * Holds one step of the device workflows, picked by kind, over a shared RxBluetoothDevice; it can
 * act as an RxJava Function, a Consumer or a Realm transaction. As a Consumer it starts service
 * discovery, bonding or removal, usually from a doOnSubscribe hook. As a Function it maps each
 * upstream item to the next observable: firmware-update writes, notification setup, service
 * discovery after bonding, or a characteristic read for kinds the switch does not list. As a
 * transaction it copies values already cached on the device into the stored Device record.
 */
package com.tellaza.defa.api.bluetooth.core;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.tellaza.defa.utility.DifferentialMotionFlingController$$ExternalSyntheticLambda0;

import com.tellaza.defa.api.bluetooth.util.BluetoothException;
import com.tellaza.defa.api.bluetooth.util.BondData;
import com.tellaza.defa.api.bluetooth.util.DBCharacteristic;
import com.tellaza.defa.api.bluetooth.util.GattOperation;
import com.tellaza.defa.bugshaker.Journal;
import com.tellaza.defa.model.Device;
import com.tellaza.defa.utility.SystemUtils$$ExternalSyntheticLambda0;

import io.reactivex.BackpressureStrategy;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.realm.Realm;

import java.util.List;
import java.util.UUID;

public class DeviceStep implements Function, Consumer, Realm.Transaction {

    final RxBluetoothDevice device;

    // selects the step performed by accept and apply
    private int kind = 0;

    public DeviceStep(RxBluetoothDevice device, int kind) {
        this.kind = kind;
        this.device = device;
    }

    @Override
    public void accept(Object o) throws Exception {
        // Kind 0 discovers services and kind 6 removes the device. Every other kind asks to bond,
        // including 11 from DeviceCallable, because default matches wherever it sits in the
        // switch.
        switch (kind) {
        case 0:
            device.gatt.discoverServices();
            break;
        default:
            device.device.createBond();
            break;
        case 6:
            device.remove();
            break;
        }
    }

    @Override
    public Object apply(Object object) {
        DBCharacteristic alwaysOnCharastic;
        BackpressureStrategy s = BackpressureStrategy.BUFFER;
        
        switch (kind) {
        case 1:
            byte[] chunk = (byte[]) object;
            Journal.log("Tell the device to enter receive state.");
            // The upstream chunk is ignored. Only the fixed control-point command is written, and
            // the write emits once the device acknowledges it.
            return device.write(DBCharacteristic.DFUControlPoint, new byte[]{0x03}, BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
        case 2:
            byte[] chunk1 = (byte[]) object;
            // Packets are written without response. The result becomes a buffered Flowable, so the
            // concatMap in RxDeviceAction can send them one after another.
            return device.write(DBCharacteristic.DFUPacket, chunk1, BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE).toFlowable(s);
        case 3:
            List onNotificationComplete = (List) object;
            DBCharacteristic dfuOnNotificationComplete = DBCharacteristic.DFUControlPoint;
            boolean enable = true;
            // Subscribes to descriptor writes before GattAction kind 1 writes the control point's
            // client configuration descriptor. It keeps only the first reply, and
            // NotificationToggle turns GATT_FAILURE into an error or logs the result.
            return device.onDescriptorWrite.doOnSubscribe(new GattAction(device, dfuOnNotificationComplete, enable, 1)).take(1).doOnNext(new NotificationToggle(enable, dfuOnNotificationComplete));
        case 4:
            GattOperation payload = (GattOperation) object;
            Journal.log("Send start DFU request.");
            return device.write(DBCharacteristic.DFUControlPoint, new byte[]{0x01, 0x04}, BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
        case 5:
            byte[] update = (byte[]) object;
            // The input is ignored; the result is the device's live notification stream.
            return device.onCharacteristicChanged.toFlowable(s);
        case 7:
            BondData state = (BondData) object;
            // After bonding, subscribing triggers service discovery through DeviceStep kind 0, so
            // the discovery event cannot arrive before the listener exists. Kind 9 builds the same
            // chain.
            return device.onServicesDiscovered.doOnSubscribe(new DeviceStep(device, 0)).doOnNext(new DifferentialMotionFlingController$$ExternalSyntheticLambda0(29));
        case 8:
            List onBondingComplete = (List) object;
            // The buffered notification results are dropped, and the device itself passes on to
            // the next step.
            return device;
        case 9:
            BondData state2 = (BondData) object;
            return device.onServicesDiscovered.doOnSubscribe(new DeviceStep(device, 0)).doOnNext(new DifferentialMotionFlingController$$ExternalSyntheticLambda0(29));
        case 12:
            UUID uuid = (UUID) object;
            DBCharacteristic dbc = DBCharacteristic.lookup(uuid);
            BluetoothGattCharacteristic mBleGattCharacteristic = device.getCharacteristic(uuid);
            // Sends back the value currently cached on the characteristic, so callers such as
            // setClock must set that value first. The UUID must already be cached, or
            // getCharacteristic returns null.
            return device.write(dbc, mBleGattCharacteristic.getValue(), BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
        }
        // Every kind not matched above reads the characteristic for the incoming UUID; one example
        // is 13 from readAttributes.
        UUID uuid = (UUID) object;
        alwaysOnCharastic = DBCharacteristic.lookup(uuid);
        // The filter drops read replies for other characteristics and take(1) ends after the first
        // match. Only GATT_FAILURE becomes an error. The emitted value is the characteristic,
        // which the read callback has already cached.
        return device.onCharacteristicRead.doOnSubscribe(new SystemUtils$$ExternalSyntheticLambda0(device, 6, alwaysOnCharastic)).filter(gattOperation -> {
            return ((GattOperation) gattOperation).characteristic.getUuid().equals(alwaysOnCharastic.uuid);
        }).take(1).doOnNext(gattOperation -> {
            if (((GattOperation) gattOperation).status == BluetoothGatt.GATT_FAILURE) {
                throw new BluetoothException(BluetoothGatt.GATT_FAILURE);
            }
        }).map(gattOperation -> ((GattOperation) gattOperation).characteristic);
    }

    @Override
    public void execute(Realm realm) {
        // Records are keyed by the device's MAC address; when no record exists, nothing is
        // written.
        Device fd = (Device) realm.where(Device.class).equalTo("id", device.device.getAddress()).findFirst();
        if (fd != null) {
            fd.setOffline(false);
            // Every value here comes from the characteristic cache, so each of these
            // characteristics must have been read or discovered first, or getCharacteristic
            // returns null.
            int apiVersion = device.getIntValue(DBCharacteristic.FirmwareApiVersion.uuid, BluetoothGattCharacteristic.FORMAT_UINT8);
            fd.setAlias(device.getStringValue(DBCharacteristic.FirmwareAlias.uuid));
            // An API version below 14 both flags an upgrade and sets notifications to 1. For
            // example, 13 gives true and 1, while 14 gives false and 0.
            fd.setUpgradeAvailable(apiVersion < 14);
            fd.setApiVersion(apiVersion);
            fd.setBuildNumber(device.getIntValue(DBCharacteristic.FirmwareBuildNumber.uuid, BluetoothGattCharacteristic.FORMAT_SINT16));
            int hwVer = device.getIntValue(DBCharacteristic.FirmwareHwVersion.uuid, BluetoothGattCharacteristic.FORMAT_UINT8);
            fd.setHardwareVersion(hwVer);
            fd.setNotifications(apiVersion < 14 ? 1 : 0);
            
            int warmUpMode = device.getIntValue(DBCharacteristic.WarmUpMode.uuid, BluetoothGattCharacteristic.FORMAT_UINT8);
            fd.setWarmUpMode(warmUpMode);
            int outDoorTemp = device.getIntValue(DBCharacteristic.WarmUpTemperature.uuid, BluetoothGattCharacteristic.FORMAT_SINT16);
            // The raw value is in hundredths, so -250 read as SINT16 becomes -2.5.
            fd.setOutsideTemperature((float) outDoorTemp / 100.0f);
            fd.setWarmUpNextPickupTimestamp(device.getIntValue(DBCharacteristic.WarmUpNextPickupStamp.uuid, BluetoothGattCharacteristic.FORMAT_UINT32));
            fd.setWarmUpRelaysActive(device.getIntValue(DBCharacteristic.WarmUpRelaysActive.uuid, BluetoothGattCharacteristic.FORMAT_UINT8) == 1);
            fd.setWarmUpCableConnected(device.getIntValue(DBCharacteristic.WarmUpCable.uuid, BluetoothGattCharacteristic.FORMAT_UINT8) == 1);
            fd.setWeeklyProgram1(device.getStringValue(DBCharacteristic.WarmUpWeeklyProgram1.uuid));
            fd.setWeeklyProgram2(device.getStringValue(DBCharacteristic.WarmUpWeeklyProgram2.uuid));
            // Also in hundredths: a raw 1250 gives 12.5.
            float batteryVoltage = (float) device.getIntValue(DBCharacteristic.GenericBatteryVoltage.uuid, BluetoothGattCharacteristic.FORMAT_UINT16) / 100.0f;
            fd.setBatteryVoltage(batteryVoltage);
            fd.setGenericIgnition(device.getIntValue(DBCharacteristic.GenericIgnition.uuid, BluetoothGattCharacteristic.FORMAT_UINT8) == 1);
        }
    }

}
