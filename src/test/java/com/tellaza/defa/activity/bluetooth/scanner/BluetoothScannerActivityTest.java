/*
 * Tests BluetoothScannerActivity with a Phone and HubStandIn hubs, with HubStandIn.Pairing as an
 * extra shadow. One test scans, pairs and checks what the hub and the phone store. The other
 * leaves the screen at once and checks that it closes.
 */
package com.tellaza.defa.activity.bluetooth.scanner;

import static com.tellaza.defa.api.bluetooth.Phone.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tellaza.defa.AppTestRunner;
import com.tellaza.defa.api.bluetooth.Phone;
import com.tellaza.defa.api.bluetooth.util.DBCharacteristic;
import com.tellaza.defa.model.Device;
import com.tellaza.defa.model.DeviceViewData;

import hub.HubStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(AppTestRunner.class)
@Config(shadows = HubStandIn.Pairing.class)
public class BluetoothScannerActivityTest {

    private static final String ADDRESS = "C0:FF:EE:00:00:01";

    @Test
    public void scanListsTheHubsOfItsFamilyAndPairingStoresTheHub() {
        Phone phone = new Phone();
        HubStandIn hub = new HubStandIn(ADDRESS, "000012340070525000005678");
        hub.advertise();
        // A second hub with another serial number also advertises; the assertion below that the
        // list has one entry shows that the scan leaves it out.
        new HubStandIn("C0:FF:EE:00:00:02", "000012340012345600005678").advertise();

        BluetoothScannerActivity activity = Robolectric.setupActivity(BluetoothScannerActivity.class);
        // The adapter is set and filled asynchronously, so await polls for the first found device
        // before the list is read.
        await(() -> activity.adapter != null && !activity.adapter.devices.isEmpty());
        DeviceViewData found = activity.adapter.devices.get(0);
        assertEquals(ADDRESS, found.objectId);
        assertEquals("Bluetooth Hub", found.name);
        assertEquals("000012340070525000005678", found.serialNumber);
        assertEquals(1, activity.adapter.devices.size());

        // After the click, await first that the screen finishes, then that the alias is written to
        // the hub's FirmwareAlias characteristic, then that it reaches the phone's stored device.
        activity.binding.pair.performClick();
        await(activity::isFinishing);
        await(() -> "Bluetooth Hub".equals(hub.text(DBCharacteristic.FirmwareAlias.uuid)));
        await(() -> "Bluetooth Hub".equals(phone.device(ADDRESS).getAlias()));
        Device paired = phone.device(ADDRESS);
        assertEquals("BLUETOOTH", paired.getFamily());
        assertEquals("000012340070525000005678", paired.getSerialNumber());
        // These fields were not given to the hub here, so they are set by the pairing.
        assertEquals(14, paired.getApiVersion());
        assertEquals("30 6 * * 1,2,3,4,5 1 2", paired.getWeeklyProgram1());
        assertFalse(paired.isUpgradeAvailable());
        // The paired hub is also registered by its address in the phone's devices controller.
        assertTrue(phone.api.devicesController.devices.containsKey(ADDRESS));
    }

    @Test
    public void theScreenLeftBeforeTheServiceConnectsCloses() {
        new Phone();
        // Only create and start run, with no resume; back is pressed before the screen is stopped
        // and destroyed, and it must still end as finishing.
        ActivityController<BluetoothScannerActivity> screen = Robolectric.buildActivity(BluetoothScannerActivity.class).create().start();
        screen.get().onBackPressed();
        screen.stop().destroy();
        assertTrue(screen.get().isFinishing());
    }
}
