/*
 * Runnable that calls setupDevice for one device after a delay. It is used after the adapter turns
 * on (kind 0), after a setup error (kind 1) and after a disconnect (kind 2). Every branch makes
 * the same call, so kind does not change behaviour, and setupDevice's guards decide whether
 * anything happens.
 */
package com.tellaza.defa.api.bluetooth.controller;

import com.tellaza.defa.api.bluetooth.core.RxBluetoothDevice;

public final class DevicesController$SetupTask implements Runnable {

    private final DevicesController controller;
    private final int kind;

    private final RxBluetoothDevice device;

    public DevicesController$SetupTask(DevicesController controller, RxBluetoothDevice device, int kind) {
        this.kind = kind;
        this.controller = controller;

        this.device = device;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                controller.setupDevice(device);
                break;
            case 1:
                controller.setupDevice(device);
                break;
            default:
                controller.setupDevice(device);
        }
    }
}
