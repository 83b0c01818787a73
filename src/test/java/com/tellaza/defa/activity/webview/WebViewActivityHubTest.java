package com.tellaza.defa.activity.webview;

import static com.tellaza.defa.api.bluetooth.Phone.await;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothDevice;

import com.tellaza.defa.AppTestRunner;
import com.tellaza.defa.api.bluetooth.Phone;

import hub.HubStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/**
 * The hub jobs that the web portal starts, through the page's JavaScript bridge.
 */
@RunWith(AppTestRunner.class)
@Config(shadows = HubStandIn.Pairing.class)
public class WebViewActivityHubTest {

    private static final String ADDRESS = "C0:FF:EE:00:00:01";

    @Test
    public void upgradeInstallsTheFirmwareImageOnTheHub() {
        HubStandIn hub = new HubStandIn(ADDRESS, "000012340070525000005678", 13);
        Phone phone = new Phone(ADDRESS);
        assertTrue(phone.device(ADDRESS).isUpgradeAvailable());
        WebViewActivity portal = Robolectric.setupActivity(WebViewActivity.class);
        await(() -> portal.presenter != null);

        portal.presenter.javascriptInterface.upgradeBleDevice(ADDRESS);
        await(() -> portal.presenter.upgradingDevices.containsKey(ADDRESS));
        // The hub validates the image, runs it and comes back with its API version.
        await(() -> !portal.presenter.upgradingDevices.containsKey(ADDRESS));
        await(() -> phone.device(ADDRESS).getApiVersion() == 14);
        assertFalse(phone.device(ADDRESS).isUpgradeAvailable());
    }

    @Test
    public void removedHubIsForgottenUnbondedAndDisconnected() {
        HubStandIn hub = new HubStandIn(ADDRESS, "000012340070525000005678");
        Phone phone = new Phone(ADDRESS);
        WebViewActivity portal = Robolectric.setupActivity(WebViewActivity.class);
        await(() -> portal.presenter != null);

        portal.presenter.javascriptInterface.removeBLEUnit(ADDRESS);
        await(() -> phone.device(ADDRESS) == null);
        await(() -> hub.device.getBondState() == BluetoothDevice.BOND_NONE);
        assertFalse(hub.connected());
        assertFalse(phone.api.devicesController.devices.containsKey(ADDRESS));
    }
}
