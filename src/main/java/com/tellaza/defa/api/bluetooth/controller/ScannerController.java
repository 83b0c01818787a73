/*
 * Ties the reactive scanner and the broadcast receiver into the service lifecycle, and keeps a map
 * from device address to serial number that ScannerStep fills and reads. Creation needs no setup.
 * On destroy, an active LE scan is stopped if both the platform scanner and the stored callback
 * exist, and onScanStop then emits true in either case.
 */
package com.tellaza.defa.api.bluetooth.controller;

import android.bluetooth.le.BluetoothLeScanner;

import com.tellaza.defa.api.bluetooth.BluetoothService$ServiceLifecycleCallback;
import com.tellaza.defa.api.bluetooth.core.RxBluetoothReceiver;
import com.tellaza.defa.api.bluetooth.core.RxBluetoothScanner;
import com.tellaza.defa.api.bluetooth.core.ScanResultForwarder;

import io.reactivex.Scheduler;

import java.util.HashMap;

public final class ScannerController implements BluetoothService$ServiceLifecycleCallback {

    public final RxBluetoothScanner scanner;
    public final RxBluetoothReceiver receiver;
    /**
     * Maps device address to serial number; entries are only added, by ScannerStep.test, and never
     * removed here.
     */
    public final HashMap serialNumbers = new HashMap();

    public ScannerController(RxBluetoothScanner scanner, RxBluetoothReceiver broadcastReceiver) {
        this.scanner = scanner;
        this.receiver = broadcastReceiver;
    }

    @Override
    public final void onCreate(Scheduler mainThread) {
    }

    @Override
    public final void onDestroy() {
        BluetoothLeScanner bluetoothLeScanner = scanner.adapter.getBluetoothLeScanner();
        if (bluetoothLeScanner != null) {
            ScanResultForwarder scanCallback = scanner.scanCallback;
            if (scanCallback != null) {
                bluetoothLeScanner.stopScan(scanCallback);
            }
        }
        scanner.onScanStop.onNext(Boolean.TRUE);
    }
}
