/*
 * Registers a single broadcast receiver for adapter state and bond state changes while the service
 * is alive, and unregisters it on destroy. The receiver object is built once, with this instance
 * and the value 3, so the same object is both registered and removed. The two subjects are public
 * for subscribers; nothing in this class emits on them.
 */
package com.tellaza.defa.api.bluetooth.core;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import com.tellaza.defa.DEFALinkApplication$$ExternalSyntheticApiModelOutline0;
import com.tellaza.defa.activity.BaseActivity$2;
import com.tellaza.defa.api.bluetooth.BluetoothService$ServiceLifecycleCallback;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import io.reactivex.Scheduler;
import io.reactivex.subjects.PublishSubject;

public final class RxBluetoothReceiver implements BluetoothService$ServiceLifecycleCallback {

    public final Context context;
    public final PublishSubject onAdapterStateChange = PublishSubject.create();
    public final PublishSubject onBondingStateChange = PublishSubject.create();
    public final BaseActivity$2 receiver = new BaseActivity$2(this, 3);

    public RxBluetoothReceiver(android.content.Context context) {
        this.context = context;
    }

    @Override
    public final void onCreate(Scheduler mainThread) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        // From API 33, registration goes through a separate helper that takes the same context,
        // receiver and filter; older versions use the plain call.
        if (Build.VERSION.SDK_INT >= 33) {
            DEFALinkApplication$$ExternalSyntheticApiModelOutline0.m(this.context, this.receiver, filter);
        } else {
            this.context.registerReceiver(this.receiver, filter);
        }
    }

    @Override
    public final void onDestroy() {
        BaseActivity$2 receiver = this.receiver;
        try {
            this.context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            FirebaseCrashlytics firebaseCrashlytics =
                    FirebaseCrashlytics.getInstance();
            IllegalStateException th = new IllegalStateException("Could not unregister " + receiver, e);
            firebaseCrashlytics.log(th.toString());
        }
    }
}
