package com.tellaza.defa.pb1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.google.android.gms.maps.model.Marker;
import com.lexus.comfortplus.R;
import com.tellaza.defa.adapter.DEFAListAdapter;
import com.tellaza.defa.pb1.activity.GpsStatusActivity;
import com.tellaza.defa.pb1.activity.MapActivity;
import com.tellaza.defa.pb1.activity.PB1DashboardActivity;
import com.tellaza.defa.pb1.activity.PickupTimeActivity;
import com.tellaza.defa.pb1.adapter.SpeedLimitAdapter;
import com.tellaza.defa.pb1.ui.buttonpanels.FinderPanel;
import com.tellaza.defa.pb1.ui.buttonpanels.SecurityPanel;
import com.tellaza.defa.pb1.ui.buttonpanels.WarmUpPanel;
import com.tellaza.defa.pb1.ui.statuspanel.WarmUpStatusFragment;
import com.zalsavo.link.client.AuthenticationClient;
import com.zalsavo.link.client.BlockingHttpClient;
import com.zalsavo.link.enums.pb1.PB1HeatingSetting;
import com.zalsavo.link.helpers.ZigBeeHelper;
import com.zalsavo.link.model.ZigBeeDataModel;
import com.zalsavo.link.model.zigbee.DEFAAttribute;
import com.zalsavo.link.model.PickupTime;
import com.zalsavo.link.services.IPB1Service;

import java.util.List;
import java.util.TimeZone;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The PB1 dashboard and the screens it opens: heating, pickup times, security, finder, map. */
public class PB1DashboardJobsTest extends PB1ScreenTest {

    /**
     * Builds the dashboard through resume, then settles so the unit's first load has reached the
     * panels before any test reads them.
     */
    private PB1DashboardActivity dashboard() throws InterruptedException {
        PB1DashboardActivity dashboard = Robolectric.buildActivity(PB1DashboardActivity.class).setup().get();
        settle();
        return dashboard;
    }

    @Test
    public void theDashboardShowsAPanelPerFunctionAndItsRefreshReadsTheUnitAgain() throws Exception {
        PB1DashboardActivity dashboard = dashboard();
        assertEquals("My car", dashboard.getSupportActionBar().getTitle());
        assertTrue(dashboard.dashboardPanels.get(0) instanceof WarmUpPanel);
        SecurityPanel security = (SecurityPanel) dashboard.dashboardPanels.get(1);
        assertTrue(dashboard.dashboardPanels.get(2) instanceof FinderPanel);
        // State 1 here means disarmed; after arming, the slider moves to state 0.
        assertEquals(1, security.slider.getState());
        // The first status page: the car and its temperatures (21.5 and -3.5 degrees)
        WarmUpStatusFragment status = (WarmUpStatusFragment) dashboard.statusPanelAdapter.getItem(0);
        String degree = app.getString(R.string.symbol_degree);
        assertEquals("My car", status.binding.tvCarAlias.getText().toString());
        // Temperatures are shown as whole degrees, with halves rounded away from zero: 21.5 shows
        // 22 and -3.5 shows -4.
        assertEquals("22" + degree, status.binding.insideTemp.getText().toString());
        assertEquals("-4" + degree, status.binding.outsideTemp.getText().toString());

        // Armed from elsewhere (the portal): the refresh shows it
        server().writeSecurityEnabled(true);
        // Only the refresh makes the dashboard read the unit again; the change made on the server
        // does not show before it.
        shadowOf(dashboard).clickMenuItem(R.id.refresh);
        settle();

        assertEquals(0, security.slider.getState());
    }

    @Test
    public void theWarmUpSliderSetsTheHeatingSettingAlsoAfterTheSessionExpired() throws Exception {
        WarmUpPanel warmUp = (WarmUpPanel) dashboard().dashboardPanels.get(0);
        // The slider starts at state 1. State 2 writes OFF, and in the other tests state 0 writes
        // ON.
        assertEquals(1, warmUp.slider.getState());
        backend.expireSessions();

        warmUp.onStateChanged(2);
        settle();

        // The client logs in again and the write goes through
        assertEquals(PB1HeatingSetting.OFF, server().getHeatingSetting());
        // The slider stays at the requested state once the write has gone through.
        assertEquals(2, warmUp.slider.getState());
    }

    @Test
    public void heatingSwitchedOnWithTheMainsCableOutWarnsThatItDidNotStart() throws Exception {
        WarmUpPanel warmUp = (WarmUpPanel) dashboard().dashboardPanels.get(0);
        // The car's mains cable is pulled out, as the unit reports it
        AuthenticationClient car = new AuthenticationClient(backend.url(), "2.5.1", "anna@example.com", "secret");
        car.login();
        ZigBeeHelper.writeAttributes(new BlockingHttpClient(car), new ZigBeeDataModel(), 1001,
                List.of(new DEFAAttribute(51899, 16, 64512, 6, 16, false)));

        warmUp.onStateChanged(0);
        settle();

        // The warning comes in a dialog, but the setting is still stored as ON on the unit. The
        // warm-up active timer stays at 0, which shows the heater did not start.
        assertEquals(app.getString(R.string.warmup_not_started_power_disconnected),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        IPB1Service unit = server();
        assertEquals(PB1HeatingSetting.ON, unit.getHeatingSetting());
        assertEquals(0, (int) unit.getWarmupActiveTimer());
    }

    @Test
    public void aHeatingSettingThatCannotReachTheUnitShowsTheError() throws Exception {
        PB1DashboardActivity dashboard = dashboard();
        WarmUpPanel warmUp = (WarmUpPanel) dashboard.dashboardPanels.get(0);
        // With the backend stopped, every call from the app fails.
        backend.stop();

        warmUp.onStateChanged(0);
        settle();

        // The toast begins with the generic error text, the error overlay is shown, and the slider
        // is left enabled.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(app.getString(R.string.unknown_error)));
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.error_overlay).getVisibility());
        assertTrue(warmUp.slider.isEnabled());
    }

    @Test
    public void aPickupTimeIsAddedFromTheWarmUpPanel() throws Exception {
        WarmUpPanel warmUp = (WarmUpPanel) dashboard().dashboardPanels.get(0);
        assertEquals(1, warmUp.pickupTimesAdapter.getCount());
        warmUp.findViewById(R.id.pickuptimes_add).performClick();
        // The add button does not open the screen itself; it records an intent, which the test
        // then uses to build PickupTimeActivity.
        Intent add = shadowOf(app).getNextStartedActivity();
        assertEquals(PickupTimeActivity.class.getName(), add.getComponent().getClassName());

        PickupTimeActivity screen = Robolectric.buildActivity(PickupTimeActivity.class, add).setup().get();
        screen.timePicker.setHour(7);
        screen.timePicker.setMinute(15);
        ((CheckBox) screen.repeatList.getChildAt(5).findViewById(R.id.checkbox)).setChecked(true);
        shadowOf(screen).clickMenuItem(R.id.save);
        settle();

        assertTrue(screen.isFinishing());
        // A successful save finishes the screen with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        TimeZone zone = TimeZone.getDefault();
        List<PickupTime> times = server().getSortedPickupTimes(zone, false);
        assertEquals(2, times.size());
        // The new entry is found by its hour 7 rather than by its position, so the check holds
        // whichever way the two entries are sorted.
        PickupTime added = times.get(0).getHour(zone, false) == 7 ? times.get(0) : times.get(1);
        assertEquals(15, added.getMinute(zone, false));
        assertEquals(1, added.getDays(zone, false).size());
    }

    @Test
    public void aPickupTimeIsSwitchedOffByItsRowThenEditedAndDeleted() throws Exception {
        WarmUpPanel warmUp = (WarmUpPanel) dashboard().dashboardPanels.get(0);
        TimeZone zone = TimeZone.getDefault();
        // The row's switch writes at once, with no edit mode needed; the first entry comes back
        // disabled.
        warmUp.pickupTimesList.getChildAt(0).findViewById(R.id.switch_button).performClick();
        settle();
        assertFalse(server().getPickupTimes().get(0).isEnabled());

        warmUp.findViewById(R.id.pickuptimes_edit).performClick();
        warmUp.pickupTimesList.getChildAt(0).findViewById(R.id.pickuptime).performClick();
        Intent edit = shadowOf(app).getNextStartedActivity();
        assertEquals(6, edit.getIntExtra("hour", 0));
        PickupTimeActivity screen = Robolectric.buildActivity(PickupTimeActivity.class, edit).setup().get();
        screen.timePicker.setHour(8);
        shadowOf(screen).clickMenuItem(R.id.save);
        settle();
        List<PickupTime> times = server().getPickupTimes();
        assertEquals(1, times.size());
        // Only the hour changed: the minute stays 30 and the entry stays disabled, as switched off
        // above.
        assertEquals(8, times.get(0).getHour(zone, false));
        assertEquals(30, times.get(0).getMinute(zone, false));
        assertFalse(times.get(0).isEnabled());

        // Back on the dashboard, the panel shows the edited list
        warmUp.updateState();
        warmUp.pickupTimesList.getChildAt(0).findViewById(R.id.delete).performClick();
        settle();
        assertEquals(0, server().getPickupTimes().size());
    }

    @Test
    public void aSeventhPickupTimeIsRefused() throws Exception {
        IPB1Service pb1 = server();
        // Six copies of the existing entry fill the list to its limit. The dashboard is built only
        // after they are written, and then refreshed.
        java.util.ArrayList<PickupTime> six = new java.util.ArrayList<>();
        for (int i = 0; i < 6; i++) {
            six.add(pb1.getPickupTimes().get(0));
        }
        pb1.writePickupTimes(six);
        PB1DashboardActivity dashboard = dashboard();
        shadowOf(dashboard).clickMenuItem(R.id.refresh);
        settle();
        WarmUpPanel warmUp = (WarmUpPanel) dashboard.dashboardPanels.get(0);
        // Intents left over from building the dashboard are cleared, so the null check below can
        // only be about the add button.
        shadowOf(app).clearNextStartedActivities();

        warmUp.findViewById(R.id.pickuptimes_add).performClick();

        // At six entries, add starts no screen and shows the limit message instead.
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        assertEquals(app.getString(R.string.no_more_than_six_pickuptimes),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void theSecuritySliderArmsTheUnit() throws Exception {
        SecurityPanel security = (SecurityPanel) dashboard().dashboardPanels.get(1);

        // State 0 arms the unit.
        security.onStateChanged(0);
        settle();

        assertTrue(server().getSecurityEnabled());
    }

    @Test
    public void theSpeedAlertIsSwitchedOffAndItsLimitChosen() throws Exception {
        SecurityPanel security = (SecurityPanel) dashboard().dashboardPanels.get(1);
        // The speed alert starts on, so one click switches it off.
        assertTrue(security.speedLimitSwitch.isChecked());

        security.speedLimitSwitch.performClick();
        settle();
        assertFalse(server().getSpeedAlertEnabled());

        security.speedLimitItem.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView speeds = dialog.findViewById(R.id.list);
        // 30, 35, ... : the row of 120 km/h
        speeds.getAdapter().getView(18, null, speeds).performClick();
        assertEquals(120, ((SpeedLimitAdapter) speeds.getAdapter()).currentSpeedLimit);
        // Clicking a row only sets currentSpeedLimit; the positive button is what writes it to the
        // unit.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();

        assertEquals(120, (int) server().getSpeedLimit());
        // The panel's text starts with the number and a space, followed by the unit of speed.
        assertTrue(security.speedLimitView.getText().toString().startsWith("120 "));
    }

    @Test
    public void theTriggersAreSavedOnlyWithOneChosen() throws Exception {
        SecurityPanel security = (SecurityPanel) dashboard().dashboardPanels.get(1);
        security.triggerItem.performClick();
        AlertDialog triggers = ShadowAlertDialog.getLatestAlertDialog();
        ListView list = triggers.findViewById(R.id.list);
        DEFAListAdapter adapter = (DEFAListAdapter) list.getAdapter();
        // Fence is on: switched off, nothing is chosen
        View fence = adapter.getView(0, null, list);
        ((CheckBox) fence.findViewById(R.id.checkbox)).performClick();
        triggers.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // With no trigger chosen, the positive button leaves the dialog open, shows a message and
        // writes nothing.
        assertTrue(triggers.isShowing());
        assertEquals(app.getString(R.string.at_least_one_option_must_be_selected),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        View ignition = adapter.getView(1, null, list);
        ((CheckBox) ignition.findViewById(R.id.checkbox)).performClick();
        triggers.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();

        // Once one trigger is chosen, the dialog closes and the two trigger values on the unit
        // follow the checkboxes.
        assertFalse(triggers.isShowing());
        IPB1Service unit = server();
        assertFalse(unit.getFenceTriggerEnabled());
        assertTrue(unit.getIgnitionTriggerEnabled());
    }

    @Test
    public void theFinderSwitchTurnsTrackingOff() throws Exception {
        FinderPanel finder = (FinderPanel) dashboard().dashboardPanels.get(2);
        // Tracking starts on, so one click switches it off.
        assertTrue(finder.positioningSwitch.isChecked());

        finder.positioningSwitch.performClick();
        settle();

        assertFalse(server().getTrackingEnabled());
        // Without tracking the map has no position to show
        shadowOf(app).clearNextStartedActivities();
        finder.mapButton.performClick();
        // Without tracking, the map button starts nothing and shows a dialog instead.
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        assertEquals(app.getString(R.string.positioning_must_be_enabled),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void theMapShowsTheCarWhereItsFixPutsItAndOpensItsLocationData() throws Exception {
        FinderPanel finder = (FinderPanel) dashboard().dashboardPanels.get(2);
        finder.mapButton.performClick();
        Intent map = shadowOf(app).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        MapActivity screen = Robolectric.buildActivity(MapActivity.class, map).setup().get();
        settle();

        // The marker is read after the refresh, which loads the unit's position fix.
        shadowOf(screen).clickMenuItem(R.id.refresh);
        settle();

        Marker marker = screen.marker;
        assertEquals("My car", marker.getTitle());
        assertEquals(59.9134, marker.getPosition().latitude, 1e-6);
        assertEquals(10.7523, marker.getPosition().longitude, 1e-6);
        assertEquals(12, screen.accuracyCircle.getRadius(), 0);
        // The phone's geocoder knows no address here
        assertTrue(marker.getSnippet().startsWith(app.getString(R.string.address_unknown) + "\n"));

        // Clicking the marker's info window opens the GPS status screen.
        screen.map.getOnInfoWindowClickListener().onInfoWindowClick(marker);
        assertEquals(GpsStatusActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theLocationDataSharesThePosition() throws Exception {
        GpsStatusActivity screen = Robolectric.buildActivity(GpsStatusActivity.class).setup().get();

        shadowOf(screen).clickMenuItem(R.id.share);

        // The started intent is a chooser, and the ACTION_SEND intent it offers is carried in its
        // EXTRA_INTENT extra.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_SUBJECT).endsWith(": My car EL12345"));
        // The text holds the position as latitude and longitude, separated by a comma with no
        // space.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("59.9134,10.7523"));
    }
}
