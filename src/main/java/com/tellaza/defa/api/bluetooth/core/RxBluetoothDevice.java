/*
 * Wraps one BluetoothDevice and its GATT connection, publishing every GattCallback event as a
 * GattOperation on a matching PublishSubject and caching characteristics by UUID. Operations such
 * as connect and write subscribe to the relevant subject first and issue the GATT request from a
 * doOnSubscribe hook, so the reply cannot be missed; they then narrow the stream with filter and
 * take(1). Service discovery, reads and notifications fill the cache, and getIntValue,
 * getStringValue, write and setClock need entries to be present. connect's hook sets the gatt
 * handle and remove clears it.
 */
package com.tellaza.defa.api.bluetooth.core;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import com.tellaza.defa.utility.DifferentialMotionFlingController$$ExternalSyntheticLambda0;

import com.tellaza.defa.api.bluetooth.util.BluetoothException;
import com.tellaza.defa.api.bluetooth.util.DBCharacteristic;
import com.tellaza.defa.api.bluetooth.util.GattOperation;
import com.tellaza.defa.bugshaker.Journal;
import com.tellaza.defa.utility.TimeClusterSettings;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;

import com.tellaza.defa.utility.ResultKt;
import kotlin.io.CloseableKt;

/**
 * <p>This class represents a remote Bluetooth device. It advertises a series of {@link android.bluetooth.BluetoothGattCallback}
 * events as {@code Observables}, which conform to the ReactiveX specification.
 */
public final class RxBluetoothDevice {
    /**
     * Shared cache of the latest characteristic objects, keyed by UUID. Getters and writes look
     * characteristics up here rather than on the GATT services.
     */
    public final HashMap<UUID, BluetoothGattCharacteristic> characteristics = new HashMap<>();
    public final PublishSubject<Boolean> onRemoved = PublishSubject.create();
    /**
     * Subjects do not replay, so an event published before someone subscribes is lost to that
     * subscriber. This is why requests are started from doOnSubscribe.
     */
    public final PublishSubject<GattOperation> onConnectionStateChange = PublishSubject.create();
    public final PublishSubject<GattOperation> onServicesDiscovered = PublishSubject.create();
    public final PublishSubject<GattOperation> onCharacteristicRead = PublishSubject.create();
    public final PublishSubject<GattOperation> onCharacteristicWrite = PublishSubject.create();
    public final PublishSubject<GattOperation> onCharacteristicChanged = PublishSubject.create();
    public final PublishSubject<GattOperation> onDescriptorRead = PublishSubject.create();
    public final PublishSubject<GattOperation> onDescriptorWrite = PublishSubject.create();
    public BluetoothGatt gatt;
    public final BluetoothDevice device;
    public Boolean blockAlarms = false;
    /**
     * Not final because RxDeviceAction emits a failure here and then swaps in a new subject, so
     * subscribers to the old subject receive no later failures.
     */
    public PublishSubject<BluetoothException> onCharacteristicWriteFailed = PublishSubject.create();
    public final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(gatt, characteristic);
            // A notification refreshes the cache before it is published, so anyone reading the
            // cache in response sees the new value.
            characteristics.put(characteristic.getUuid(), characteristic);
            GattOperation operation = new GattOperation();
            operation.macAddress = gatt.getDevice().getAddress();
            operation.status = BluetoothGatt.GATT_SUCCESS;
            operation.newState = 0;
            operation.characteristic = characteristic;
            onCharacteristicChanged.onNext(operation);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicRead(gatt, characteristic, status);
            DBCharacteristic dbc = DBCharacteristic.lookup(characteristic.getUuid());
            Journal.log("Did read characteristic " + (dbc != null ? dbc.toString() : characteristic.getUuid().toString()));
            // The cache is updated even when a read fails; the status travels in the operation for
            // subscribers to check.
            characteristics.put(characteristic.getUuid(), characteristic);
            GattOperation operation = new GattOperation();
            operation.macAddress = gatt.getDevice().getAddress();
            operation.status = status;
            operation.newState = 0;
            operation.characteristic = characteristic;
            onCharacteristicRead.onNext(operation);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);
            DBCharacteristic dbc = DBCharacteristic.lookup(characteristic.getUuid());
            // Unknown UUIDs and firmware packets are not logged, so a firmware upload does not
            // write one log line per chunk.
            if (dbc != null && !dbc.equals(DBCharacteristic.DFUPacket)) {
                Journal.log("Did write characteristic " + (dbc != null ? dbc.toString() : characteristic.getUuid().toString()));
            }
            GattOperation operation = new GattOperation();
            operation.macAddress = gatt.getDevice().getAddress();
            operation.status = status;
            operation.newState = 0;
            operation.characteristic = characteristic;
            // Writes do not touch the cache; subscribers match the reply by the characteristic's
            // UUID.
            onCharacteristicWrite.onNext(operation);
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            super.onConnectionStateChange(gatt, status, newState);
            Journal.log("Connection state changed " + newState + " " + device.getAddress());
            GattOperation operation = new GattOperation();
            operation.macAddress = gatt.getDevice().getAddress();
            operation.status = status;
            // This is the only callback that sets newState to the profile state; connect maps it
            // to a boolean.
            operation.newState = newState;
            operation.characteristic = null;
            onConnectionStateChange.onNext(operation);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            super.onServicesDiscovered(gatt, status);
            Journal.log("Did discover services for " + device.getAddress());
            // Only a successful discovery fills the cache, but a failed one is still published
            // with its status. Unlike the other events, this one has a null macAddress.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                for (BluetoothGattService service : gatt.getServices()) {
                    for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                        characteristics.put(characteristic.getUuid(), characteristic);
                    }
                }
            }
            GattOperation operation = new GattOperation();
            operation.macAddress = null;
            operation.status = status;
            operation.newState = 0;
            operation.characteristic = null;
            onServicesDiscovered.onNext(operation);
        }

        @Override
        public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorRead(gatt, descriptor, status);
            GattOperation operation = new GattOperation();
            operation.macAddress = gatt.getDevice().getAddress();
            operation.status = status;
            operation.newState = 0;
            operation.characteristic = null;
            onDescriptorRead.onNext(operation);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorWrite(gatt, descriptor, status);
            GattOperation operation = new GattOperation();
            operation.macAddress = gatt.getDevice().getAddress();
            operation.status = status;
            operation.newState = 0;
            // The descriptor is not included, so subscribers can tell replies apart only by order.
            // NotificationToggle relies on take(1) picking up the first reply after its own write.
            operation.characteristic = null;
            onDescriptorWrite.onNext(operation);
        }
    };

    public RxBluetoothDevice(BluetoothDevice device) {
        this.device = device;
    }

    /**
     * concatMap reads one UUID at a time, and each read ends after its reply. buffer then gathers
     * all results into one list, so three UUIDs give a single list of three characteristics. The
     * list must not be empty, because buffer rejects a count of 0.
     */
    public Observable readAttributes(List<UUID> uuids) {
        return Observable.fromIterable(uuids).concatMap(new DeviceStep(this, 13)).buffer(uuids.size());
    }

    /**
     * Same pattern as readAttributes: one descriptor write per UUID, in order, and one list
     * holding all replies.
     */
    public Observable enableNotifications(List<UUID> uuids, boolean enable) {
        return Observable.fromIterable(uuids)
                .concatMap(new NotificationToggle(this, enable))
                .buffer(uuids.size());
    }

    public void setClock() {
        Journal.log("Will synchronize clock.");
        long time = Calendar.getInstance().getTimeInMillis();
        int year = Calendar.getInstance(TimeZone.getDefault()).get(Calendar.YEAR);
        // DST rules are looked up for the current year. The offsets below come from this year's
        // entry even when the DST window uses the previous or next year.
        TimeClusterSettings tzdb = ResultKt.getDstTransitionForYear(year);
        Date dstStart = (Date) tzdb.dstStart;
        Date dstStop;
        // Picks the DST boundaries around now. Before this year's start, the last stop is the
        // previous year's end. After this year's end, the next start is next year's start. Between
        // the two, both boundaries come from this year.
        if (time < dstStart.getTime()) {
            dstStop = (Date) ResultKt.getDstTransitionForYear(year - 1).dstEnd;
        } else {
            dstStop = (Date) tzdb.dstEnd;
            if (time >= dstStop.getTime()) {
                dstStart = (Date) ResultKt.getDstTransitionForYear(year + 1).dstStart;
            }
        }

        Format fmt = DateFormat.getDateTimeInstance();
        Journal.log("DST start: " + fmt.format(dstStart.getTime()));
        Journal.log("DST stop: " + fmt.format(dstStop.getTime()));

        int stdOffset = tzdb.stdOffset;
        Journal.log("Standard offset: " + stdOffset + " min");

        int dstOffset = tzdb.dstOffset;
        Journal.log("DST offset: " + dstOffset + " min");

        // write time and DST settings to the device, integers little-endian
        BluetoothGattCharacteristic utcTimeCharacteristic = getCharacteristic(DBCharacteristic.TimesetUtcTime.uuid);
        // Seconds since the epoch, stored little-endian, keeping only the low 32 bits; for
        // example, 0x01020304 is stored as 04 03 02 01.
        long seconds = System.currentTimeMillis() / 1000L;
        byte[] utcTime = new byte[4];
        utcTime[3] = (byte) (seconds >> 24 & 0xffL);
        utcTime[2] = (byte) (seconds >> 16 & 0xffL);
        utcTime[1] = (byte) (seconds >> 8 & 0xffL);
        utcTime[0] = (byte) (seconds & 0xffL);
        // setValue only changes the cached characteristic. The value reaches the device when it is
        // written later, for example by DeviceStep kind 12, which writes back the cached value.
        utcTimeCharacteristic.setValue(utcTime);
        // Offsets are minutes in two little-endian bytes, with two's complement for negative
        // values: 60 gives 3C 00 and -300 gives D4 FE.
        byte[] stdOffsetValue = new byte[2];
        stdOffsetValue[1] = (byte) (stdOffset >> 8 & 0xff);
        stdOffsetValue[0] = (byte) (stdOffset & 0xff);
        getCharacteristic(DBCharacteristic.TimesetZoneStdOffset.uuid).setValue(stdOffsetValue);
        byte[] dstOffsetValue = new byte[2];
        dstOffsetValue[1] = (byte) (dstOffset >> 8 & 0xff);
        dstOffsetValue[0] = (byte) (dstOffset & 0xff);
        getCharacteristic(DBCharacteristic.TimesetZoneDstOffset.uuid).setValue(dstOffsetValue);
        // The pattern gives minute, hour, day and month without padding, followed by two literal
        // asterisks, in the default time zone. For example, 02:00 on 26 March gives "0 2 26 3 *
        // *".
        SimpleDateFormat sdf = new SimpleDateFormat("m H d M * *");
        getCharacteristic(DBCharacteristic.TimesetDstStart.uuid).setValue(ResultKt.stringToByteArray(sdf.format(dstStart)));
        getCharacteristic(DBCharacteristic.TimesetDstEnd.uuid).setValue(ResultKt.stringToByteArray(sdf.format(dstStop)));
    }

    /**
     * Subscribes to onCharacteristicWrite first; only then does RxDeviceAction kind 0 set the
     * value and start the write. Replies for other UUIDs are skipped and the first match ends the
     * stream. Only GATT_FAILURE becomes a BluetoothException; other non-success statuses pass
     * through.
     */
    public Observable write(DBCharacteristic dbc, byte[] value, int writeType) {
        return onCharacteristicWrite.doOnSubscribe(new RxDeviceAction(RxBluetoothDevice.this, dbc, writeType, value, 0))
                .filter(gattOperation -> {
                    return gattOperation.characteristic.getUuid().equals(dbc.uuid);
                }).take(1).doOnNext(gattOperation -> {
                    if (gattOperation.status == BluetoothGatt.GATT_FAILURE)
                        throw new BluetoothException(BluetoothGatt.GATT_FAILURE);
                }).map(new DifferentialMotionFlingController$$ExternalSyntheticLambda0(28));
    }

    /**
     * Returns a cached GATT characteristic for a given ID. This is typically used to read
     * or write values to characteristics.
     *
     * @param id The UUID of the characteristic.
     * @return The device's GATT characteristic.
     */
    public BluetoothGattCharacteristic getCharacteristic(UUID id) {
        // Returns null for any UUID that has not yet been discovered, read or notified.
        return characteristics.get(id);
    }

    /**
     * Returns an integer from a cached GATT characteristic.
     *
     * @param id         The UUID of the characteristic.
     * @param formatType Possible formats are defined by the BluetoothGattCharacteristic class for
     *                   integral values. E.g. BluetoothGattCharacteristic.FORMAT_UINT32
     * @return The value in the desired format.
     */
    public int getIntValue(UUID id, int formatType) {
        // Decodes from offset 0 of the cached value. An uncached UUID makes getCharacteristic
        // return null, and this call then throws a NullPointerException.
        return getCharacteristic(id).getIntValue(formatType, 0);
    }

    /**
     * Returns a string from a cached GATT characteristic.
     *
     * @param id The UUID of the characteristic.
     * @return The value as a String.
     */
    public String getStringValue(UUID id) {
        // Also decodes from offset 0 and likewise needs the UUID to be cached.
        return getCharacteristic(id).getStringValue(0);
    }

    /**
     * Results in an active connection to the BLE device.
     * <p>
     * If a connection already exists, an observable that emits {@code true} is returned.
     * <p>
     * The connection state can be monitored by listening to {@code onConnectionStateChange}.
     *
     * @param context A context that is used to access BluetoothManager.
     * @param auto    If false, the BLE layer is asked to create a connection as soon as the device is in
     *                direct, immediate proximity. If true, a background scan is started, and a
     *                connection is established at a later time.
     * @return An observable which emits whether the device is connected.
     */
    public Observable connect(Context context, boolean auto) {
        // already connected
        if (gatt != null) {
            // A handle alone does not prove a connection. If the manager reports any state other
            // than connected, a fresh connection attempt follows and replaces gatt.
            BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            int connectionState = bluetoothManager.getConnectionState(device, BluetoothGatt.GATT);
            boolean isConnected = connectionState == BluetoothProfile.STATE_CONNECTED;
            if (isConnected) {
                return Observable.just(true);
            }
        }

        // Events with a non-success status are dropped. Each successful change emits true for
        // connected and false otherwise, and the stream does not complete on its own.
        return onConnectionStateChange.doOnSubscribe(new GattAction(this, context, auto, 0))
                .filter(gattOperation -> gattOperation.status == BluetoothGatt.GATT_SUCCESS)
                .map(gattOperation -> gattOperation.newState == BluetoothGatt.STATE_CONNECTED);
    }

    /**
     * Removes the device from the system: the connection is terminated and the bond, if any,
     * is removed.
     * <p>
     * Emits {@code true} on the onRemoved observable.
     */
    public void remove() {
        // Subscribers learn of the removal before the connection and bond are torn down.
        onRemoved.onNext(true);
        if (gatt != null) {
            gatt.disconnect();
        }
        if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
            try {
                // removeBond is not part of the public BluetoothDevice API, so it is looked up by
                // reflection. Any failure is logged and the removal continues.
                Method createBondMethod = BluetoothDevice.class.getMethod("removeBond");
                createBondMethod.invoke(device);
            } catch (NoSuchMethodException e) {
                CloseableKt.e(e);
                Journal.log("Method removeBond does not exist. Skipped unbonding for " + device.getAddress());
            } catch (IllegalAccessException | InvocationTargetException e) {
                CloseableKt.e(e);
                Journal.log("Method removeBond failed. Skipped unbonding for " + device.getAddress());
            }
        }

        if (gatt != null) {
            gatt.close();
        }
        // Clearing the handle makes the next connect open a new connection instead of checking the
        // old one.
        gatt = null;
    }
}
