/*
 * Builds a DevicesController by hand over Robolectric's default Bluetooth adapter, a
 * DeviceRepository on the default Realm, and an RxBluetoothReceiver; the other two arguments are
 * null. It then checks that onCreate keeps a stored Bluetooth hub and marks it offline. The plain
 * Application config keeps the app's own start-up out of the test.
 */
package com.tellaza.defa.api.bluetooth.controller;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;

import com.google.gson.Gson;
import com.tellaza.defa.api.bluetooth.core.RxBluetoothReceiver;
import com.tellaza.defa.model.Device;
import com.tellaza.defa.storage.repository.DeviceRepository;

import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;
import io.realm.RealmConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * As the Bluetooth service starts, each paired hub stays in the store and is shown offline until
 * its connection is set up again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DevicesControllerTest {

    @Test
    public void pairedHubStaysStoredAndOfflineWhenTheServiceStarts() {
        Realm.init(RuntimeEnvironment.getApplication());
        // allowWritesOnUiThread is needed because the test writes to Realm on the main thread.
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder().allowWritesOnUiThread(true).build());
        DeviceRepository repository = new DeviceRepository(Realm.getDefaultInstance(), new Gson());
        Device hub = new Device();
        hub.setId("00:11:22:33:44:55");
        hub.setFamily(Device.BLUETOOTH);
        repository.executeTransaction(realm -> realm.copyToRealmOrUpdate(hub));

        // Schedulers.trampoline runs the controller's scheduled work on the calling thread, so its
        // effect on the stored hub is in place once onCreate returns.
        new DevicesController(null, BluetoothAdapter.getDefaultAdapter(), repository,
                new RxBluetoothReceiver(RuntimeEnvironment.getApplication()), null).onCreate(Schedulers.trampoline());

        Device stored = (Device) repository.findFirstMatch("id", "00:11:22:33:44:55");
        // Checking for null first keeps a deleted hub from failing with a NullPointerException
        // instead of a clear assertion.
        assertTrue(stored != null && stored.isOffline());
    }
}
