/*
 * Runnable that controls the service's run state, posted by the controller. checkForeground posts
 * kind 0 to stop the foreground state or kind 1 to start the service. onDestroy posts the default
 * kind on the single scheduler, which disconnects and closes every GATT link.
 */
package com.tellaza.defa.api.bluetooth.controller;

import android.bluetooth.BluetoothGatt;
import android.content.Intent;
import android.os.Build;

import com.tellaza.defa.DEFALinkApplication;
import com.tellaza.defa.DEFALinkApplication$$ExternalSyntheticApiModelOutline0;
import com.tellaza.defa.api.bluetooth.BluetoothService;
import com.tellaza.defa.api.bluetooth.core.RxBluetoothDevice;

public final class DevicesController$ServiceTask implements Runnable {

    private final DevicesController controller;
    private final int kind;

    public DevicesController$ServiceTask(DevicesController controller, int kind) {
        this.kind = kind;
        this.controller = controller;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                // Passing true also removes the foreground notification.
                controller.service.stopForeground(true);
                break;
            case 1:
                DEFALinkApplication application = controller.systemUtils.application;
                // From Android 8 on, the service is started as a foreground service; older
                // versions use a plain startService.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    DEFALinkApplication$$ExternalSyntheticApiModelOutline0.startAppForegroundService(application, new Intent(application, BluetoothService.class));
                } else {
                    application.startService(new Intent(application, BluetoothService.class));
                }
                break;
            default:
                // The map entries stay in place; only each link is disconnected, closed and set to
                // null.
                for (RxBluetoothDevice device : controller.devices.values()) {
                    BluetoothGatt gatt = device.gatt;
                    if (gatt != null) {
                        gatt.disconnect();
                    }
                    BluetoothGatt gatt1 = device.gatt;
                    if (gatt1 != null) {
                        gatt1.close();
                    }
                    device.gatt = null;
                }
                break;
        }
    }
}
