/*
 * Turns Bluetooth system broadcasts into events on the streams of the RxBluetoothReceiver held in
 * f$0. Adapter state changes and bond state changes each go to their own stream.
 */
package com.tellaza.defa.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tellaza.defa.api.bluetooth.core.RxBluetoothReceiver;
import com.tellaza.defa.api.bluetooth.util.BondData;

/**
 * Receiver group; id 3 is RxBluetoothReceiver's: an adapter state change goes to
 * onAdapterStateChange as the new state, a bond state change to onBondingStateChange as a BondData.
 */
public final class BaseActivity$2 extends BroadcastReceiver {
    public final int $r8$classId;
    public final Object f$0;

    public BaseActivity$2(Object obj, int i) {
        this.$r8$classId = i;
        this.f$0 = obj;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // The receiver is cast the same way whatever the class ID.
        RxBluetoothReceiver receiver = (RxBluetoothReceiver) this.f$0;
        if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
            // A broadcast without the state extra emits BluetoothAdapter.ERROR.
            receiver.onAdapterStateChange.onNext(intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR));
        } else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(intent.getAction())) {
            // Only the new bond state is copied into the BondData; the device and the previous
            // state in the intent are not passed on.
            BondData state = new BondData();
            state.bondState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.ERROR);
            receiver.onBondingStateChange.onNext(state);
        }
    }
}
