/*
 * Turns the pairing screen's RxJava callbacks into view and presenter updates, with the kind
 * number fixed at construction choosing the branch that runs. The presenter subscribes kinds 5, 6
 * and 7 to the scan stream for results, errors and completion, uses kind 4 as that stream's
 * filter, and uses 8 and 9 for pairing success and failure. Kind 1 shows errors from the alias
 * write. Every branch reads or changes the presenter's flags and the activity's views, so
 * callbacks must arrive on the main thread, which the presenter's observeOn calls arrange.
 */
package com.tellaza.defa.activity.bluetooth.scanner;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.util.Log;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.tellaza.defa.activity.webview.WebViewActivity;
import com.tellaza.defa.adapter.BleScanAdapter;
import com.tellaza.defa.api.bluetooth.controller.DevicesController;
import com.tellaza.defa.api.bluetooth.util.DBCharacteristic;
import com.tellaza.defa.model.Device;
import com.tellaza.defa.model.DeviceViewData;
import com.lexus.comfortplus.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import java.util.ArrayList;
import java.util.Date;

import com.tellaza.defa.utility.ExceptionsKt;
import com.tellaza.defa.utility.ResultKt;

public final class BluetoothScannerCallbacks implements Consumer, Predicate, Action {
    /**
     * Fixed at construction; accept, test and run all branch on it, and accept sends any kind
     * without its own case to the pairing-failure branch.
     */
    public final int kind;
    public final BluetoothScannerPresenter presenter;

    public BluetoothScannerCallbacks(BluetoothScannerPresenter presenter, int kind) {
        this.kind = kind;
        this.presenter = presenter;
    }

    @Override
    public void accept(Object val) {
        switch (kind) {
            case 0: {
                // Only STATE_ON restarts scanning; every other adapter state, including turning on
                // or off, sets the warning text and stops the scan.
                int state = (Integer) val;
                BluetoothScannerActivity activity = presenter.view;
                if (state == BluetoothAdapter.STATE_ON) {
                    activity.binding.instructions.setText(activity.getString(R.string.bluetooth_pairing_instructions));
                } else {
                    activity.binding.instructions.setText(activity.getString(R.string.bluetooth_must_be_enabled));
                }
                if (state == BluetoothAdapter.STATE_ON) {
                    presenter.startScan();
                } else {
                    presenter.stopScan();
                }
                break;
            }
            case 1:
                presenter.view.showError((Throwable) val);
                break;
            case 2:
                presenter.view.showError((Throwable) val);
                break;
            case 3: {
                // Restarts the scan only when the GPS provider is on; a missing LocationManager
                // does nothing.
                LocationManager manager = (LocationManager) presenter.utils.context.
                        getSystemService(Context.LOCATION_SERVICE);
                if (manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    presenter.startScan();
                }
                break;
            }
            case 5: {
                BluetoothScannerActivity activity = presenter.view;
                Device device = (Device) val;
                // Values with a null alias skip the add step and only run the expiry sweep below.
                if (device.getAlias() != null) {
                    // The first device to arrive replaces the spinner with the pager and the pair
                    // button.
                    if (activity.adapter.devices.size() == 0) {
                        activity.binding.pager.setVisibility(View.VISIBLE);
                        activity.binding.progress.setVisibility(View.GONE);
                        activity.binding.pair.setVisibility(View.VISIBLE);
                    }
                    BleScanAdapter adapter = activity.adapter;
                    String alias = device.getAlias();
                    String id = device.getId();
                    String serialNumber = device.getSerialNumber();
                    Log.d("BleScannerAdapter",
                            " adding device " + id + " devicename " + alias + " serialNumber " + serialNumber);
                    if (alias != null) {
                        // Any alias containing the hub name is shown under the shorter hub label.
                        String name = alias.contains("DEFA Bluetooth Hub") ? "Bluetooth Hub" : alias;
                        DeviceViewData data = new DeviceViewData();
                        data.objectId = id;
                        data.detectedDate = new Date();
                        data.name = name;
                        data.serialNumber = serialNumber;
                        ArrayList<DeviceViewData> devices = adapter.devices;
                        // Matching uses DeviceViewData's equals; a repeat sighting only refreshes
                        // the date, so a device that keeps advertising stays listed once.
                        if (devices.contains(data)) {
                            devices.get(devices.indexOf(data)).detectedDate = new Date();
                        } else {
                            devices.add(data);
                        }
                        adapter.notifyDataSetChanged();
                    }
                }

                // Drop devices that have not been seen for 7 seconds
                Date now = new Date();
                ArrayList<DeviceViewData> scanned = activity.adapter.devices;
                boolean removed = false;
                // Walks backwards so a removal never shifts an index still to be checked. Integer
                // division by 1000 means 12 400 ms gives 12 and is dropped, while 6 900 ms gives 6
                // and is kept.
                for (int i = scanned.size() - 1; i >= 0; i--) {
                    if (((int) now.getTime() - (int) scanned.get(i).detectedDate.getTime()) / 1000 >= 7L) {
                        scanned.remove(i);
                        removed = true;
                    }
                }
                activity.adapter.notifyDataSetChanged();
                // The page indicator is shown only when there are at least two pages.
                activity.binding.indicator.setVisibility(activity.adapter.devices.size() > 1 ? View.VISIBLE : View.GONE);
                // Resets the screen only when this sweep emptied the list, so an empty list with
                // nothing removed keeps its current views. The adapter is detached and reattached
                // so the pager rebuilds its pages.
                if (activity.adapter.devices.size() == 0 && removed) {
                    BleScanAdapter adapter = activity.adapter;
                    ViewPager pager = activity.binding.pager;
                    pager.setAdapter(null);
                    adapter.devices.clear();
                    adapter.notifyDataSetChanged();
                    pager.setAdapter(adapter);
                    if (activity.binding.progress.getVisibility() == View.GONE) {
                        activity.binding.progress.setVisibility(View.VISIBLE);
                    }
                    if (activity.binding.pager.getVisibility() == View.VISIBLE) {
                        activity.binding.pager.setVisibility(View.GONE);
                    }
                    if (activity.binding.pair.getVisibility() == View.VISIBLE) {
                        activity.binding.pair.setVisibility(View.GONE);
                    }
                }
                break;
            }
            case 6: {
                // While connect runs, the scan error is swallowed, because connect has already
                // stopped the scan and changed the screen itself.
                presenter.isScanning = false;
                if (!presenter.connecting) {
                    DevicesController devicesController = presenter.api.devicesController;
                    if (devicesController.isScanning) {
                        devicesController.isScanning = false;
                        devicesController.checkForeground();
                    }
                    presenter.view.onScanStopped();
                    presenter.view.showError((Throwable) val);
                }
                break;
            }
            case 8: {
                Device newDevice = (Device) val;
                DevicesController devicesController = presenter.api.devicesController;
                // Clears the controller's pairing flag, with checkForeground run after the change
                // as at every other flag change.
                if (devicesController.isPairing) {
                    devicesController.isPairing = false;
                    devicesController.checkForeground();
                }
                ExceptionsKt.hideProgressDialog();
                BluetoothScannerActivity activity = presenter.view;
                ExceptionsKt.hideProgressDialog();
                // The hub is renamed on the device and in the local store
                if (newDevice.getAlias().equals("DEFA Bluetooth Hub")) {
                    BluetoothScannerPresenter activityPresenter = activity.presenter;
                    String id = newDevice.getId();
                    byte[] alias = ResultKt.stringToByteArray("Bluetooth Hub");
                    Disposable d = activityPresenter.api.write(id, DBCharacteristic.FirmwareAlias, alias)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(bytes -> activityPresenter.repository.executeTransaction(realm ->
                                            ((Device) activityPresenter.repository.where()
                                                    .equalTo("id", newDevice.getId())
                                                    .findFirst()).setAlias("Bluetooth Hub")),
                                    new BluetoothScannerCallbacks(activityPresenter, 1));
                    activityPresenter.disposable.add(d);
                }
                // Navigation does not wait for the alias write, which goes on under the
                // presenter's composite.
                activity.startActivity(new Intent(activity, WebViewActivity.class));
                activity.animateBack();
                activity.finish();
                break;
            }
            // Kind 9, pairing failure, resets connecting so that later scan callbacks act again.
            // It also clears the pairing flag and puts the screen back into its stopped state.
            default: {
                ExceptionsKt.hideProgressDialog();
                presenter.view.showError((Throwable) val);
                presenter.connecting = false;
                DevicesController devicesController = presenter.api.devicesController;
                if (devicesController.isPairing) {
                    devicesController.isPairing = false;
                    devicesController.checkForeground();
                }
                presenter.view.onScanStopped();
                break;
            }
        }
    }

    /**
     * Kind 7 runs when the scan stream completes: after 60 seconds, on an adapter state change or
     * on a stop signal. While connecting, connect has already done the stopping.
     */
    @Override
    public void run() {
        if (!presenter.connecting) {
            presenter.stopScan();
        }
    }

    /**
     * Kind 4 lets a device through only when no stored BLUETOOTH-family device has its id, so
     * devices already added are not offered again.
     */
    @Override
    public boolean test(Object val) {
        return presenter.repository.where()
                .equalTo("family", "BLUETOOTH")
                .equalTo("id", ((Device) val).getId())
                .findAll().size() == 0;
    }
}
