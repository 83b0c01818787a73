/*
 * Adapts the upgrade chain's completion and error callbacks to onCompletedFirmwareUpgrade, passing
 * the device and stream it was built with.
 */
package com.tellaza.defa.api.bluetooth.controller;

import com.tellaza.defa.api.bluetooth.core.RxBluetoothDevice;
import com.tellaza.defa.api.bluetooth.firmware.ZippedApplicationInputStream;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

public final class DfuCompletionHandler implements Consumer, Action {
    public final DeviceFirmwareUpgradeController controller;
    public final RxBluetoothDevice device;
    public final ZippedApplicationInputStream stream;

    /**
     * Called on normal completion: reports success with no exception.
     */
    @Override // io.reactivex.functions.Action
    public void run() {
        this.controller.onCompletedFirmwareUpgrade(this.device, this.stream, true, null);
    }

    public DfuCompletionHandler(DeviceFirmwareUpgradeController controller, RxBluetoothDevice device, ZippedApplicationInputStream stream) {
        this.controller = controller;
        this.device = device;
        this.stream = stream;
    }

    /**
     * Called with the error that ended the chain, such as the timeout's TimeoutException or a
     * BluetoothException thrown by DfuResponseConsumer; reports failure with it.
     */
    @Override // io.reactivex.functions.Consumer
    public void accept(Object obj) {
        this.controller.onCompletedFirmwareUpgrade(this.device, this.stream, false, (Throwable) obj);
    }

}
