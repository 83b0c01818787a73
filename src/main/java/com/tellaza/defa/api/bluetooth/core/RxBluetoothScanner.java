/*
 * Holds the adapter, the scan callback (null until assigned) and two subjects: ScanResultForwarder
 * emits found devices on one, and ScannerController emits scan stops on the other.
 */
package com.tellaza.defa.api.bluetooth.core;

import android.bluetooth.BluetoothAdapter;

import io.reactivex.subjects.PublishSubject;

public final class RxBluetoothScanner {

    public final BluetoothAdapter adapter;
    public ScanResultForwarder scanCallback = null;

    public final PublishSubject onScanStop = PublishSubject.create();
    public final PublishSubject onDeviceFound = PublishSubject.create();

    public RxBluetoothScanner(BluetoothAdapter adapter) {
        this.adapter = adapter;
    }
}
