/*
 * Drives the zone screens of the Switchy Cabin: the zone list, ZoneControlActivity with its manual
 * and presets fragments, and ZoneEditActivity. control() and edit() build a screen for a
 * zero-based zone index passed as "zone_id", so 0 is zone 1 and 1 is zone 2. Each test acts on a
 * fragment looked up by tag or on a dialog, drains the main looper, then confirms the server's
 * state through readBack() or the unit list.
 */
package com.tellaza.defa.switchy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.lexus.comfortplus.R;
import com.tellaza.defa.switchy.activity.ZoneControlActivity;
import com.tellaza.defa.switchy.activity.ZoneEditActivity;
import com.tellaza.defa.switchy.activity.ZonesActivity;
import com.tellaza.defa.switchy.ui.zonecontrol.ZoneControlManualFragment;
import com.tellaza.defa.switchy.ui.zonecontrol.ZoneControlPresetsFragment;
import com.zalsavo.link.enums.SwitchyZone;
import com.zalsavo.link.enums.SwitchyZoneMode;
import com.zalsavo.link.model.switchy.Zone;
import com.zalsavo.link.services.UserService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Jobs 36 to 38 on the Switchy "Cabin": zone 1 "Living room" is a thermostat, zone 2 "Bedroom" a
 * switch that is off.
 */
@RunWith(RobolectricTestRunner.class)
public class SwitchyZonesTest extends SwitchyTestBase {

    /**
     * Drains the looper after setup so that whatever setup posted back has run before a test reads
     * the fragments.
     */
    private ZoneControlActivity control(int zoneNumber) {
        Intent intent = new Intent(app, ZoneControlActivity.class).putExtra("zone_id", zoneNumber);
        ZoneControlActivity activity = Robolectric.buildActivity(ZoneControlActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    @Test
    public void zoneListOpensTheControlOfTheTappedZone() throws Exception {
        select(1);
        ZonesActivity activity = Robolectric.buildActivity(ZonesActivity.class).setup().get();
        ListView list = activity.zonesList;
        assertEquals(2, list.getAdapter().getCount());

        // Clicks the row view the adapter builds for position 0, which should start zone control
        // with zone_id 0.
        list.getAdapter().getView(0, null, list).performClick();
        idle();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ZoneControlActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra("zone_id", -1));
    }

    @Test
    public void switchZoneIsTurnedOn() throws Exception {
        select(1);
        // Index 1 is the Bedroom, a switch zone that starts off.
        ZoneControlManualFragment manual = (ZoneControlManualFragment)
                control(1).getSupportFragmentManager().findFragmentByTag("manual");
        assertFalse(manual.switchButton.isChecked());

        manual.switchButton.performClick();
        idle();

        assertTrue(readBack().getZone(SwitchyZone.ZONE_2).getSwitchSetting());
    }

    @Test
    public void thermostatSetpointIsSet() throws Exception {
        select(1);
        ZoneControlManualFragment manual = (ZoneControlManualFragment)
                control(0).getSupportFragmentManager().findFragmentByTag("manual");
        // The Living room thermostat starts at a setpoint of 22.
        assertEquals(22, (int) manual.sliderMain.getSelectedMinValue());

        manual.sliderMain.setSelectedMinValue(24);
        // Setting the slider value alone writes nothing; calling onRangeChanged(true) triggers the
        // write that is then read back.
        manual.onRangeChanged(true);
        idle();

        assertEquals(24, (int) readBack().getZone(SwitchyZone.ZONE_1).getThermostatCurrentSetpoint());
    }

    @Test
    public void zoneStopsFollowingTheMasterSwitch() throws Exception {
        select(1);
        ZoneControlActivity activity = control(0);
        // Tab 1 holds the presets fragment, so the looper is drained before it is looked up by
        // tag.
        activity.tabHost.setCurrentTab(1);
        idle();
        ZoneControlPresetsFragment presets = (ZoneControlPresetsFragment)
                activity.getSupportFragmentManager().findFragmentByTag("presets");
        assertTrue(presets.followMasterSwitch.isChecked());

        presets.followMasterSwitch.performClick();
        idle();

        assertFalse(readBack().getZone(SwitchyZone.ZONE_1).getFollowMasterSwitch());
    }

    @Test
    public void aPresetSliderOpenWhenTheScreenIsRecreatedCloses() throws Exception {
        select(1);
        ActivityController<ZoneControlActivity> controller = Robolectric.buildActivity(ZoneControlActivity.class,
                new Intent(app, ZoneControlActivity.class).putExtra("zone_id", 0)).setup();
        controller.get().tabHost.setCurrentTab(1);
        idle();
        ZoneControlPresetsFragment presets = (ZoneControlPresetsFragment)
                controller.get().getSupportFragmentManager().findFragmentByTag("presets");
        // The saving preset
        presets.presetList.getChildAt(0).performClick();
        idle();
        // Tapping the first preset opens the setpoint dialog fragment.
        assertTrue(controller.get().getSupportFragmentManager().findFragmentByTag("SETPOINT_DIALOG_FRAGMENT") != null);

        // The phone is turned
        controller.recreate();
        // After recreate() the activity is rebuilt, and the open setpoint dialog must not come
        // back.
        idle();
        assertTrue(controller.get().getSupportFragmentManager().findFragmentByTag("SETPOINT_DIALOG_FRAGMENT") == null);
    }

    @Test
    public void alarmLimitPastTheRangeIsWrittenAsDisabled() throws Exception {
        select(1);
        ZoneControlActivity activity = control(0);
        activity.tabHost.setCurrentTab(1);
        idle();
        ZoneControlPresetsFragment presets = (ZoneControlPresetsFragment)
                activity.getSupportFragmentManager().findFragmentByTag("presets");

        // -21 lies below the range and should be written as -20 with the low alert disabled, while
        // 35 keeps the high alert enabled.
        presets.sliderTemperatureAlerts.setSelectedMinValue(-21);
        presets.sliderTemperatureAlerts.setSelectedMaxValue(35);
        presets.onRangeChanged(true);
        idle();

        Zone zone = readBack().getZone(SwitchyZone.ZONE_1);
        assertEquals(-20, (int) zone.getLowTempAlertLevel());
        assertEquals(35, (int) zone.getHighTempAlertLevel());
        assertFalse(zone.getLowTempAlertEnabled());
        assertTrue(zone.getHighTempAlertEnabled());
    }

    /**
     * Unlike control(), this helper does not drain the looper; each test idles after its own
     * action.
     */
    private ZoneEditActivity edit(int zoneNumber) {
        Intent intent = new Intent(app, ZoneEditActivity.class).putExtra("zone_id", zoneNumber);
        return Robolectric.buildActivity(ZoneEditActivity.class, intent).setup().get();
    }

    @Test
    public void zoneIsRenamed() throws Exception {
        select(1);
        ZoneEditActivity activity = edit(1);
        // Row 0 opens the rename dialog for the zone.
        activity.editZonesList.performItemClick(null, 0, 0);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.text_input_dialog_input)).setText("Guest room");

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        // The alias is checked on the server's unit info (zone index 1) and in the screen's own
        // zoneAlias list.
        assertEquals("Guest room", new UserService(app.client).loadUnits().get(1).getZones().get(1).getAlias());
        assertTrue(activity.zoneAlias.contains("Guest room"));
    }

    @Test
    public void temperatureSensorIsRenamed() throws Exception {
        select(1);
        ZoneEditActivity activity = edit(0);
        // Row 3 renames the first temperature sensor, which is stored at index 0 of the unit
        // info's temperatures.
        activity.editZonesList.performItemClick(null, 3, 3);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.text_input_dialog_input)).setText("Fireplace");

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        assertEquals("Fireplace", new UserService(app.client).loadUnits().get(1).getTemperatures().get(0));
    }

    @Test
    public void zoneIsSwitchedOffOnlyOnceConfirmed() throws Exception {
        select(1);
        ZoneEditActivity activity = edit(1);
        activity.editZonesList.performItemClick(null, 1, 1);
        AlertDialog modes = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ListView modeList = (ListView) shadowOf(modes).getView();
        // The OFF_MODE row is found by the enum's ordinal, so the rows follow SwitchyZoneMode's
        // declaration order.
        modeList.getAdapter().getView(SwitchyZoneMode.OFF_MODE.ordinal(), null, modeList).performClick();
        modes.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Choosing off in the mode dialog alone leaves the server at SWITCH_MODE, because a second
        // dialog asks for confirmation.
        assertEquals(SwitchyZoneMode.SWITCH_MODE, readBack().getZone(SwitchyZone.ZONE_2).getMode());

        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        // Only after that confirmation is OFF_MODE written.
        assertEquals(SwitchyZoneMode.OFF_MODE, readBack().getZone(SwitchyZone.ZONE_2).getMode());
    }
}
