/*
 * Drives the Switchy settings screens: calendar events, night mode, weather place search,
 * accessory pairing and per-accessory settings, and notification switches. Each test builds the
 * activity and acts on its views, menu items or dialogs. It then drains the main looper with
 * idle() and confirms the result on the server, through readBack() or the unit list. Unit 1 serves
 * the Switchy-only settings and unit 2 the accessories. onTop() reports a screen as the task's top
 * where its behaviour depends on that. find() digs the toggled widget out of an adapter row.
 */
package com.tellaza.defa.switchy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;

import com.lexus.comfortplus.R;
import com.tellaza.defa.switchy.activity.AccessoriesActivity;
import com.tellaza.defa.switchy.activity.AccessoryInfoActivity;
import com.tellaza.defa.switchy.activity.CalendarActivity;
import com.tellaza.defa.switchy.activity.EditCalendarDateListener;
import com.tellaza.defa.switchy.activity.EditCalendarEventActivity;
import com.tellaza.defa.switchy.activity.NightModeActivity;
import com.tellaza.defa.switchy.activity.PlaceSearchActivity;
import com.tellaza.defa.switchy.activity.SwitchyNotificationSettingsActivity;
import com.tellaza.defa.switchy.activity.SwitchySettingsActivity;
import com.zalsavo.link.enums.smartbase.SbDimplexType;
import com.zalsavo.link.enums.smartbase.SbZone;
import com.zalsavo.link.model.CalendarEntry;
import com.zalsavo.link.model.UnitInfo;
import com.zalsavo.link.model.switchy.sbnordic.SbWirelessDimplex;
import com.zalsavo.link.model.switchy.sbnordic.SbWirelessNobo;
import com.zalsavo.link.services.ISwitchyService;
import com.zalsavo.link.services.UserService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

/**
 * Jobs 39 to 43: calendar, night mode, location, accessories and alert switches.
 */
@RunWith(RobolectricTestRunner.class)
public class SwitchySettingsTest extends SwitchyTestBase {

    /**
     * Depth-first search that returns the first view which is an instance of type. It tests the
     * view itself before its children, and the children in index order. It returns null when
     * nothing matches.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        // The instanceof test sits in the loop condition and is evaluated before the cast, so a
        // plain View simply skips the loop and the cast never fails.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void calendarEventIsAdded() throws Exception {
        select(1);
        EditCalendarEventActivity activity = Robolectric.buildActivity(EditCalendarEventActivity.class).setup().get();
        // Three days ahead keeps the date out of the past, which the next test shows is refused.
        GregorianCalendar day = new GregorianCalendar();
        day.add(Calendar.DAY_OF_MONTH, 3);
        // Calls the date listener as the picker would, with the month zero-based as Calendar
        // returns it; the picker view is passed as null.
        new EditCalendarDateListener(activity).onDateSet(null, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));

        shadowOf(activity).clickMenuItem(R.id.save);
        idle();

        // A successful save both sets RESULT_OK and finishes the screen.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        boolean found = false;
        for (CalendarEntry entry : readBack().getCalendarEntries()) {
            // Times are compared in whole minutes by dividing milliseconds by 60000, so seconds do
            // not matter. For example, 120500 ms and 179999 ms both give minute 2. The entry must
            // also be an on entry.
            found |= entry.getDateTime().getTime() / 60000 == activity.selectedDateTime.getTimeInMillis() / 60000 && entry.isOnOff();
        }
        assertTrue(found);
    }

    @Test
    public void calendarEventInThePastIsRefused() throws Exception {
        select(1);
        EditCalendarEventActivity activity = Robolectric.buildActivity(EditCalendarEventActivity.class).setup().get();
        // Month 0 is January, so this is 1 January 2020, a date in the past.
        new EditCalendarDateListener(activity).onDateSet(null, 2020, 0, 1);

        shadowOf(activity).clickMenuItem(R.id.save);
        idle();

        assertEquals(activity.getString(R.string.date_in_past_or_too_far_future), ShadowToast.getTextOfLatestToast());
        // The Cabin's two entries are unchanged, so nothing was written.
        assertEquals(2, readBack().getCalendarEntries().size());
    }

    @Test
    public void calendarEventsSelectedInTheListAreDeleted() throws Exception {
        select(1);
        CalendarActivity activity = Robolectric.buildActivity(CalendarActivity.class).setup().get();
        // Item 1 is remembered as the entry that should survive deleting row 0.
        CalendarEntry kept = (CalendarEntry) activity.adapter.getItem(1);
        // A long click on position 0 opens the action mode with that row selected, and delete then
        // removes only the selected row.
        activity.onItemLongClick(activity.listView, null, 0, 0);

        activity.onActionItemClicked(activity.actionMode, new RoboMenuItem(R.id.delete));
        idle();

        List<CalendarEntry> left = readBack().getCalendarEntries();
        assertEquals(1, left.size());
        assertEquals(kept.getDateTime(), left.get(0).getDateTime());
    }

    @Test
    public void nightModeIsSwitchedOff() throws Exception {
        select(1);
        NightModeActivity activity = Robolectric.buildActivity(NightModeActivity.class).setup().get();
        idle();
        // The adapter builds a fresh view for row 0, and its first CheckBox is the night mode
        // toggle.
        CheckBox enabled = find(activity.listView.getAdapter().getView(0, null, activity.listView), CheckBox.class);
        assertTrue(enabled.isChecked());

        enabled.performClick();
        idle();

        ISwitchyService service = readBack();
        // readBack() only reads the overview, so the night mode attributes are read separately
        // before the getter is used.
        service.readNightModeAttributes();
        assertFalse(service.getNightModeEnabled());
    }

    @Test
    public void nightStartTimeIsSet() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // With the zone fixed at UTC, 23:30 maps to one known number of seconds; the finally block
        // restores the previous default for later tests.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            select(1);
            NightModeActivity activity = Robolectric.buildActivity(NightModeActivity.class).setup().get();
            idle();
            // Row 2 opens the start time picker.
            activity.listView.performItemClick(null, 2, 2);
            TimePickerDialog picker = (TimePickerDialog) ShadowAlertDialog.getLatestDialog();
            picker.updateTime(23, 30);

            picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle();

            ISwitchyService service = readBack();
            service.readNightModeAttributes();
            // 23 × 3600 + 30 × 60 = 82800 + 1800 = 84600 seconds after midnight.
            assertEquals(23 * 3600 + 30 * 60, (long) service.getNightStartTime());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void weatherPlaceIsChosenFromTheSearch() throws Exception {
        select(1);
        PlaceSearchActivity activity = onTop(Robolectric.buildActivity(PlaceSearchActivity.class).setup().get());
        activity.editText.setText("Ber");
        // Fires the keyboard's search action, as pressing search would; "Ber" must match exactly
        // one place.
        activity.editText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        assertEquals(1, activity.listView.getAdapter().getCount());

        activity.listView.performItemClick(null, 0, 0);
        idle();

        // The weather URL is kept on the unit info in the server's unit list, not on the Switchy
        // service, and it must point at the backend's Bergen file.
        UnitInfo info = new UserService(app.client).loadUnits().get(1);
        assertEquals(backend.url() + "/weather/bergen.xml", info.getWeatherUrl());
        // After a place is chosen, the screen starts SwitchySettingsActivity.
        assertEquals(SwitchySettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void accessoryIsPairedBySerialNumber() throws Exception {
        select(2);
        AccessoriesActivity activity = Robolectric.buildActivity(AccessoriesActivity.class).setup().get();
        idle();
        // The add menu item opens a dialog holding the serial number field.
        shadowOf(activity).clickMenuItem(R.id.add);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.serial_number)).setText("001-002-003-004");

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        ISwitchyService service = readBack();
        service.readDIYWDSensorLists();
        // Unit 2 starts with five paired accessories, as the refusal test shows, so a successful
        // pairing makes six with the new one last, at index 5.
        assertEquals(6, service.getDIYWDPairedList().size());
        assertEquals(67305985L, (long) service.getDIYWDPairedList().get(5).getId());
    }

    @Test
    public void accessoryWithAnInvalidSerialNumberIsRefused() throws Exception {
        select(2);
        AccessoriesActivity activity = Robolectric.buildActivity(AccessoriesActivity.class).setup().get();
        idle();
        shadowOf(activity).clickMenuItem(R.id.add);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.serial_number)).setText("1234567");

        // A seven-digit serial is refused with an alert carrying the invalid-serial message, and
        // the server keeps five accessories.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        assertEquals(activity.getString(R.string.accessory_list_invalid_serial_number_message),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ISwitchyService service = readBack();
        service.readDIYWDSensorLists();
        assertEquals(5, service.getDIYWDPairedList().size());
    }

    @Test
    public void accessoryIsUnpaired() throws Exception {
        select(2);
        AccessoriesActivity list = Robolectric.buildActivity(AccessoriesActivity.class).setup().get();
        idle();
        // Under the zone's heading, the first accessory
        list.accessoriesList.performItemClick(null, 1, 1);
        // The list opens the info screen with the tapped accessory's id in the ACCESSORY_ID extra.
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(2000001L, intent.getLongExtra("ACCESSORY_ID", 0));
        // The intent the list started is reused to build the info screen.
        AccessoryInfoActivity activity = onTop(Robolectric.buildActivity(AccessoryInfoActivity.class, intent).setup().get());
        shadowOf(activity).clickMenuItem(R.id.unpair);

        // Unpairing waits for the confirmation dialog's positive button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        ISwitchyService service = readBack();
        service.readDIYWDSensorLists();
        // Four remain and 3000002 now comes first, so the removed 2000001 had been the first
        // entry.
        assertEquals(4, service.getDIYWDPairedList().size());
        assertEquals(3000002L, (long) service.getDIYWDPairedList().get(0).getId());
        // After unpairing, the screen returns to the accessory list.
        assertEquals(AccessoriesActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anAccessoryThatCannotBeFoundOpensTheList() throws Exception {
        select(2);
        Intent intent = new Intent(app, AccessoryInfoActivity.class).putExtra("ACCESSORY_ID", 2000001L);
        // Before the list screen has read the paired accessories, then with an id that is not paired
        ActivityController<AccessoryInfoActivity> unread = Robolectric.buildActivity(AccessoryInfoActivity.class, intent);
        // Reported as top before setup, because the screen decides where to go while it is being
        // created.
        onTop(unread.get());
        unread.setup();
        // With no paired list read yet, the info screen opens the list instead.
        assertEquals(AccessoriesActivity.class.getName(), shadowOf(unread.get()).getNextStartedActivity().getComponent().getClassName());
        Robolectric.buildActivity(AccessoriesActivity.class).setup();
        idle();
        // putExtra changes and returns the same intent, so the id is overwritten with 9; this time
        // the screen just finishes.
        ActivityController<AccessoryInfoActivity> unpaired = Robolectric.buildActivity(AccessoryInfoActivity.class, intent.putExtra("ACCESSORY_ID", 9L));
        onTop(unpaired.get());
        assertTrue(unpaired.setup().get().isFinishing());
    }

    @Test
    public void noboHeaterIsMovedToAnotherZone() throws Exception {
        select(2);
        Intent intent = new Intent(app, AccessoryInfoActivity.class).putExtra("ACCESSORY_ID", 4000003L);
        // The list screen reads the accessories first
        Robolectric.buildActivity(AccessoriesActivity.class).setup();
        idle();
        AccessoryInfoActivity activity = onTop(Robolectric.buildActivity(AccessoryInfoActivity.class, intent).setup().get());
        // The zone row stands above the description
        activity.accessoryInfoList.performItemClick(null, activity.accessoryInfoList.getAdapter().getCount() - 2, 0);
        // The zone chooser is an alert dialog whose view is a ListView of zones.
        ListView zones = (ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();

        // Position 2 is ZONE_3, counted from zero.
        zones.performItemClick(null, 2, 2);
        idle();

        ISwitchyService service = readBack();
        service.readDIYWDSensorLists();
        // Index 2 of the paired list is this Nobo heater.
        assertEquals(SbZone.ZONE_3, ((SbWirelessNobo) service.getDIYWDPairedList().get(2)).getZone());
    }

    @Test
    public void dimplexHeaterIsConfiguredAsOrion() throws Exception {
        select(2);
        Intent intent = new Intent(app, AccessoryInfoActivity.class).putExtra("ACCESSORY_ID", 6000005L);
        Robolectric.buildActivity(AccessoriesActivity.class).setup();
        idle();
        AccessoryInfoActivity activity = onTop(Robolectric.buildActivity(AccessoryInfoActivity.class, intent).setup().get());
        // The configuration row stands above the description
        activity.accessoryInfoList.performItemClick(null, activity.accessoryInfoList.getAdapter().getCount() - 2, 0);
        ListView types = (ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();

        // Position 1 in the type list is ORION.
        types.performItemClick(null, 1, 1);
        idle();

        ISwitchyService service = readBack();
        service.readDIYWDSensorLists();
        // Index 4 of the paired list is this Dimplex heater.
        assertEquals(SbDimplexType.ORION, ((SbWirelessDimplex) service.getDIYWDPairedList().get(4)).getDimplexType());
    }

    @Test
    public void powerAlertIsSwitchedOff() throws Exception {
        select(1);
        SwitchyNotificationSettingsActivity activity = Robolectric.buildActivity(SwitchyNotificationSettingsActivity.class).setup().get();
        idle();
        ListView list = activity.notificationSettingsList;
        // The first CompoundButton in row 0 is the mains power alert switch.
        CompoundButton power = find(list.getAdapter().getView(0, null, list), CompoundButton.class);
        assertTrue(power.isChecked());

        power.performClick();
        idle();

        ISwitchyService service = readBack();
        // Notification attributes are read separately, as readBack() only reads the overview.
        service.readNotificationAttributes();
        assertFalse(service.getMainsAlarmEnabled());
    }

    @Test
    public void generalPurposeInputRowsAreOnlyForTheSwitchy() throws Exception {
        select(2);
        SwitchyNotificationSettingsActivity activity = Robolectric.buildActivity(SwitchyNotificationSettingsActivity.class).setup().get();
        idle();

        // Unit 2 is the SmartBase, so its list holds just three rows and no general purpose input
        // rows.
        assertEquals(3, activity.notificationSettingsList.getAdapter().getCount());
    }
}
