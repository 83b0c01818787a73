/*
 * Binder returned from onBind that gives clients in the same process a direct reference to the
 * BluetoothService instance.
 */
package com.tellaza.defa.api.bluetooth;

import android.os.Binder;

public final class BluetoothService$LocalBinder extends Binder {

    public final BluetoothService service;

    public BluetoothService$LocalBinder(BluetoothService service) {
        super();
        this.service = service;
    }
}
