package com.tellaza.defa.pb1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.lexus.comfortplus.R;
import com.tellaza.defa.activity.settings.DeviceInformationActivity;
import com.tellaza.defa.activity.settings.GeneralSettingsActivity;
import com.tellaza.defa.model.ListItem;
import com.tellaza.defa.pb1.activity.PB1AlertSelectorActivity;
import com.tellaza.defa.pb1.activity.PB1SettingsActivity;
import com.tellaza.defa.pb1.activity.WarmupSettingsActivity;
import com.zalsavo.link.services.IPB1Service;
import com.zalsavo.link.services.UserService;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The PB1's settings screens: the settings list, alert switches, always on, name, information. */
public class PB1SettingsJobsTest extends PB1ScreenTest {

    /**
     * Collects each row's value in order; it expects every item to be a BasicNameValuePair, and
     * any other item throws ClassCastException.
     */
    private static List<String> values(ListAdapter adapter) {
        List<String> values = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            values.add(((BasicNameValuePair) adapter.getItem(i)).getValue());
        }
        return values;
    }

    @Test
    public void theSettingsListOpensTheScreenOfARow() throws Exception {
        PB1SettingsActivity settings = Robolectric.buildActivity(PB1SettingsActivity.class).setup().get();
        // The screens move on from the task's top activity
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, PB1SettingsActivity.class);
        // The shadow ActivityManager reports a single task with the settings screen on top.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(task));
        // Recipients, notifications, always on (the PB1 warms up), general, information
        assertEquals(5, settings.list.getAdapter().getCount());

        // Row 2 is always on, which the PB1 shows because it warms up.
        settings.list.performItemClick(null, 2, 2);

        assertEquals(WarmupSettingsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Opening a row's screen finishes the settings list.
        assertTrue(settings.isFinishing());
    }

    @Test
    public void anAlertSwitchWritesItsAlert() throws Exception {
        PB1AlertSelectorActivity screen = Robolectric.buildActivity(PB1AlertSelectorActivity.class).setup().get();

        // Rows: low battery, general purpose alarm input, power cable
        screen.onItemCheck(1, true);
        settle();

        IPB1Service unit = server();
        assertTrue(unit.getGPAIEnabled());
        assertTrue(unit.getBatteryAlertEnabled());
    }

    @Test
    public void alwaysOnIsTheInverseOfSwitchingTheHeatingAfterIgnition() throws Exception {
        WarmupSettingsActivity screen = Robolectric.buildActivity(WarmupSettingsActivity.class).setup().get();
        settle();
        ListItem alwaysOn = (ListItem) screen.listView.getAdapter().getItem(0);
        // The switch starts checked.
        assertTrue(alwaysOn.rightView.isChecked());

        alwaysOn.rightView.performClick();
        settle();

        IPB1Service unit = server();
        // The attribute is read again from the backend before its value is read.
        unit.readChangeHeatingSwitchAfterIgnitionEnabled();
        // Unchecking always on stores the inverse on the unit: the heating switch now changes
        // after ignition.
        assertTrue(unit.getChangeHeatingSwitchAfterIgnitionEnabled());
        // The description row switches to the text for always on being disabled.
        assertEquals(app.getString(R.string.always_on_description_disabled),
                ((ListItem) screen.listView.getAdapter().getItem(1)).text);
    }

    @Test
    public void alwaysOnLoadsAnOfflineUnitBeforeReadingIt() throws Exception {
        // The app starts with the unit marked offline, so the screen must load the unit before it
        // can read the setting.
        app.unitOnline = false;

        WarmupSettingsActivity screen = Robolectric.buildActivity(WarmupSettingsActivity.class).setup().get();
        settle();

        assertTrue(app.unitOnline);
        assertTrue(((ListItem) screen.listView.getAdapter().getItem(0)).rightView.isChecked());
    }

    /**
     * Opens the name dialog from row 0, types the alias, confirms and settles, then returns the
     * screen so callers can check its list.
     */
    private GeneralSettingsActivity renameTo(String alias) throws Exception {
        GeneralSettingsActivity screen = Robolectric.buildActivity(GeneralSettingsActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.general_settings_list);
        screen.onItemClick(list, null, 0, 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.text_input_dialog_input)).setText(alias);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        return screen;
    }

    @Test
    public void theUnitIsRenamed() throws Exception {
        GeneralSettingsActivity screen = renameTo("Family car");

        // The name is read back through the app's own client from the backend, and the list's
        // single value must show it too.
        assertEquals("Family car", new UserService(app.client).loadUnits().get(0).getAlias());
        ListView list = screen.findViewById(R.id.general_settings_list);
        assertEquals(List.of("Family car"), values(list.getAdapter()));
    }

    @Test
    public void theDemoUserCannotRenameTheUnit() throws Exception {
        // Logging in again restarts the app session as the demo user.
        logIn("demo", "demo");

        renameTo("Demo car");

        // The demo session gets a toast instead of a write, and the backend keeps the old alias.
        assertEquals(app.getString(R.string.disabled_in_demo_mode_message), ShadowToast.getTextOfLatestToast());
        assertEquals("My car", new UserService(app.client).loadUnits().get(0).getAlias());
    }

    @Test
    public void theDeviceInformationShowsTheUnitAndIsRefreshed() throws Exception {
        ActivityController<DeviceInformationActivity> controller = Robolectric.buildActivity(DeviceInformationActivity.class).setup();
        ListView list = controller.get().findViewById(R.id.list);
        // Subscription, then the finder: GSM signal and GPS accuracy
        assertEquals(List.of("Subscription", "004711", app.getString(R.string.finder_feature_name), "18 %", "12 m"),
                values(list.getAdapter()));

        server().writeTrackingEnabled(false);
        shadowOf(controller.get()).clickMenuItem(R.id.refresh);
        settle();

        list = controller.get().findViewById(R.id.list);
        // After the refresh, index 4, the GPS accuracy entry, shows deactivated, because tracking
        // is now off.
        assertEquals(app.getString(R.string.deactivated), values(list.getAdapter()).get(4));
    }
}
