/*
 * Runs the Bluetooth pairing screen. startScan checks Bluetooth and GPS, clears the device list
 * and starts a BLE scan whose results flow into BluetoothScannerCallbacks. stopScan ends the scan,
 * and connect stops it before running the pairing chain on the selected address. isScanning keeps
 * a second scan from starting, and connecting keeps scan callbacks from undoing pairing state.
 * DevicesController's isScanning and isPairing flags are kept in step, each change followed by
 * checkForeground. view must be set before any method runs, since every path touches it.
 */
package com.tellaza.defa.activity.bluetooth.scanner;

import android.app.AlertDialog;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.location.LocationManager;
import android.view.Menu;
import android.view.View;

import com.tellaza.defa.utility.DifferentialMotionFlingController$$ExternalSyntheticLambda0;
import androidx.viewpager.widget.ViewPager;

import com.tellaza.defa.adapter.BleScanAdapter;
import com.tellaza.defa.api.bluetooth.BluetoothApi;
import com.tellaza.defa.api.bluetooth.controller.DevicesController;
import com.tellaza.defa.api.bluetooth.controller.DevicesController$ControllerCallback;
import com.tellaza.defa.api.bluetooth.controller.DevicesController$DeviceCallback;
import com.tellaza.defa.api.bluetooth.controller.DevicesController$DeviceMapper;
import com.tellaza.defa.api.bluetooth.controller.ScannerController;
import com.tellaza.defa.api.bluetooth.controller.ScannerStep;
import com.tellaza.defa.api.bluetooth.core.RxBluetoothDevice;
import com.tellaza.defa.api.bluetooth.core.DeviceStep;
import com.tellaza.defa.api.bluetooth.core.RxBluetoothScanner;
import com.tellaza.defa.api.bluetooth.core.ScanResultForwarder;
import com.tellaza.defa.api.bluetooth.gatt.RxBroadcastReceiver;
import com.tellaza.defa.api.bluetooth.util.BluetoothException;
import com.tellaza.defa.storage.repository.DeviceRepository;
import com.tellaza.defa.utility.HardwareUtils;
import com.lexus.comfortplus.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import com.tellaza.defa.utility.ExceptionsKt;

public final class BluetoothScannerPresenter {
    public final BluetoothApi api;
    public final HardwareUtils utils;
    public final DeviceRepository repository;
    public final RxBroadcastReceiver receiver;
    /**
     * Holds every subscription the presenter and its callbacks create, including the alias write
     * added from kind 8.
     */
    public final CompositeDisposable disposable = new CompositeDisposable();
    /**
     * Assigned from outside after construction and null until then.
     */
    public BluetoothScannerActivity view;
    /**
     * Set by connect and cleared only by the pairing-failure callback, kind 9.
     */
    public boolean connecting;
    public boolean isScanning;
    /**
     * The current scan subscription; stopScan removes it from the composite, which also disposes
     * it.
     */
    private Disposable scanDisposable;

    public BluetoothScannerPresenter(BluetoothApi api,
                                     DeviceRepository repository,
                                     RxBroadcastReceiver receiver,
                                     HardwareUtils utils) {
        this.api = api;
        this.utils = utils;
        this.repository = repository;
        this.receiver = receiver;
    }

    /**
     * Pairs with the device at a Bluetooth address, first stopping any scan and telling the
     * controller that pairing has begun. The result reaches kind 8 on success or kind 9 on
     * failure.
     */
    public final void connect(String address) {
        connecting = true;
        DevicesController devicesController = api.devicesController;
        if (!devicesController.isPairing) {
            devicesController.isPairing = true;
            devicesController.checkForeground();
        }
        // Stops the scan by hand rather than through stopScan, and clears isScanning first so
        // stopScan could not do the work twice.
        isScanning = false;
        if (devicesController.isScanning) {
            devicesController.isScanning = false;
            devicesController.checkForeground();
        }
        RxBluetoothScanner scanner = api.scannerController.scanner;
        BluetoothLeScanner leScanner = scanner.adapter.getBluetoothLeScanner();
        if (leScanner != null && scanner.scanCallback != null) {
            leScanner.stopScan(scanner.scanCallback);
        }
        // This signal ends the scan stream through its takeUntil. The completion then calls kind
        // 7, which leaves the scan alone because connecting is already true.
        scanner.onScanStop.onNext(Boolean.TRUE);
        view.onScanStopped();

        ExceptionsKt.showProgressDialog(view, view.getString(R.string.connecting));
        ScannerController scannerController = api.scannerController;
        Observable devices;
        // An address the adapter cannot resolve becomes a BluetoothException(1) error and so a
        // kind 9 failure.
        if (scannerController.scanner.adapter.getRemoteDevice(address) == null) {
            devices = Observable.error(new BluetoothException(1));
        } else {
            String serialNumber = (String) scannerController.serialNumbers.get(address);
            BluetoothDevice remoteDevice = devicesController.adapter.getRemoteDevice(address);
            if (remoteDevice == null) {
                devices = Observable.error(new BluetoothException(1));
            } else {
                RxBluetoothDevice device = new RxBluetoothDevice(remoteDevice);
                // The GATT connect is retried up to three times. Each concatMap step then runs
                // only after the one before emits. take(1) keeps the first result, and the whole
                // chain fails after 30 seconds without one.
                devices = device.connect(devicesController.service, false).retry(3)
                        .concatMap(new DevicesController$DeviceCallback(devicesController, device, 0))
                        .concatMap(new DeviceStep(device, 7))
                        .concatMap(new DevicesController$DeviceCallback(devicesController, device, 1))
                        .concatMap(new DevicesController$DeviceCallback(devicesController, device, 2))
                        .concatMap(new DevicesController$DeviceCallback(devicesController, device, 3))
                        .concatMap(new DevicesController$DeviceCallback(devicesController, device, 4))
                        .concatMap(new DevicesController$DeviceCallback(devicesController, device, 5))
                        .map(new DeviceStep(device, 8))
                        .take(1L)
                        .map(new DevicesController$DeviceMapper(devicesController, serialNumber))
                        .timeout(30L, TimeUnit.SECONDS)
                        .doOnNext(new DevicesController$ControllerCallback(devicesController, 3))
                        .doOnError(new DeviceStep(device, 6))
                        .subscribeOn(devicesController.scheduler);
            }
        }

        // The whole chain is retried once more before kind 9 sees the error, and results are
        // delivered on the main thread.
        Disposable d =
                devices.retry(1L)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BluetoothScannerCallbacks(this, 8), new BluetoothScannerCallbacks(this, 9));
        disposable.add(d);
    }

    public final void startScan() {
        // With Bluetooth off, shows a dialog whose allow button uses listener kind 1, and returns
        // without scanning.
        if (!utils.adapter.isEnabled()) {
            new AlertDialog.Builder(view).setTitle(view.getString(R.string.enable_bluetooth))
                    .setMessage(view.getString(R.string.turn_bluetooth_on))
                    .setPositiveButton(view.getString(R.string.allow_bluetooth),
                            new BluetoothScannerDialogListener(view, 1))
                    .setNegativeButton(view.getString(R.string.deny_bluetooth), null)
                    .create().show();
            return;
        }
        LocationManager manager = (LocationManager) utils.context.getSystemService("location");
        // GPS must be on too; a missing LocationManager counts as off.
        if (manager == null || !manager.isProviderEnabled("gps")) {
            new AlertDialog.Builder(view).setTitle(view.getString(R.string.enabled_gps_provider))
                    .setMessage(view.getString(R.string.enable_gps_provider_message))
                    .setPositiveButton(view.getString(R.string.allow_gps_activation),
                            new BluetoothScannerDialogListener(view, 2))
                    .setNegativeButton(view.getString(R.string.deny_gps_activation), null)
                    .create().show();
            return;
        }
        // Placed after both checks so a refused dialog leaves isScanning false and a later call
        // can try again.
        if (isScanning) {
            return;
        }
        isScanning = true;

        view.binding.instructions.setText(view.getString(R.string.bluetooth_pairing_instructions));
        BleScanAdapter adapter = view.adapter;
        ViewPager pager = view.binding.pager;
        // The adapter is detached and reattached around the clear so the pager drops its old
        // pages.
        pager.setAdapter(null);
        adapter.devices.clear();
        adapter.notifyDataSetChanged();
        pager.setAdapter(adapter);
        view.binding.progress.setVisibility(View.VISIBLE);
        view.binding.pager.setVisibility(View.GONE);
        view.binding.indicator.setVisibility(View.GONE);
        view.binding.pair.setVisibility(View.GONE);
        Menu menu = view.menu;
        // menu is null until the options menu exists, in which case only the toolbar update is
        // skipped.
        if (menu != null) {
            menu.findItem(R.id.scanning_start).setVisible(false);
            menu.findItem(R.id.scanning_indicator).setActionView(R.layout.progress_indicator);
        }

        DevicesController devicesController = api.devicesController;
        if (!devicesController.isScanning) {
            devicesController.isScanning = true;
            devicesController.checkForeground();
        }
        ScannerController scannerController = api.scannerController;
        RxBluetoothScanner scanner = scannerController.scanner;
        // A new forwarder per scan; connect and stopScan pass this same object to stopScan on the
        // platform scanner.
        scanner.scanCallback = new ScanResultForwarder(scanner);
        scanner.adapter.getBluetoothLeScanner().startScan(scanner.scanCallback);

        // The stream ends on an adapter state change, on a stop signal or after 60 seconds, which
        // completes into kind 7. Kind 4 drops stored devices. A tick every 3 seconds reaches kind
        // 5 even when nothing is found, so stale devices still expire.
        Disposable d =
                Observable.just(Boolean.TRUE)
                        .concatMap(new ScannerStep(scannerController, 0))
                        .takeUntil(scannerController.receiver.onAdapterStateChange)
                        .takeUntil(scanner.onScanStop)
                        .filter(new ScannerStep(scannerController, 1))
                        .map(new ScannerStep(scannerController, 2))
                        .filter(new BluetoothScannerCallbacks(this, 4))
                        // periodic ticks let the list drop devices that are no longer seen
                        .mergeWith(Observable.interval(3L, TimeUnit.SECONDS)
                                .map(new DifferentialMotionFlingController$$ExternalSyntheticLambda0(2)))
                        .take(60L, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BluetoothScannerCallbacks(this, 5),
                                new BluetoothScannerCallbacks(this, 6),
                                new BluetoothScannerCallbacks(this, 7));
        disposable.add(d);
        scanDisposable = d;
    }

    /**
     * Does nothing unless a scan is running, so repeat calls are harmless.
     */
    public final void stopScan() {
        if (isScanning) {
            isScanning = false;
            DevicesController devicesController = api.devicesController;
            if (devicesController.isScanning) {
                devicesController.isScanning = false;
                devicesController.checkForeground();
            }
            RxBluetoothScanner scanner = api.scannerController.scanner;
            BluetoothLeScanner leScanner = scanner.adapter.getBluetoothLeScanner();
            if (leScanner != null && scanner.scanCallback != null) {
                leScanner.stopScan(scanner.scanCallback);
            }
            // Signals the scan stream to end before its subscription is removed, matching what
            // connect sends.
            scanner.onScanStop.onNext(Boolean.TRUE);
            if (scanDisposable != null) {
                disposable.remove(scanDisposable);
                scanDisposable = null;
            }
            // Puts the screen into its stopped state after the scan subscription has been removed.
            view.onScanStopped();
        }
    }
}
