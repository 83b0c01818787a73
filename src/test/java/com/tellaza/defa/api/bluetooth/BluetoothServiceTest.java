/*
 * Uses one HubStandIn hub with the Phone set-up to check the BluetoothService and the API's
 * writes. The background service connects a stored hub, copies its readings into the stored Device
 * and sets the hub's clock and zone offset. It also reconnects after the hub leaves reach and
 * returns. BluetoothApi.write fails with a BluetoothException for an address with no hub and for a
 * value the hub refuses.
 */
package com.tellaza.defa.api.bluetooth;

import static com.tellaza.defa.api.bluetooth.Phone.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tellaza.defa.AppTestRunner;
import com.tellaza.defa.api.bluetooth.util.BluetoothException;
import com.tellaza.defa.api.bluetooth.util.DBCharacteristic;
import com.tellaza.defa.model.Device;

import hub.HubStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * The service keeps a stored hub connected in the background and reads its state, and the API's
 * writes fail as the code expects.
 */
@RunWith(AppTestRunner.class)
@Config(shadows = HubStandIn.Pairing.class)
public class BluetoothServiceTest {

    private static final String ADDRESS = "C0:FF:EE:00:00:01";

    @Test
    public void storedHubIsConnectedReadAndClockedAndConnectedAgainWhenBackInReach() {
        HubStandIn hub = new HubStandIn(ADDRESS, "000012340070525000005678");
        Phone phone = new Phone(ADDRESS);

        // Phone's constructor already waited for this device to be online with a battery reading,
        // so the stored values can be checked at once.
        Device device = phone.device(ADDRESS);
        assertEquals(-5.25f, device.getOutsideTemperature(), 0.001f);
        assertEquals(12.48f, device.getBatteryVoltage(), 0.001f);
        assertTrue(device.isWarmUpCableConnected());
        assertFalse(device.isWarmUpRelaysActive());
        assertEquals(0, device.getWarmUpMode());
        assertEquals("0 9 * * 0,6 0 1", device.getWeeklyProgram2());
        // The alias read from the hub must replace the "Bluetooth Hub" that Phone stored.
        assertEquals("DEFA Bluetooth Hub", device.getAlias());
        long now = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
        // The hub's UTC time, in seconds, must be within 60 seconds of now.
        assertEquals(now, hub.number(DBCharacteristic.TimesetUtcTime.uuid), 60);
        // The hub's value is cast to short so that a negative offset compares as negative minutes.
        assertEquals(TimeUnit.MILLISECONDS.toMinutes(TimeZone.getDefault().getRawOffset()),
                (short) hub.number(DBCharacteristic.TimesetZoneStdOffset.uuid));

        hub.goOutOfReach();
        await(() -> phone.device(ADDRESS).isOffline());
        hub.comeBackIntoReach();
        await(() -> !phone.device(ADDRESS).isOffline());
    }

    @Test
    public void writeToAnUnknownHubOrOfAValueTheHubRefusesFails() {
        HubStandIn hub = new HubStandIn(ADDRESS, "000012340070525000005678");
        Phone phone = new Phone(ADDRESS);

        // An address with no hub must fail with error 1.
        phone.api.write("C0:FF:EE:00:00:09", DBCharacteristic.WarmUpMode, new byte[]{1}).test()
                .awaitDone(10, TimeUnit.SECONDS)
                .assertError(error -> ((BluetoothException) error).error == 1);
        // A WarmUpMode of 9 must be refused with error 257, and the hub keeps its mode of 0.
        phone.api.write(ADDRESS, DBCharacteristic.WarmUpMode, new byte[]{9}).test()
                .awaitDone(10, TimeUnit.SECONDS)
                .assertError(error -> ((BluetoothException) error).error == 257);
        assertEquals(0, hub.number(DBCharacteristic.WarmUpMode.uuid));
    }
}
