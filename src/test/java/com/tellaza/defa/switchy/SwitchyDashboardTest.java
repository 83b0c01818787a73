/*
 * Runs the Switchy dashboard through Robolectric against the logged-in backend from the base
 * class. Each test first makes a unit current with select(), so the app already holds that unit
 * and its read overview when the activity is built. It then drains the main looper with idle() so
 * that posted results reach the screen, drives a panel, and checks what the server holds through
 * readBack() or the server's unit list. Unit 1 covers heating, alarm and weather, and unit 2
 * covers DigiHeat and the installer panel.
 */
package com.tellaza.defa.switchy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import com.lexus.comfortplus.R;
import com.tellaza.defa.switchy.activity.SwitchyDashboardActivity;
import com.tellaza.defa.switchy.ui.featurepanels.InstallerPanel;
import com.tellaza.defa.switchy.ui.weather.WeatherOverviewFragment;
import com.tellaza.defa.ui.buttonpanels.DashboardPanel;
import com.zalsavo.link.enums.smartbase.SbDigiHeatMode;
import com.zalsavo.link.services.UserService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs 34 and 35: the Switchy dashboard and its installer panel.
 */
@RunWith(RobolectricTestRunner.class)
public class SwitchyDashboardTest extends SwitchyTestBase {

    @Test
    public void dashboardShowsTheUnitAndSwitchesHeatingAway() throws Exception {
        select(1);
        SwitchyDashboardActivity activity = Robolectric.buildActivity(SwitchyDashboardActivity.class).setup().get();
        // The forecast comes back once the weather page is up, as it does over the network
        activity.refreshForecastData();
        // Runs the forecast result that was posted to the main thread, so the weather fragment's
        // text is filled before it is read.
        idle();
        WeatherOverviewFragment weather = (WeatherOverviewFragment) activity.weatherPagerAdapter.getItem(0);
        assertEquals("Cabin", activity.getSupportActionBar().getTitle());
        assertEquals("-3°", weather.txtWeatherTemp.getText().toString());
        // Heating "In", alarm "Off"
        assertEquals(0, activity.heatingPanel.slider.getState());
        assertEquals(1, activity.alarmPanel.slider.getState());
        // The Cabin has no DigiHeat
        assertNull(activity.digiHeatPanel);

        // Calling the panel's handler with state 1 takes the place of the user moving the heating
        // slider away from In (0).
        activity.heatingPanel.onStateChanged(1);
        idle();

        // readBack() reads a fresh unit, so this checks the server rather than the panel's cached
        // value, and isLoading() false shows the write cycle has ended.
        assertFalse(readBack().getHeatingSwitchSetting());
        assertFalse(activity.heatingPanel.isLoading());
    }

    @Test
    public void digiHeatModeIsSetToOut() throws Exception {
        select(2);
        SwitchyDashboardActivity activity = Robolectric.buildActivity(SwitchyDashboardActivity.class).setup().get();
        idle();
        assertEquals(0, activity.digiHeatPanel.slider.getState());

        // State 1 on the DigiHeat slider should reach the server as SbDigiHeatMode.OUT.
        activity.digiHeatPanel.onStateChanged(1);
        idle();

        assertEquals(SbDigiHeatMode.OUT, readBack().getDigiHeatMode());
    }

    @Test
    public void installerCompletesTheInstallationOfTheUnit() throws Exception {
        select(2);
        SwitchyDashboardActivity activity = Robolectric.buildActivity(SwitchyDashboardActivity.class).setup().get();
        idle();
        // The base class logs in a user holding an installer role, and the installer panel is
        // expected as the last dashboard panel.
        DashboardPanel installer = activity.dashboardPanels.get(activity.dashboardPanels.size() - 1);
        assertTrue(installer instanceof InstallerPanel);

        // The last child of the panel's main view opens a confirmation dialog, and only its
        // positive button sends the completion.
        installer.mainPanel.getChildAt(installer.mainPanel.getChildCount() - 1).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        // Checked on both sides: the server's unit list (index 2) and the activity's in-memory
        // unit info must each have dropped the in-progress flag.
        assertFalse(new UserService(app.client).loadUnits().get(2).isInstallationInProgress());
        assertFalse(activity.getUnit().getUnitService().getUnitInfo().isInstallationInProgress());
    }

    @Test
    public void alarmIsNotArmedWithoutPairedSensors() throws Exception {
        select(1);
        SwitchyDashboardActivity activity = Robolectric.buildActivity(SwitchyDashboardActivity.class).setup().get();
        idle();

        // State 0 asks to arm the alarm; the Cabin has no paired sensors, so a toast refuses it
        // and the server's master intrusion switch stays false.
        activity.alarmPanel.onStateChanged(0);
        idle();

        assertEquals(activity.getString(R.string.burglar_alarm_error_message_no_paired_sensors), ShadowToast.getTextOfLatestToast());
        assertFalse(readBack().getMasterIntrusionAlarmSwitch());
    }
}
