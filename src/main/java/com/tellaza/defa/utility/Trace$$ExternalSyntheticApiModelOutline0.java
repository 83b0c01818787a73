package com.tellaza.defa.utility;

import android.app.Notification;
import android.content.pm.ServiceInfo;

import com.tellaza.defa.api.bluetooth.BluetoothService;

/**
 * API 29: a foreground service names the kind of work it does; the Bluetooth service keeps the
 * connection to the hubs.
 */
public final class Trace$$ExternalSyntheticApiModelOutline0 {
    public static void m(BluetoothService service, Notification notification) {
        service.startForeground(1, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_CONNECTED_DEVICE);
    }
}
