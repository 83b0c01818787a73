/*
 * Runnable that works on one address. Kind 0 drops the in-memory RxBluetoothDevice, and any other
 * kind deletes the stored Device row asynchronously through DeviceMapper.
 */
package com.tellaza.defa.api.bluetooth.controller;

import com.tellaza.defa.api.bluetooth.core.RxBluetoothDevice;
import com.tellaza.defa.bugshaker.Journal;

import java.util.HashMap;

public final class DevicesController$DeviceTask implements Runnable {

    private final String address;
    private final DevicesController controller;
    private final int kind;

    public DevicesController$DeviceTask(DevicesController controller, String address, int kind) {
        this.kind = kind;
        this.controller = controller;
        this.address = address;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                HashMap devices = controller.devices;
                String s = address;
                RxBluetoothDevice device = (RxBluetoothDevice) devices.get(s);
                if (device != null) {
                    Journal.log("Removing device " + device.device.getAddress());
                    // Once the address is out of the map, setupDevice logs that the device was
                    // removed and returns early, so pending delayed reconnects stop.
                    devices.remove(s);
                    device.remove();
                }
                break;
            default:
                DevicesController$DeviceMapper lambda = new DevicesController$DeviceMapper(controller, address);
                controller.repository.executeTransactionAsync(lambda);
                break;
        }
    }
}
