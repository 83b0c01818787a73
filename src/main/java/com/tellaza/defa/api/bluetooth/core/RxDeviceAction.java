/*
 * Runs one device action chosen by kind. Kind 0 writes a characteristic from a doOnSubscribe hook,
 * and any other kind streams a firmware image to the device. As a Realm transaction it saves a
 * weekly program to the stored device. Field meanings change with kind, so each branch casts them
 * back.
 */
package com.tellaza.defa.api.bluetooth.core;

import android.bluetooth.BluetoothGattCharacteristic;

import com.tellaza.defa.utility.InputConnectionCompat$$ExternalSyntheticLambda0;

import com.tellaza.defa.api.bluetooth.controller.DeviceFirmwareUpgradeController;
import com.tellaza.defa.api.bluetooth.controller.DelayConsumer;
import com.tellaza.defa.api.bluetooth.controller.DfuFailureHandler;
import com.tellaza.defa.api.bluetooth.firmware.ZippedApplicationInputStream;
import com.tellaza.defa.api.bluetooth.util.BluetoothException;
import com.tellaza.defa.api.bluetooth.util.DBCharacteristic;
import com.tellaza.defa.bugshaker.Journal;
import com.tellaza.defa.futura2.activity.pickuptime.Futura2PickupTimePresenter;
import com.tellaza.defa.model.Device;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;
import io.realm.Realm;

import java.nio.charset.Charset;

public class RxDeviceAction implements Consumer<Object>, Realm.Transaction {

    Object object1;
    Object object2;
    /**
     * This is the write type for kind 0, the acknowledgement count for firmware upload, and the
     * program slot for execute.
     */
    int int1;
    Object val;
    
    // 0: write a characteristic on subscribe, 1: upload a firmware image
    private int kind = 0;

    public RxDeviceAction(DeviceFirmwareUpgradeController controller, RxBluetoothDevice device,
            ZippedApplicationInputStream stream, int int1) {
        this.kind = 1;
        this.object2 = controller;
        this.object1 = device;
        this.val = stream;
        this.int1 = int1;
    }

    public RxDeviceAction(Object object1, Object object2, int int1, byte[] val, int kind) {
        this.kind = kind;
        this.object1 = object1;
        this.object2 = object2;
        this.int1 = int1;
        this.val = val;
    }

    @Override
    public void accept(Object o) throws Exception {
        switch (kind) {
        case 0: {
            RxBluetoothDevice device = (RxBluetoothDevice) object1;
            DBCharacteristic dbc = (DBCharacteristic) object2;
            BluetoothGattCharacteristic mBleGattCharacteristic = device.getCharacteristic(dbc.uuid);
            mBleGattCharacteristic.setWriteType(int1);
            mBleGattCharacteristic.setValue((byte[]) val);
            // A false return means the write was never started. The failure is published and the
            // subject is replaced, so later failures go to new subscribers, and the throw fails
            // the subscribing write.
            boolean res = device.gatt.writeCharacteristic(mBleGattCharacteristic);
            if (!res) {
                Journal.log("Error in write characteristic. Possible multiple writings at the same time?");
                device.onCharacteristicWriteFailed.onNext(new BluetoothException(2));
                device.onCharacteristicWriteFailed = PublishSubject.create();
                throw new BluetoothException(2);
            }
            break;
        }
        default: {
            byte[] chunk = (byte[]) o;
            DeviceFirmwareUpgradeController controller = (DeviceFirmwareUpgradeController) object2;
            Journal.log("Begin uploading firmware image...");
            // The packet delay grows by 8 ms per acknowledgement step and is capped at 40. An int1
            // of 1 gives 0, 3 gives 16, 5 gives 32, and 6 or more gives 40.
            int ack = int1;
            long delay = Math.min(8 * (ack - 1), 40);
            delay = (ack > 6) ? 40 : delay;
            Journal.log("Upload packet delay set to " + String.valueOf(delay) + " ms");
            ZippedApplicationInputStream zais = (ZippedApplicationInputStream) val;
            // DeviceStep kind 2 writes each chunk from the stream in order until onDfuCompleted
            // emits. The subscription is added to the controller's disposable, so disposing it
            // there stops the upload.
            controller.disposable.add(Flowable.create(new InputConnectionCompat$$ExternalSyntheticLambda0(zais, 4), BackpressureStrategy.BUFFER)
                    .concatMap(new DeviceStep((RxBluetoothDevice) object1, 2))
                    .takeUntil(controller.onDfuCompleted.toFlowable(BackpressureStrategy.BUFFER))
                    .subscribe(new DelayConsumer(delay),
                            new DfuFailureHandler(controller, 5)));
            break;
        }
        }
    }

    @Override
    public void execute(Realm realm) {
        Device device = (Device) ((Futura2PickupTimePresenter) object1).repository.where().equalTo("id", (String) object2).findFirst();
        if (device != null) {
            // Slot 0 stores into weekly program 1 and any other value into program 2, decoding the
            // bytes as UTF-8. With no matching record, nothing is saved.
            if (int1 == 0) {
                device.setWeeklyProgram1(new String((byte[]) val, Charset.forName("utf-8")));
            } else {
                device.setWeeklyProgram2(new String((byte[]) val, Charset.forName("utf-8")));
            }
        }
    }
}
