/*
 * Edits one existing pickup time on the Futura2 pickup time screen and follows the save to a
 * HubStandIn hub. The intent extras give the entry's current values and its index. The time picker
 * changes only the hour and minute. Saving writes the weekly program text for that index to the
 * hub, updates the phone's copy of the device, finishes the screen and starts the dashboard.
 */
package com.tellaza.defa.futura2.activity.pickuptime;

import static com.tellaza.defa.api.bluetooth.Phone.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lexus.comfortplus.R;
import com.tellaza.defa.AppTestRunner;
import com.tellaza.defa.api.bluetooth.Phone;
import com.tellaza.defa.api.bluetooth.util.DBCharacteristic;
import com.tellaza.defa.futura2.activity.dashboard.Futura2DashboardActivity;
import com.tellaza.defa.utility.ResultKt;
import com.zalsavo.link.model.PickupTime;

import hub.HubStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.Date;
import java.util.TimeZone;

@RunWith(AppTestRunner.class)
@Config(shadows = HubStandIn.Pairing.class)
public class Futura2PickupTimeActivityTest {

    private static final String ADDRESS = "C0:FF:EE:00:00:01";

    @Test
    public void savedPickupTimeIsWrittenToTheHubAsItsWeeklyProgramAndStored() {
        HubStandIn hub = new HubStandIn(ADDRESS, "000012340070525000005678");
        Phone phone = new Phone(ADDRESS);
        // The second pickup time of the list, at 09:00 on Saturday and Sunday (bits 5 and 6).
        Intent edit = new Intent(phone.application, Futura2PickupTimeActivity.class)
                .putExtra("hour", 9).putExtra("minute", 0).putExtra("enabled", true).putExtra("preheat_time", 2)
                .putExtra("repeat_days", (byte) 0x60).putExtra("pickup_time_index", 1).putExtra("KEY_MAC_ADDRESS", ADDRESS);
        // Index 1 makes WarmUpWeeklyProgram2 the target. The repeat byte 0x60 is 0b01100000, so
        // only bits 5 and 6 are set, and they become cron days 6 and 0.
        Futura2PickupTimeActivity activity = Robolectric.buildActivity(Futura2PickupTimeActivity.class, edit).setup().get();
        await(() -> activity.presenter != null);
        // Only the hour and minute change here; the days, the enabled flag and the preheat time
        // keep the values from the extras.
        activity.timePicker.setCurrentHour(7);
        activity.timePicker.setCurrentMinute(15);

        shadowOf(activity).clickMenuItem(R.id.save);
        // The test reads the hub as soon as the screen is finishing, so it relies on the write
        // having been answered by then.
        await(activity::isFinishing);
        // Traced: minute 15 and hour 7 from the picker, days 6,0 from 0x60, enabled 1 from the
        // extra true, and preheat 2 from preheat_time.
        assertEquals("15 7 * * 6,0 1 2", hub.text(DBCharacteristic.WarmUpWeeklyProgram2.uuid));
        assertEquals("15 7 * * 6,0 1 2", phone.device(ADDRESS).getWeeklyProgram2());
        // generatePickupTimes rebuilds the list from the device copy for the default zone and its
        // current daylight-saving state. Entry 1 must read back as hour 7 under that same zone and
        // state.
        PickupTime saved = ResultKt.generatePickupTimes(TimeZone.getDefault(),
                TimeZone.getDefault().inDaylightTime(new Date()), phone.device(ADDRESS)).get(1);
        assertEquals(7, saved.getHour(TimeZone.getDefault(), TimeZone.getDefault().inDaylightTime(new Date())));
        // After saving, the screen starts the dashboard.
        assertEquals(Futura2DashboardActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
