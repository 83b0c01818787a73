/*
 * Handles events from the controller's reactive streams, with kind selecting the handler. The
 * events are adapter state changes, stored devices loaded at startup, device ids to register, and
 * GATT connection state changes. DevicesController creates each instance with a fixed kind and
 * passes it as a doOnNext or subscribe consumer. The handlers read and change the controller's
 * shared devices map and whiteList, and they start setupDevice either directly or through delayed
 * SetupTask runs.
 */
package com.tellaza.defa.api.bluetooth.controller;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothProfile;

import com.tellaza.defa.utility.DifferentialMotionFlingController$$ExternalSyntheticLambda0;
import com.tellaza.defa.utility.InputConnectionCompat$$ExternalSyntheticLambda0;
import com.tellaza.defa.utility.Processor$$ExternalSyntheticLambda2;

import com.tellaza.defa.api.bluetooth.core.RxBluetoothDevice;
import com.tellaza.defa.api.bluetooth.util.GattOperation;
import com.tellaza.defa.bugshaker.Journal;
import com.tellaza.defa.model.Device;
import com.tellaza.defa.utility.SystemUtils$$ExternalSyntheticLambda0;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public final class DevicesController$ControllerCallback implements Consumer {

    private final DevicesController controller;
    private final int kind;

    public DevicesController$ControllerCallback(DevicesController controller, int kind) {
        this.kind = kind;
        this.controller = controller;
    }

    @Override
    public final void accept(Object object) {
        // onCreate uses kinds 0 and 4 on adapter state, kind 1 on each stored device, and kind 2
        // on device ids. monitorDeviceConnection uses kind 5 in doOnNext and the default branch as
        // its subscriber.
        switch (kind) {
            case 0:
                int output = (Integer) object;
                switch (output) {
                    // Each known device gets its own setup, scheduled 5 seconds later on the
                    // single scheduler. setupDevice returns early if the adapter is still not
                    // enabled by then.
                    case BluetoothAdapter.STATE_ON:
                        for (RxBluetoothDevice device : controller.devices.values()) {
                            Journal.log("Schedule delayed connection setup when adapter is turned on");
                            Schedulers.single().scheduleDirect(new DevicesController$SetupTask(controller, device, 0), 5, TimeUnit.SECONDS);
                        }

                        controller.checkForeground();
                        break;
                    // Addresses are taken off the whiteList so that setupDevice, which skips
                    // whitelisted addresses, can set them up again once the adapter is back on.
                    case BluetoothAdapter.STATE_OFF:
                        for (RxBluetoothDevice device : controller.devices.values()) {
                            controller.whiteList.remove(device.device.getAddress());
                        }

                        controller.checkForeground();
                        break;
                    // Each link is disconnected, then closed, then set to null, so later code sees
                    // no link. The null checks are needed because a device that never connected
                    // has no gatt.
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        for (RxBluetoothDevice device : controller.devices.values()) {
                            BluetoothGatt gatt = device.gatt;
                            if (gatt != null) {
                                gatt.disconnect();
                            }
                            BluetoothGatt gatt1 = device.gatt;
                            if (gatt1 != null) {
                                gatt1.close();
                            }
                            device.gatt = null;
                        }
                }
                break;
            case 1:
                Device device = (Device) object;
                // Runs synchronously inside doOnNext, so it finishes before the same device is
                // mapped to its id downstream.
                controller.repository.executeTransaction(new SystemUtils$$ExternalSyntheticLambda0(controller, 4, device));
                break;
            case 2:
                String deviceId = (String) object;
                // The stored id is used as the Bluetooth address.
                BluetoothDevice bluetoothDevice = controller.adapter.getRemoteDevice(deviceId);

                RxBluetoothDevice device1 = new RxBluetoothDevice(bluetoothDevice);
                // The device must be registered in devices first, because setupDevice returns
                // early for addresses that are not in that map.
                controller.devices.put(deviceId, device1);
                controller.setupDevice(device1);
                break;
            case 3:
                Device device2 = (Device) object;
                controller.scheduler.scheduleDirect(new Processor$$ExternalSyntheticLambda2(controller, 9, device2));
                break;
            case 4:
                // Of all adapter states, only STATE_OFF triggers this asynchronous transaction.
                if ((Integer) object == BluetoothAdapter.STATE_OFF) {
                    controller.repository.executeTransactionAsync(new DifferentialMotionFlingController$$ExternalSyntheticLambda0(16));
                }
                break;
            case 5:
                GattOperation operation2 = (GattOperation) object;
                RxBluetoothDevice device3 = controller.devices.get(operation2.macAddress);

                if (device3 != null) {
                    // Connection states other than connected and disconnected are ignored. An
                    // address that is not in devices is ignored too.
                    switch (operation2.newState) {
                        case BluetoothProfile.STATE_CONNECTED:
                            controller.setupDevice(device3);
                            break;
                        case BluetoothProfile.STATE_DISCONNECTED:
                            BluetoothGatt gatt = device3.gatt;
                            if (gatt != null) {
                                gatt.close();
                            }
                            device3.gatt = null;

                            // The address leaves the whiteList so the delayed setupDevice call is
                            // not skipped.
                            controller.whiteList.remove(device3.device.getAddress());

                            Journal.log("Schedule delayed connection setup after disconnect");
                            // This delay is 5 milliseconds, while the adapter-on and error retries
                            // wait 5 seconds.
                            Schedulers.single().scheduleDirect(new DevicesController$SetupTask(controller, device3, 2), 5, TimeUnit.MILLISECONDS);
                            break;
                    }
                }
                break;

            default:
                GattOperation operation = (GattOperation) object;
                // Every state except connected is handed to an asynchronous transaction along with
                // the operation.
                if (operation.newState != BluetoothProfile.STATE_CONNECTED) {
                    controller.repository.executeTransactionAsync(new InputConnectionCompat$$ExternalSyntheticLambda0(operation, 3));
                }
        }
    }
}
