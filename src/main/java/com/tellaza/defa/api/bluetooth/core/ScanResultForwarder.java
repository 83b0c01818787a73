/*
 * Adapts the platform LE scan callback to Rx by wrapping each result's device and raw advertising
 * bytes in a ScanData and emitting it on the scanner's onDeviceFound subject.
 */
package com.tellaza.defa.api.bluetooth.core;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;

import com.tellaza.defa.api.bluetooth.util.ScanData;

import io.reactivex.subjects.PublishSubject;

public final class ScanResultForwarder extends ScanCallback {

    public final RxBluetoothScanner scanner;

    public ScanResultForwarder(RxBluetoothScanner scanner) {
        this.scanner = scanner;
    }

    @Override
    public final void onScanResult(int i, ScanResult scanResult) {
        super.onScanResult(i, scanResult);
        // Null results and results without a scan record are dropped rather than emitted.
        if (scanResult == null || scanResult.getScanRecord() == null) {
            return;
        }
        PublishSubject publishSubject = scanner.onDeviceFound;
        BluetoothDevice device = scanResult.getDevice();
        byte[] bytes = scanResult.getScanRecord().getBytes();
        ScanData scanData = new ScanData();
        scanData.device = device;
        scanData.scanRecord = bytes;
        publishSubject.onNext(scanData);
    }
}
