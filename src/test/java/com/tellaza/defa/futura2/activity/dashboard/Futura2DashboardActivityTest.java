/*
 * Checks the Futura2 dashboard against a HubStandIn hub reached through a Phone. The screen is
 * opened for the hub's address and shows the hub's readings. Changes of state in its warm-up panel
 * become WarmUpMode writes that reach the hub and come back into the phone's copy of the device.
 * Switching a pickup time off writes that program's text to the hub. Each check waits for the
 * result of the check before it, because the connection, the writes and the view updates all
 * finish after the call that starts them.
 */
package com.tellaza.defa.futura2.activity.dashboard;

import static com.tellaza.defa.api.bluetooth.Phone.await;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.lexus.comfortplus.R;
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
public class Futura2DashboardActivityTest {

    private static final String ADDRESS = "C0:FF:EE:00:00:01";

    @Test
    public void dashboardShowsTheHubItsWarmUpSwitchRunsTheHeaterAndItsPickupSwitchWritesTheProgram() {
        HubStandIn hub = new HubStandIn(ADDRESS, "000012340070525000005678");
        Phone phone = new Phone(ADDRESS);
        // The screen finds its hub by the address in the KEY_MAC_ADDRESS extra, and setup() runs
        // the lifecycle through resume.
        Futura2DashboardActivity dashboard = Robolectric.buildActivity(Futura2DashboardActivity.class,
                new Intent(phone.application, Futura2DashboardActivity.class).putExtra("KEY_MAC_ADDRESS", ADDRESS))
                .setup().get();
        // The presenter and the battery view exist only after the screen has connected, so the
        // test waits for both before reading any text.
        await(() -> dashboard.presenter != null && dashboard.findViewById(R.id.battery_volt) != null);
        assertEquals("-5°", ((TextView) dashboard.findViewById(R.id.outside_temp)).getText().toString());
        assertEquals("12.5V", ((TextView) dashboard.findViewById(R.id.battery_volt)).getText().toString());
        assertEquals(2, dashboard.warmUpPanel.adapter.pickupTimes.size());

        // ON without "always on" runs the heater until the ignition is switched on.
        dashboard.warmUpPanel.onStateChanged(0);
        await(() -> phone.device(ADDRESS).isWarmUpRelaysActive());
        // State 0 writes mode 3, and the hub and the phone's copy must agree on it; in the
        // settings test, always on writes mode 1 instead.
        assertEquals(3, hub.number(DBCharacteristic.WarmUpMode.uuid));
        assertEquals(3, phone.device(ADDRESS).getWarmUpMode());
        await(() -> dashboard.findViewById(R.id.warmup_status).getVisibility() == View.VISIBLE);

        // TIMER stops the heater and opens the pickup times; switching the first one off writes
        // the first weekly program disabled.
        dashboard.warmUpPanel.onStateChanged(1);
        // State 1 writes mode 2, and the relays are released, which stops the heater.
        await(() -> !phone.device(ADDRESS).isWarmUpRelaysActive());
        assertEquals(2, hub.number(DBCharacteristic.WarmUpMode.uuid));
        // The pickup row's switch is in the layout only once the timer part of the panel is shown.
        await(() -> dashboard.findViewById(R.id.ble_switch_button) != null);
        ((CompoundButton) dashboard.findViewById(R.id.ble_switch_button)).setChecked(false);
        // The program is text made of cron-like fields: minute 30, hour 6, days Monday to Friday,
        // then the enabled flag (now 0) and the preheat time 2. The hub must hold the same string
        // as the phone's copy.
        await(() -> "30 6 * * 1,2,3,4,5 0 2".equals(phone.device(ADDRESS).getWeeklyProgram1()));
        assertEquals("30 6 * * 1,2,3,4,5 0 2", hub.text(DBCharacteristic.WarmUpWeeklyProgram1.uuid));
    }
}
