/*
 * Error and completion callbacks for the single write steps started by DfuResponseConsumer; kind
 * picks which errors are forwarded to the controller's failure subject.
 */
package com.tellaza.defa.api.bluetooth.controller;

import com.tellaza.defa.api.bluetooth.util.BluetoothException;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

public final class DfuFailureHandler implements Action, Consumer {

    public final int kind;
    public final DeviceFirmwareUpgradeController controller;

    /**
     * As an onComplete callback, signals that the upgrade is finished, ending every chain that
     * takes until onDfuCompleted.
     */
    @Override
    public void run() {
        this.controller.onDfuCompleted.onNext(true);
    }

    public DfuFailureHandler(DeviceFirmwareUpgradeController controller, int i) {
        this.kind = i;
        this.controller = controller;
    }

    @Override
    public void accept(Object obj) {
        int i = this.kind;

        DeviceFirmwareUpgradeController controller = this.controller;

        // Kinds 1 to 4 forward any error; any other kind, such as 0, forwards only a
        // BluetoothException and drops the rest. A non-Throwable item throws ClassCastException.
        switch(i){
            case 1:
                controller.onDfuFailed.onNext((Throwable) obj);
                break;
            case 2:
                controller.onDfuFailed.onNext((Throwable) obj);
                break;
            case 3:
                controller.onDfuFailed.onNext((Throwable) obj);
                break;
            case 4:
                controller.onDfuFailed.onNext((Throwable) obj);
                break;
            default:
                Throwable t = (Throwable) (obj);
                if (t instanceof BluetoothException) {
                    controller.onDfuFailed.onNext((Throwable) obj);
                }
        }
    }
}
