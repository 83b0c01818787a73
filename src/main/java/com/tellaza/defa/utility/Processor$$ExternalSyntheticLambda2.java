package com.tellaza.defa.utility;

import com.tellaza.defa.api.bluetooth.controller.DevicesController;
import com.tellaza.defa.api.bluetooth.core.RxBluetoothDevice;
import com.tellaza.defa.model.Device;
import com.tellaza.defa.webview.WebViewController;

/**
 * 9 (DevicesController, Device) takes the stored device under the controller's care, unless it
 * already is; 10 (web view, script) runs the script in the page.
 */
public final class Processor$$ExternalSyntheticLambda2 implements Runnable {
    public final int $r8$classId;
    public final Object f$0;
    public final Object f$1;

    public Processor$$ExternalSyntheticLambda2(Object obj, int i, Object obj2) {
        this.$r8$classId = i;
        this.f$0 = obj;
        this.f$1 = obj2;
    }

    @Override
    public final void run() {
        switch (this.$r8$classId) {
            case 9: {
                DevicesController controller = (DevicesController) this.f$0;
                String deviceId = ((Device) this.f$1).getId();
                if (!controller.devices.containsKey(deviceId)) {
                    RxBluetoothDevice device = new RxBluetoothDevice(controller.adapter.getRemoteDevice(deviceId));
                    controller.devices.put(deviceId, device);
                    controller.setupDevice(device);
                }
                return;
            }
            default:
                ((WebViewController) this.f$0).evaluateJavascript((String) this.f$1, null);
                return;
        }
    }
}
