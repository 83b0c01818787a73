/*
 * Hooks that BluetoothService runs on its Bluetooth looper after setup and at teardown.
 */
package com.tellaza.defa.api.bluetooth;

import io.reactivex.Scheduler;

public interface BluetoothService$ServiceLifecycleCallback {
    void onCreate(final Scheduler handler);

    void onDestroy();
}
