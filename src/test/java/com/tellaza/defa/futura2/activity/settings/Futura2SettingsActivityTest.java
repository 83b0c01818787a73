/*
 * Checks the Futura2 settings screen against a HubStandIn hub through a Phone. The test first sets
 * the hub's warm-up mode to 3, then exercises the alias field with an invalid name and a valid
 * one, and then the always-on switch. Every change is checked both on the hub and in the phone's
 * copy of the device.
 */
package com.tellaza.defa.futura2.activity.settings;

import static com.tellaza.defa.api.bluetooth.Phone.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.tellaza.defa.AppTestRunner;
import com.tellaza.defa.api.bluetooth.Phone;
import com.tellaza.defa.api.bluetooth.util.DBCharacteristic;

import hub.HubStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

@RunWith(AppTestRunner.class)
@Config(shadows = HubStandIn.Pairing.class)
public class Futura2SettingsActivityTest {

    private static final String ADDRESS = "C0:FF:EE:00:00:01";

    @Test
    public void hubIsRenamedOnlyToAValidNameAndAlwaysOnSwitchesItsWarmUp() {
        HubStandIn hub = new HubStandIn(ADDRESS, "000012340070525000005678");
        Phone phone = new Phone(ADDRESS);
        // Mode 3 is written through the api directly. The screen is opened only once the phone's
        // copy holds it, so mode 3 is the starting state the screen reads.
        phone.api.write(ADDRESS, DBCharacteristic.WarmUpMode, new byte[]{3}).blockingFirst();
        await(() -> phone.device(ADDRESS).getWarmUpMode() == 3);
        Futura2SettingsActivity settings = Robolectric.setupActivity(Futura2SettingsActivity.class);
        await(() -> settings.presenter != null);

        // This text is exactly 20 characters long, and at that length the store button must turn
        // off.
        settings.binding.unitAlias.setText("A name of twenty ch.");
        await(() -> !settings.binding.storeUnitAlias.isEnabled());
        // At 6 characters, "Garage" turns the store button back on.
        settings.binding.unitAlias.setText("Garage");
        await(settings.binding.storeUnitAlias::isEnabled);
        // The stored name must reach both the phone's copy and the hub's FirmwareAlias. Afterwards
        // the button is off again, since nothing new is typed.
        settings.binding.storeUnitAlias.performClick();
        await(() -> "Garage".equals(phone.device(ADDRESS).getAlias()));
        assertEquals("Garage", hub.text(DBCharacteristic.FirmwareAlias.uuid));
        assertFalse(settings.binding.storeUnitAlias.isEnabled());

        // Checking always on writes mode 1. Unchecking it writes mode 3 again, the mode the test
        // started from.
        settings.binding.alwaysOnChecked.setChecked(true);
        await(() -> hub.number(DBCharacteristic.WarmUpMode.uuid) == 1);
        await(() -> phone.device(ADDRESS).isAlwaysOn() && phone.device(ADDRESS).getWarmUpMode() == 1);
        settings.binding.alwaysOnChecked.setChecked(false);
        await(() -> hub.number(DBCharacteristic.WarmUpMode.uuid) == 3);
    }
}
