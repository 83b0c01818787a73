package com.tellaza.defa.api.bluetooth;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Looper;

import com.tellaza.defa.DEFALinkApplication;
import com.tellaza.defa.model.Device;

import io.realm.Realm;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import javax.inject.Provider;

/**
 * The phone of the hub tests: Bluetooth LE on, GPS on, the nearby-device permissions granted, the
 * hubs paired earlier stored (the last one the current unit), and the app's BluetoothService
 * created, so that the Bluetooth screens' bindService reaches it.
 */
public final class Phone {

    /** The phone of the test before, whose service is stopped as a new one starts. */
    private static ServiceController<BluetoothService> earlierService;

    public final Application application = RuntimeEnvironment.getApplication();
    public final BluetoothService service;
    public final BluetoothApi api;

    public Phone(String... pairedHubs) {
        for (String address : pairedHubs) {
            Device device = new Device();
            device.setId(address);
            device.setType(110);
            device.setFamily("BLUETOOTH");
            device.setAlias("Bluetooth Hub");
            Realm.getDefaultInstance().executeTransaction(realm -> realm.copyToRealmOrUpdate(device));
            ((DEFALinkApplication) application).appComponent.providePreferenceRepository().put("current_unit_id", address);
        }
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(application.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf((LocationManager) application.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(application).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        if (earlierService != null) {
            earlierService.destroy();
        }
        earlierService = Robolectric.buildService(BluetoothService.class).create();
        service = earlierService.get();
        shadowOf(application).setComponentNameAndServiceForBindService(
                new ComponentName(application, BluetoothService.class), service.onBind(null));
        // The service builds its Bluetooth component and starts its controllers on its own thread.
        await(() -> service.bluetoothComponent != null);
        api = (BluetoothApi) ((Provider) service.bluetoothComponent.lostPasswordUrl).get();
        await(() -> api.devicesController.scheduler != null);
        // The service connects each paired hub in reach and stores what it reads.
        for (String address : pairedHubs) {
            await(() -> !device(address).isOffline() && device(address).getBatteryVoltage() > 0);
        }
    }

    /** The stored device of this id, or null. */
    public Device device(String id) {
        return Realm.getDefaultInstance().where(Device.class).equalTo("id", id).findFirst();
    }

    /** Runs the main thread's work as time passes until the condition holds, for at most 20 seconds. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
