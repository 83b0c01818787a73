package com.tellaza.defa.futura2.activity.alerts;

import static com.tellaza.defa.api.bluetooth.Phone.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;

import com.lexus.comfortplus.R;
import com.tellaza.defa.AppTestRunner;
import com.tellaza.defa.api.bluetooth.Phone;
import com.tellaza.defa.api.bluetooth.model.Alarm;

import hub.HubStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

@RunWith(AppTestRunner.class)
@Config(shadows = HubStandIn.Pairing.class)
public class Futura2AlertsActivityTest {

    private static final String ADDRESS = "C0:FF:EE:00:00:01";

    @Test
    public void alarmOfTheHubIsNotifiedListedAndDeletedOnConfirmation() {
        HubStandIn hub = new HubStandIn(ADDRESS, "000012340070525000005678");
        Phone phone = new Phone(ADDRESS);

        // Cable connected with the ignition off, just now by the hub's local clock.
        long now = System.currentTimeMillis();
        // The hub expects alarm times in local seconds, so the default zone's offset is added
        // before converting. In a zone one hour ahead, 3,600,000 ms are added, and toSeconds then
        // divides the sum by 1000.
        hub.raiseAlarm(2, TimeUnit.MILLISECONDS.toSeconds(now + TimeZone.getDefault().getOffset(now)));
        await(() -> !phone.device(ADDRESS).getAlarms().isEmpty());
        // The first entry is read only once the list is non-empty, and its type must be the one
        // passed to raiseAlarm.
        Alarm alarm = phone.device(ADDRESS).getAlarms().get(0);
        assertEquals(2, alarm.getType());
        NotificationManager notifications = (NotificationManager) phone.application.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification arrives after the alarm, under id 12, so the test polls for it before
        // comparing its title with the alarm's own headline.
        await(() -> shadowOf(notifications).getNotification(12) != null);
        assertEquals(alarm.getHeadline(), shadowOf(shadowOf(notifications).getNotification(12)).getContentTitle());

        Futura2AlertsActivity alerts = Robolectric.setupActivity(Futura2AlertsActivity.class);
        // The adapter is set only after setupActivity returns, so the test waits for it before
        // counting exactly one row.
        await(() -> alerts.adapter != null);
        assertEquals(1, alerts.adapter.getItemCount());
        // Delete-all only asks for confirmation; the alarm goes only when the latest dialog's
        // positive button is clicked, and the removal is checked on the phone's device list.
        shadowOf(alerts).clickMenuItem(R.id.delete_all);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> phone.device(ADDRESS).getAlarms().isEmpty());
    }
}
