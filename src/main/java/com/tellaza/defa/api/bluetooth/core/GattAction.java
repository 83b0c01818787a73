/*
 * Performs GATT setup actions chosen by kind. As a doOnSubscribe Consumer it either opens the GATT
 * connection (kind 0) or turns notifications for one characteristic on or off (kind 1). As an
 * ObservableOnSubscribe (kind 2) it registers a broadcast receiver that feeds the subscriber's
 * emitter. Results reach callers through the device's callback subjects, not through this class.
 */
package com.tellaza.defa.api.bluetooth.core;

import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import com.tellaza.defa.DEFALinkApplication;
import com.tellaza.defa.DEFALinkApplication$$ExternalSyntheticApiModelOutline0;
import com.tellaza.defa.activity.BaseActivity$$ExternalSyntheticApiModelOutline1;
import com.tellaza.defa.api.bluetooth.gatt.RxBroadcastReceiver;
import com.tellaza.defa.api.bluetooth.gatt.RxBroadcastReceiver$1;
import com.tellaza.defa.api.bluetooth.util.BluetoothException;
import com.tellaza.defa.api.bluetooth.util.DBCharacteristic;
import com.tellaza.defa.api.bluetooth.util.DBDescriptor;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * One class for several actions, chosen by kind. accept handles kinds 0 and 1, and subscribe
 * registers a broadcast receiver.
 */
public class GattAction implements Consumer<Disposable>, ObservableOnSubscribe {

    /**
     * The meaning depends on kind: the auto-connect flag for kind 0, enable or disable for kind 1,
     * and a value passed to the receiver for kind 2.
     */
    private boolean flag;
    /**
     * Holds the RxBluetoothDevice for kinds 0 and 1 and the RxBroadcastReceiver for kind 2.
     */
    private Object object1;
    /**
     * Holds a Context for kind 0, a DBCharacteristic for kind 1 and an IntentFilter for kind 2.
     */
    private Object object2;
    
    // 0: connect, 1: toggle notifications, 2: register a receiver
    private int kind = 0;

    public GattAction(RxBluetoothDevice device, Object o, boolean flag, int kind) {
        this.kind = kind;
        this.object1 = device;
        this.object2 = o;
        this.flag = flag;
    }

    public GattAction(RxBroadcastReceiver receiver, boolean flag, IntentFilter filter) {
        this.kind = 2;
        this.object1 = receiver;
        this.flag = flag;
        this.object2 = filter;
    }

    @Override
    public void accept(Disposable disposable) throws Exception {
        switch (kind) {
        case 0:
            RxBluetoothDevice rxBluetoothDevice = (RxBluetoothDevice) object1;
            Context context = (Context) object2;
            int sdkInt = Build.VERSION.SDK_INT;
            BluetoothGattCallback gattCallback = rxBluetoothDevice.gattCallback;
            boolean auto = flag;
            // From API 23 the connection goes through the helper; older releases call connectGatt
            // directly. Either way the callback is the device's shared gattCallback, which
            // publishes the connection events that connect listens for.
            if (sdkInt >= 23) {
                rxBluetoothDevice.gatt = BaseActivity$$ExternalSyntheticApiModelOutline1.m(rxBluetoothDevice.device, context, auto, gattCallback);
            } else {
                rxBluetoothDevice.gatt = rxBluetoothDevice.device.connectGatt(context, auto, gattCallback);
            }

            // A null handle throws, so the subscribing observable fails instead of waiting for a
            // state change that will never come.
            if (rxBluetoothDevice.gatt == null) {
                throw new BluetoothException(2);
            }
            break;
        // Any kind other than 0 toggles notifications. The characteristic must already be cached
        // and must expose the client configuration descriptor.
        default:
            RxBluetoothDevice device = (RxBluetoothDevice) object1;
            DBCharacteristic dbc = (DBCharacteristic) object2;
            DBDescriptor descriptor = DBDescriptor.CharClientConfig;
            BluetoothGattCharacteristic mBleGattCharacteristic = device.getCharacteristic(dbc.uuid);
            BluetoothGattDescriptor bluetoothGattDescriptor = mBleGattCharacteristic.getDescriptor(descriptor.uuid);
            // Enabling locally only routes incoming notifications. Writing the descriptor tells
            // the remote side to start or stop sending, and the result of that write comes back on
            // onDescriptorWrite.
            device.gatt.setCharacteristicNotification(mBleGattCharacteristic, flag);
            if (flag) {
                bluetoothGattDescriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            } else {
                bluetoothGattDescriptor.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
            }
            device.gatt.writeDescriptor(bluetoothGattDescriptor);
            break;           
        }     
    }

    @Override
    public void subscribe(ObservableEmitter observableEmitter) {
        RxBroadcastReceiver rxBroadcastReceiver = (RxBroadcastReceiver) object1;
        boolean import_android = Build.VERSION.SDK_INT >= 33;
        boolean flag = this.flag;
        // The receiver gets the emitter, so broadcasts that match the filter become items of the
        // subscribing observable.
        RxBroadcastReceiver$1 broadcastReceiver = new RxBroadcastReceiver$1(rxBroadcastReceiver, observableEmitter, flag);
        IntentFilter filter = (IntentFilter) object2;
        DEFALinkApplication application = rxBroadcastReceiver.application;
        // From API 33 registration goes through the helper; earlier releases use the plain
        // registerReceiver.
        if (import_android) {
            DEFALinkApplication$$ExternalSyntheticApiModelOutline0.m(application, broadcastReceiver, filter);
        } else {
            application.registerReceiver(broadcastReceiver, filter);
        }
    }
}
