/*
 * Builds, on call, the bond-state stream for a device. Kind 0 reads the device's current bond
 * state and picks which stream to return; any other kind returns null. The device and the receiver
 * arrive untyped and are cast back inside call.
 */
package com.tellaza.defa.api.bluetooth.core;

import android.bluetooth.BluetoothDevice;

import com.tellaza.defa.api.bluetooth.util.BondData;

import io.reactivex.Observable;

import java.util.concurrent.Callable;

/**
 * kind 0 returns a bond-state stream for a device.
 */
public final class DeviceCallable implements Callable {

    // 0: bonding state
    private int kind = 0;
    private Object callable;
    private Object callable2;

    public DeviceCallable(Object callable, int kind, Object callable2) {
        this.kind = kind;
        this.callable = callable;
        this.callable2 = callable2;
    }

    @Override
    public Object call() {

        RxBluetoothDevice rxBluetoothDevice;
        int bondState;
        RxBluetoothReceiver rxBluetoothReceiver;
        Observable onBondingStateChange = null;

        switch (kind) {
        case 0:
            rxBluetoothDevice = (RxBluetoothDevice) callable;
            bondState = rxBluetoothDevice.device.getBondState();
            rxBluetoothReceiver = (RxBluetoothReceiver) callable2;
            if (bondState == BluetoothDevice.BOND_BONDING) {
                // The device is already bonding, so no new bond request is made; the caller gets
                // the receiver's stream of later bond changes.
                onBondingStateChange = rxBluetoothReceiver.onBondingStateChange;
            } else if (bondState == BluetoothDevice.BOND_BONDED) {
                BondData state = new BondData();
                state.bondState = BluetoothDevice.BOND_BONDED;
                onBondingStateChange = Observable.just(state);
            } else {
                // The device is not bonded. DeviceStep kind 11 falls to the default branch of its
                // accept, so createBond runs only when someone subscribes, after the listener is
                // in place.
                onBondingStateChange = rxBluetoothReceiver.onBondingStateChange.doOnSubscribe(new DeviceStep(rxBluetoothDevice, 11));
            }
            return onBondingStateChange;
        default:
            return null;
        }
    }
}
