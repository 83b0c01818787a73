package com.tellaza.defa.api.bluetooth;

import io.reactivex.android.schedulers.HandlerScheduler;

/**
 * The service calls both methods on its Bluetooth thread, in the order the callbacks were added.
 */
public interface BluetoothService$ServiceLifecycleCallback {
    void onCreate(final HandlerScheduler handler);

    void onDestroy();
}
