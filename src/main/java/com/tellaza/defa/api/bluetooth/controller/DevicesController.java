/*
 * Keeps a background service's Bluetooth links to stored devices alive. On creation it loads the
 * stored Bluetooth devices, registers each by address and starts a connect-and-setup pipeline. It
 * then watches adapter state, connection state and characteristic notifications to save changes
 * and reconnect. The devices map and four address lists hold the shared state: whiteList and
 * settingUpDevices stop duplicate setups, while monitoredDevices and monitoredDeviceConnections
 * stop duplicate subscriptions. onCreate must run first because it sets the scheduler that the
 * pipelines observe on.
 */
package com.tellaza.defa.api.bluetooth.controller;

import android.bluetooth.BluetoothAdapter;

import com.tellaza.defa.utility.DifferentialMotionFlingController$$ExternalSyntheticLambda0;

import com.tellaza.defa.api.bluetooth.BluetoothService;
import com.tellaza.defa.api.bluetooth.BluetoothService$ServiceLifecycleCallback;
import com.tellaza.defa.api.bluetooth.core.RxBluetoothDevice;
import com.tellaza.defa.api.bluetooth.core.DeviceStep;
import com.tellaza.defa.api.bluetooth.core.RxBluetoothReceiver;
import com.tellaza.defa.api.bluetooth.util.DBCharacteristic;
import com.tellaza.defa.api.bluetooth.util.DBService;
import com.tellaza.defa.bugshaker.Journal;
import com.tellaza.defa.model.Device;
import com.tellaza.defa.storage.repository.DeviceRepository;
import com.tellaza.defa.utility.SystemUtils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Scheduler;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public final class DevicesController implements BluetoothService$ServiceLifecycleCallback {

    public final BluetoothService service;

    public final BluetoothAdapter adapter;
    public final RxBluetoothReceiver receiver;

    public final DeviceRepository repository;
    public final SystemUtils systemUtils;

    /**
     * Live query over stored devices whose family is BLUETOOTH, set in onCreate. The notification
     * handler looks up rows here by address.
     */
    public RealmResults<Device> realmDevices;
    /**
     * Null until onCreate sets it.
     */
    public Scheduler scheduler;

    public boolean isScanning = false;
    public boolean isPairing = false;

    /**
     * Keyed by Bluetooth address. Membership here is what allows setupDevice to reconnect a
     * device.
     */
    public final HashMap<String, RxBluetoothDevice> devices = new HashMap<>();

    /**
     * An address is added when setup starts and removed on disconnect, adapter off or a setup
     * error. setupDevice skips any address in this list.
     */
    public final ArrayList<String> whiteList = new ArrayList<>();
    public final ArrayList<String> monitoredDevices = new ArrayList<>();
    /**
     * Cleared when the setup pipeline completes or fails.
     */
    public final ArrayList<String> settingUpDevices = new ArrayList<>();
    public final ArrayList<String> monitoredDeviceConnections = new ArrayList<>();

    /**
     * Holds every subscription; onDestroy disposes of them all at once.
     */
    public final CompositeDisposable disposable = new CompositeDisposable();

    public final List<UUID> services = Arrays.asList(DBService.Firmware.uuid, DBService.Timeset.uuid,
            DBService.Generic.uuid, DBService.WarmUp.uuid, DBService.DFU.uuid);

    public final List<UUID> firmwareAttributes = Arrays.asList(DBCharacteristic.FirmwareAlias.uuid,
            DBCharacteristic.FirmwareApiVersion.uuid, DBCharacteristic.FirmwareBuildNumber.uuid,
            DBCharacteristic.FirmwareHwVersion.uuid);

    /**
     * Its size of five sets the buffer size in the clock-writing step.
     */
    public final List<UUID> timesetAttributes = Arrays.asList(DBCharacteristic.TimesetUtcTime.uuid,
            DBCharacteristic.TimesetZoneStdOffset.uuid, DBCharacteristic.TimesetZoneDstOffset.uuid,
            DBCharacteristic.TimesetDstStart.uuid, DBCharacteristic.TimesetDstEnd.uuid);

    public final List<UUID> commonAttributes = Arrays.asList(DBCharacteristic.WarmUpAlarms.uuid,
            DBCharacteristic.WarmUpCable.uuid, DBCharacteristic.WarmUpMode.uuid,
            DBCharacteristic.WarmUpNextPickupStamp.uuid, DBCharacteristic.WarmUpRelaysActive.uuid,
            DBCharacteristic.WarmUpTemperature.uuid, DBCharacteristic.WarmUpWeeklyProgram1.uuid,
            DBCharacteristic.WarmUpWeeklyProgram2.uuid, DBCharacteristic.GenericBatteryVoltage.uuid,
            DBCharacteristic.GenericIgnition.uuid);

    public final List<UUID> notificationAttributes = Arrays.asList(DBCharacteristic.WarmUpMode.uuid,
            DBCharacteristic.WarmUpAlarms.uuid, DBCharacteristic.WarmUpRelaysActive.uuid,
            DBCharacteristic.WarmUpCable.uuid, DBCharacteristic.GenericBatteryVoltage.uuid,
            DBCharacteristic.GenericIgnition.uuid, DBCharacteristic.WarmUpTemperature.uuid,
            DBCharacteristic.WarmUpNextPickupStamp.uuid);

    public DevicesController(BluetoothService service, BluetoothAdapter adapter, DeviceRepository repository,
                      RxBluetoothReceiver receiver, SystemUtils systemUtils) {
        this.service = service;
        this.adapter = adapter;

        this.receiver = receiver;

        this.repository = repository;

        this.systemUtils = systemUtils;
    }

    // The service stays in the foreground while scanning, pairing or while devices are known and the adapter is not off
    public final void checkForeground() {
        // && binds tighter than ||, so scanning or pairing alone keeps the service in the
        // foreground. For example, with the adapter on, no devices and no scan, the service stops.
        if (isScanning || isPairing || adapter.getState() != BluetoothAdapter.STATE_OFF && !devices.isEmpty()) {
            AndroidSchedulers.mainThread().scheduleDirect(new DevicesController$ServiceTask(this, 1));
        } else {
            AndroidSchedulers.mainThread().scheduleDirect(new DevicesController$ServiceTask(this, 0));
        }
    }

    public final void monitorDevice(RxBluetoothDevice device) {
        if (monitoredDevices.contains(device.device.getAddress())) {
            return;
        }

        // The address is marked before subscribing, so a second call returns early.
        monitoredDevices.add(device.device.getAddress());

        // The stream ends when the device is removed, the adapter state changes or the connection
        // state emits anything. Completion (kind 18) only clears the mark, so setup's kind 13 has
        // to resubscribe after a reconnect.
        Disposable monitor = device.onCharacteristicChanged
                .takeUntil(device.onRemoved)
                .takeUntil(receiver.onAdapterStateChange)
                .takeUntil(device.onConnectionStateChange)
                .subscribeOn(Schedulers.single())
                .observeOn(scheduler)
                .subscribe(
                        new DevicesController$DeviceCallback(this, device, 16),
                        new DevicesController$DeviceCallback(this, device, 17),
                        new DevicesController$DeviceCallback(this, device, 18)
                );

        disposable.add(monitor);
    }

    public final void monitorDeviceConnection(RxBluetoothDevice device) {
        if (monitoredDeviceConnections.contains(device.device.getAddress())) {
            return;
        }

        monitoredDeviceConnections.add(device.device.getAddress());

        DevicesController$ControllerCallback callback = new DevicesController$ControllerCallback(this, 5);

        // Kind 5 reacts to each state on the single scheduler before observeOn, and subscriber
        // kind 6 records the non-connected states. Unlike the characteristic monitor, this stream
        // does not end on a connection change.
        Disposable monitor = device.onConnectionStateChange
                .doOnNext(callback)
                .takeUntil(device.onRemoved)
                .takeUntil(receiver.onAdapterStateChange)
                .subscribeOn(Schedulers.single())
                .observeOn(scheduler)
                .subscribe(
                        new DevicesController$ControllerCallback(this, 6),
                        new DevicesController$DeviceCallback(this, device, 19),
                        new DevicesController$DeviceCallback(this, device, 20)
                );

        disposable.add(monitor);
    }

    public final void setupDevice(RxBluetoothDevice device) {
        // The guards run in order: a setup already in progress, adapter disabled, address
        // whitelisted, and address no longer registered. Each one returns without side effects.
        if (settingUpDevices.contains(device.device.getAddress())) {
            return;
        }

        if (!adapter.isEnabled()) {
            Journal.log("Adapter is off");
            return;
        }

        if (whiteList.contains(device.device.getAddress())) {
            Journal.log("Device in white list");
            return;
        }

        if (!devices.containsKey(device.device.getAddress())) {
            Journal.log("Re-connection canceled, because device " + device.device.getAddress() + " has been removed.");
            return;
        }

        device.blockAlarms = false;

        // Both marks are set before connecting, so triggers that arrive while this setup runs
        // return early.
        whiteList.add(device.device.getAddress());
        settingUpDevices.add(device.device.getAddress());

        Journal.log("Connecting to device " + device.device.getAddress() + "...");

        // connect is retried up to 3 more times. The 60-second timeout fails the chain if no item
        // arrives in time. take(1) completes after the first fully set-up item, which runs kind
        // 13, then kind 14 to save, then kind 7 to clear settingUpDevices, while whiteList stays
        // set until a disconnect.
        Disposable connect = device.connect(service, true)
                .subscribeOn(scheduler)
                .retry(3)
                .observeOn(Schedulers.single())
                .takeUntil(device.onRemoved)
                .timeout(60, TimeUnit.SECONDS)
                .concatMap(new DevicesController$DeviceCallback(this, device, 6))
                .concatMap(new DeviceStep(device, 9))
                .concatMap(new DevicesController$DeviceCallback(this, device, 8))
                .concatMap(new DevicesController$DeviceCallback(this, device, 9))
                .concatMap(new DevicesController$DeviceCallback(this, device, 10))
                .concatMap(new DevicesController$DeviceCallback(this, device, 11))
                .concatMap(new DevicesController$DeviceCallback(this, device, 12))
                .take(1)
                .doOnNext(new DevicesController$DeviceCallback(this, device, 13))
                .observeOn(scheduler)
                .subscribe(
                        new DevicesController$DeviceCallback(this, device, 14),
                        new DevicesController$DeviceCallback(this, device, 15),
                        new DevicesController$DeviceCallback(this, device, 7)
                );

        disposable.add(connect);
    }

    @Override
    public final void onCreate(Scheduler scheduler) {
        // Must be set first, because the subscriptions below observe on it.
        this.scheduler = scheduler;

        realmDevices = (RealmResults) repository.where().equalTo("family", "BLUETOOTH").findAll();

        // Kind 0 acts on the single scheduler for each adapter state, and kind 4 then acts on the
        // controller scheduler.
        Disposable adapterState = this.receiver.onAdapterStateChange
                .doOnNext(new DevicesController$ControllerCallback(this, 0))
                .subscribeOn(Schedulers.single())
                .observeOn(this.scheduler)
                .subscribe(new DevicesController$ControllerCallback(this, 4));

        disposable.add(adapterState);

        Flowable flowable = repository.where().equalTo("family", "BLUETOOTH").findAll().asFlowable();

        Flowable map = flowable.map(new DifferentialMotionFlingController$$ExternalSyntheticLambda0(19));
        Flowable map1 = map.map(new DifferentialMotionFlingController$$ExternalSyntheticLambda0(20));
        // Only the first result set is used, so later database changes do not register devices
        // again.
        Flowable take = map1.take(1);
        int bufferSize = Flowable.bufferSize();
        // One item per stored device.
        Flowable devices = take.flatMapIterable(
                new DifferentialMotionFlingController$$ExternalSyntheticLambda0(21), bufferSize);
        Flowable doOnEach = devices.doOnNext(new DevicesController$ControllerCallback(this, 1));
        // Kind 1 runs for each stored device before lambda 14 maps it to the String id that kind 2
        // expects.
        Flowable deviceIds = doOnEach.map(new DifferentialMotionFlingController$$ExternalSyntheticLambda0(14))
                .subscribeOn(this.scheduler)
                .observeOn(Schedulers.single());

        // Kind 2 registers each id in devices and starts its setup.
        Disposable db = deviceIds.subscribe(new DevicesController$ControllerCallback(this, 2),
                new DifferentialMotionFlingController$$ExternalSyntheticLambda0(15));

        disposable.add(db);

        checkForeground();
    }

    @Override
    public final void onDestroy() {
        // The repository is closed and subscriptions are disposed before the links are
        // disconnected and closed on the single scheduler.
        repository.close();
        disposable.dispose();

        Schedulers.single().scheduleDirect(new DevicesController$ServiceTask(this, 2));
    }
}
