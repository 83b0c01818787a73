package com.tellaza.defa.utility;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;

import com.tellaza.defa.api.bluetooth.util.BluetoothException;
import com.tellaza.defa.api.bluetooth.util.BondData;
import com.tellaza.defa.api.bluetooth.util.DfuData;
import com.tellaza.defa.api.bluetooth.util.GattOperation;
import com.tellaza.defa.model.Device;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.realm.Realm;

import java.util.ArrayList;
import java.util.Collection;

import kotlin.io.CloseableKt;

/**
 * Stateless steps of the Bluetooth streams, chosen by $r8$classId. Each id serves as the one
 * interface its call site needs; the others are never called on it.
 */
public final class DifferentialMotionFlingController$$ExternalSyntheticLambda0 implements Function, Consumer, Predicate, Realm.Transaction {
    public final int $r8$classId;

    public DifferentialMotionFlingController$$ExternalSyntheticLambda0(int i) {
        this.$r8$classId = i;
    }

    @Override // io.reactivex.functions.Function
    public final Object apply(Object obj) throws Exception {
        switch (this.$r8$classId) {
            case 2:
                // A scan tick: a device without alias, which adds nothing and only lets the list
                // drop the devices no longer seen.
                return new Device();
            case 4:
            case 21:
                // flatMapIterable: the list itself gives the items
                return (Iterable) obj;
            case 5:
            case 6:
                // a failed write, or a failure reported to the upgrade controller, ends the upgrade
                // with that error
                throw (Exception) obj;
            case 7:
                // any adapter state change during the upgrade means Bluetooth was turned off
                throw new BluetoothException(6);
            case 8:
                // any connection state change during the upgrade means the contact was lost
                throw new BluetoothException(7);
            case 9:
                throw new BluetoothException(8);
            case 13:
                // the control point notification goes on to DfuResponseConsumer as it is
                return (GattOperation) obj;
            case 14:
                return ((Device) obj).getId();
            case 17:
                return ((GattOperation) obj).newState;
            case 18:
                return ((GattOperation) obj).characteristic;
            case 19:
            case 20:
                // the stored devices as a plain list, no longer following later changes
                return new ArrayList<>((Collection) obj);
            case 28:
                // a write result gives the bytes that were written
                return ((GattOperation) obj).characteristic.getValue();
            default:
                throw new IllegalStateException("not a function: " + this.$r8$classId);
        }
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) throws Exception {
        switch (this.$r8$classId) {
            case 3:
            case 15:
                // errors of streams that nothing else waits for are only logged
                CloseableKt.e((Throwable) obj);
                return;
            case 10:
            case 12:
                // the written bytes are not needed
                return;
            case 29:
                // service discovery must succeed before any characteristic is used
                if (((GattOperation) obj).status != BluetoothGatt.GATT_SUCCESS) {
                    throw new BluetoothException(2);
                }
                return;
            default:
                throw new IllegalStateException("not a consumer: " + this.$r8$classId);
        }
    }

    @Override // io.reactivex.functions.Predicate
    public final boolean test(Object obj) {
        switch (this.$r8$classId) {
            case 11:
                // the upgrade stream ends, and completes, with the "completed" event (command 4)
                return ((DfuData) obj).command != 4;
            case 22:
                return ((BondData) obj).bondState == BluetoothDevice.BOND_BONDED;
            default:
                throw new IllegalStateException("not a predicate: " + this.$r8$classId);
        }
    }

    /**
     * Id 16: the adapter was turned off, so every stored Bluetooth device is offline.
     */
    @Override // io.realm.Realm.Transaction
    public final void execute(Realm realm) {
        for (Device device : realm.where(Device.class).equalTo("family", Device.BLUETOOTH).findAll()) {
            device.setOffline(true);
        }
    }
}
