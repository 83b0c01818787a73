/*
 * Wraps the Bluetooth controllers as RxJava streams keyed by device id. Each per-device call looks
 * up the RxBluetoothDevice in devicesController.devices. When no device is registered under that
 * id, the call returns a stream that fails with BluetoothException(1) instead of throwing. The
 * adapter-state, attribute and write streams are subscribed on Schedulers.single(), so their
 * subscription work runs in order on one shared thread.
 */
package com.tellaza.defa.api.bluetooth;

import com.tellaza.defa.utility.DifferentialMotionFlingController$$ExternalSyntheticLambda0;
import com.tellaza.defa.utility.InputConnectionCompat$$ExternalSyntheticLambda0;

import com.tellaza.defa.api.bluetooth.controller.DeviceFirmwareUpgradeController;
import com.tellaza.defa.api.bluetooth.controller.DevicesController;
import com.tellaza.defa.api.bluetooth.controller.ScannerController;
import com.tellaza.defa.api.bluetooth.core.RxBluetoothDevice;
import com.tellaza.defa.api.bluetooth.util.BluetoothException;
import com.tellaza.defa.api.bluetooth.util.DBCharacteristic;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public final class BluetoothApi {
    // Members
    public ScannerController scannerController;
    public DevicesController devicesController;
    public DeviceFirmwareUpgradeController dfuController;

    public final Observable<Integer> monitorAdapterState() {
        return this.scannerController.receiver
                .onAdapterStateChange
                .subscribeOn(Schedulers.single());
    }

    /**
     * The change events are mapped and then filtered using uuids. For an unknown device only the
     * filter wraps the error stream, and the error reaches the subscriber unchanged.
     */
    public final Observable monitorAttributes(final String deviceID,
                                              List uuids) {
        RxBluetoothDevice rxBluetoothDevice = (RxBluetoothDevice) this.devicesController.devices
                .get(deviceID);
        Observable observable = rxBluetoothDevice == null
                ? Observable.error(new BluetoothException(1))
                : rxBluetoothDevice.onCharacteristicChanged
                .map(new DifferentialMotionFlingController$$ExternalSyntheticLambda0(18));

        return observable.filter(new InputConnectionCompat$$ExternalSyntheticLambda0(uuids, 2))
                .subscribeOn(Schedulers.single());
    }

    public final Observable<Integer> monitorDeviceConnection(final String deviceID) {
        RxBluetoothDevice rxBluetoothDevice = (RxBluetoothDevice) this.devicesController.devices
                .get(deviceID);
        // Unlike the other calls, this stream is not moved to Schedulers.single().
        return rxBluetoothDevice == null
                ? Observable.error(new BluetoothException(1))
                : rxBluetoothDevice.onConnectionStateChange
                .map(new DifferentialMotionFlingController$$ExternalSyntheticLambda0(17));
    }

    public final Observable write(final String deviceID, final DBCharacteristic characteristic,
                                  final byte[] writeArray) {
        RxBluetoothDevice rxBluetoothDevice = (RxBluetoothDevice) this.devicesController.devices
                .get(deviceID);
        // The final argument 2 is passed to RxBluetoothDevice.write as given.
        return rxBluetoothDevice == null
                ? Observable.error(new BluetoothException(1))
                : rxBluetoothDevice.write(characteristic, writeArray, 2)
                .subscribeOn(Schedulers.single());
    }
}
