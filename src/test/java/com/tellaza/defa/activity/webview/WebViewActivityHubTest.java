/*
 * Checks the hub jobs that the portal's JavaScript bridge starts, with HubStandIn hubs and its
 * pairing shadow. Phone sets up Bluetooth, the permissions, the stored hubs and the running
 * BluetoothService before the portal opens. The hub work runs off the main thread, so each step
 * waits with Phone.await, which idles the main looper until a condition holds or 20 seconds pass.
 * Results are read from the stored Device rows, the presenter's upgradingDevices map, the started
 * dashboard, and the hub's bond and connection state.
 */
package com.tellaza.defa.activity.webview;

import static com.tellaza.defa.api.bluetooth.Phone.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.widget.TextView;

import com.lexus.comfortplus.R;
import com.tellaza.defa.AppTestRunner;
import com.tellaza.defa.api.bluetooth.Phone;
import com.tellaza.defa.api.bluetooth.util.DBCharacteristic;
import com.tellaza.defa.futura2.activity.dashboard.Futura2DashboardActivity;

import io.realm.Realm;

import hub.HubStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The hub jobs that the web portal starts, through the page's JavaScript bridge.
 */
@RunWith(AppTestRunner.class)
@Config(shadows = HubStandIn.Pairing.class)
public class WebViewActivityHubTest {

    /**
     * Address of the first hub; the second hub in the dashboard test differs only in its last
     * byte.
     */
    private static final String ADDRESS = "C0:FF:EE:00:00:01";

    @Test
    public void upgradeInstallsTheFirmwareImageOnTheHub() {
        // The hub is built with a third argument of 13. The test first requires an upgrade on
        // offer, and afterwards expects API version 14 with no upgrade left.
        HubStandIn hub = new HubStandIn(ADDRESS, "000012340070525000005678", 13);
        Phone phone = new Phone(ADDRESS);
        assertTrue(phone.device(ADDRESS).isUpgradeAvailable());
        WebViewActivity portal = Robolectric.setupActivity(WebViewActivity.class);
        // The presenter may be set after setup returns, so each test waits for it before using the
        // bridge.
        await(() -> portal.presenter != null);

        portal.presenter.javascriptInterface.upgradeBleDevice(ADDRESS);
        // Waiting first for the address to enter upgradingDevices and then for it to leave ensures
        // the upgrade really ran. A single wait for absence could pass before it began.
        await(() -> portal.presenter.upgradingDevices.containsKey(ADDRESS));
        // The hub validates the image, runs it and comes back with its API version.
        await(() -> !portal.presenter.upgradingDevices.containsKey(ADDRESS));
        await(() -> phone.device(ADDRESS).getApiVersion() == 14);
        assertFalse(phone.device(ADDRESS).isUpgradeAvailable());
    }

    @Test
    public void hubOpenedByItsSerialShowsThatHubsDashboard() {
        new HubStandIn(ADDRESS, "000012340070525000005678");
        HubStandIn second = new HubStandIn("C0:FF:EE:00:00:02", "000012340070525000009999");
        // The second hub gets a battery reading of 1180, expected on its dashboard as 11.8V. This
        // tells its dashboard apart from the first hub's 12.5V.
        second.measure(DBCharacteristic.GenericBatteryVoltage.uuid, 1180);
        Phone phone = new Phone(ADDRESS, "C0:FF:EE:00:00:02");
        // Paired through the portal's scanner, each hub is stored with its serial number
        Realm.getDefaultInstance().executeTransaction(realm -> {
            phone.device(ADDRESS).setSerialNumber("000012340070525000005678");
            phone.device("C0:FF:EE:00:00:02").setSerialNumber("000012340070525000009999");
        });
        WebViewActivity portal = Robolectric.setupActivity(WebViewActivity.class);
        await(() -> portal.presenter != null);

        // openUnitDetail takes a hub's address and openBleUnit a serial number. Each must start
        // the dashboard of the matching hub.
        portal.presenter.javascriptInterface.openUnitDetail(ADDRESS);
        assertEquals("12.5V", batteryShownOnTheDashboardStartedBy(portal));
        portal.presenter.javascriptInterface.openBleUnit("000012340070525000009999");
        assertEquals("11.8V", batteryShownOnTheDashboardStartedBy(portal));
    }

    /** Opens the hub dashboard that the portal started, and leaves it again once it shows the battery. */
    private static String batteryShownOnTheDashboardStartedBy(WebViewActivity portal) {
        // A one-element array lets the polling lambda keep the intent it finds, since a lambda can
        // only capture effectively final locals.
        Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(portal).getNextStartedActivity()) != null);
        // The recorded intent is launched by hand to build the dashboard the portal asked for.
        ActivityController<Futura2DashboardActivity> screen = Robolectric.buildActivity(Futura2DashboardActivity.class, started[0]).setup();
        await(() -> screen.get().presenter != null && screen.get().findViewById(R.id.battery_volt) != null);
        String battery = ((TextView) screen.get().findViewById(R.id.battery_volt)).getText().toString();
        // The dashboard's lifecycle is ended before the next call builds another one.
        screen.pause().stop().destroy();
        return battery;
    }

    @Test
    public void removedHubIsForgottenUnbondedAndDisconnected() {
        HubStandIn hub = new HubStandIn(ADDRESS, "000012340070525000005678");
        Phone phone = new Phone(ADDRESS);
        WebViewActivity portal = Robolectric.setupActivity(WebViewActivity.class);
        await(() -> portal.presenter != null);

        // Removal must delete the stored device, unbond and disconnect the hub, and drop it from
        // the controller's device map.
        portal.presenter.javascriptInterface.removeBLEUnit(ADDRESS);
        await(() -> phone.device(ADDRESS) == null);
        await(() -> hub.device.getBondState() == BluetoothDevice.BOND_NONE);
        assertFalse(hub.connected());
        assertFalse(phone.api.devicesController.devices.containsKey(ADDRESS));
    }
}
