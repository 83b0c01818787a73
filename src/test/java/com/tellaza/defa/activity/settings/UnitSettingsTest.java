/*
 * Tests settings screens against BackendStandIn with a logged-in user and a current unit, both set
 * by logInAs. Each test builds a screen, drives it and waits with settle. It then checks the
 * screen and reads the result back from the backend through UserService, AlertService or
 * RecipientsService. The alert and recipient calls name unit 1001 directly. The demo test calls
 * logInAs again, which replaces the client, the user and the current unit.
 */
package com.tellaza.defa.activity.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tellaza.defa.DEFALinkApplication;
import com.tellaza.defa.activity.BaseAlertsActivity;
import com.tellaza.defa.model.Environment;
import com.tellaza.defa.model.User;
import com.zalsavo.link.client.AutomaticReauthenticationClient;
import com.zalsavo.link.model.UnitInfo;
import com.zalsavo.link.model.RecipientGroup;
import com.zalsavo.link.services.AlertService;
import com.zalsavo.link.services.RecipientsService;
import com.zalsavo.link.services.UserService;
import com.lexus.comfortplus.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.tellaza.defa.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.fakes.RoboMenuItem;

import java.util.List;

import backend.BackendStandIn;

/**
 * The settings that every cloud unit has, reached with the app's stored login and current unit
 * (the PB1) pointing at the backend stand-in; what is saved is read back from the server.
 */
@RunWith(AppTestRunner.class)
public class UnitSettingsTest {

    private BackendStandIn backend;
    private DEFALinkApplication app;
    /**
     * The logged-in client that the app uses, also used by the tests to read what a screen saved.
     */
    private AutomaticReauthenticationClient client;

    @Before
    public void logIn() throws Exception {
        backend = BackendStandIn.start();
        app = (DEFALinkApplication) RuntimeEnvironment.getApplication();
        // Points every URL of the app's environment at the backend; one field is left null.
        app.session.environment = new Environment("Stand-in", backend.url(), backend.url() + "/", backend.url() + "/", null, backend.url() + "/");
        logInAs("anna@example.com", "secret");
    }

    private void logInAs(String username, String password) throws Exception {
        client = new AutomaticReauthenticationClient(backend.url(), "2.5.1", username, password);
        client.login();
        app.client = client;
        // The user is stored with null roles, unlike AppStart's restart, which stores the roles
        // the login returns.
        app.session.user = new User(username, password, true, null, true);
        // The first of the user's units, as the backend lists them, becomes the stored current
        // unit, and app.unit is cleared so no unit from an earlier logInAs stays in memory.
        app.appComponent.providePreferenceRepository().putCurrentUnit(units().get(0));
        app.unit = null;
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /**
     * Loads the list from the backend on each call, so it shows what a screen saved.
     */
    private List<UnitInfo> units() throws Exception {
        return new UserService(client).loadUnits();
    }

    /**
     * A fixed wait rather than a condition: 30 rounds of idling the main looper with a 40 ms
     * sleep, about 1.2 s. The final idle runs work posted during the last sleep.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(40);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * getView with a null convertView inflates the row anew, so the text can be read for any
     * position without a laid-out list.
     */
    private static String rowText(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        StringBuilder text = new StringBuilder();
        collect(row, text);
        return text.toString();
    }

    /**
     * Joins every TextView's text with a trailing space. Unlike AppStart.visibleText, it does not
     * check isShown and keeps empty texts as bare spaces.
     */
    private static void collect(View view, StringBuilder text) {
        if (view instanceof TextView) {
            text.append(((TextView) view).getText()).append(' ');
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    /**
     * Row 0 of the general settings opens a text input dialog; the alias typed there is saved with
     * the positive button, and settle waits for the server call.
     */
    private void renameUnit(String alias) throws Exception {
        GeneralSettingsActivity activity = Robolectric.buildActivity(GeneralSettingsActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.general_settings_list);
        list.performItemClick(list.getChildAt(0), 0, 0);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.text_input_dialog_input)).setText(alias);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    @Test
    public void theUnitIsRenamedInGeneralSettings() throws Exception {
        renameUnit("Blue car");
        // Read back from the backend, not the screen.
        assertEquals("Blue car", units().get(0).getAlias());
    }

    @Test
    public void aDemoSessionCannotRenameTheUnit() throws Exception {
        // The demo login replaces the one from @Before.
        logInAs("demo", "demo");
        renameUnit("Blue car");
        // The rename is refused with the demo toast, and the backend still has the old alias.
        assertEquals(app.getString(R.string.disabled_in_demo_mode_message), ShadowToast.getTextOfLatestToast());
        assertEquals("My car", units().get(0).getAlias());
    }

    @Test
    public void theAlertsAreListedAndAllCleared() throws Exception {
        BaseAlertsActivity activity = Robolectric.buildActivity(BaseAlertsActivity.class).setup().get();
        settle();
        ListView list = activity.findViewById(R.id.alert_list);
        // The backend holds one alert for the unit.
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(rowText(list, 0).contains("Low battery"));

        // Delete all asks for confirmation first; the positive button clears the list and the
        // backend.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.delete_all));
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(0, new AlertService(client, 1001).loadAlerts().size());
    }

    @Test
    public void theRecipientsAreListedAndOneOpensInItsDetails() throws Exception {
        RecipientListActivity activity = Robolectric.buildActivity(RecipientListActivity.class).setup().get();
        settle();
        ListView list = activity.findViewById(R.id.recipients_ListView);
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(rowText(list, 0).contains("Family"));

        // Clicking a row starts the details screen; that intent is taken from the queue and built,
        // so the details are read for the clicked recipient.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent details = shadowOf(app).getNextStartedActivity();
        RecipientDetailsActivity detailsActivity = Robolectric.buildActivity(RecipientDetailsActivity.class, details).setup().get();
        assertEquals("+4790000000", ((EditText) detailsActivity.findViewById(R.id.sms_number)).getText().toString());
    }

    @Test
    public void aNewRecipientIsSaved() throws Exception {
        RecipientDetailsActivity activity = Robolectric.buildActivity(RecipientDetailsActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.recipient_name)).setText("Neighbour");
        ((EditText) activity.findViewById(R.id.email)).setText("bob@example.com");
        // onTop must run before save, because the app checks the running task's top activity
        // before it moves on.
        onTop(activity);
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.save));
        settle();
        List<RecipientGroup> groups = new RecipientsService(client, 1001).loadRecipients();
        // The backend had one group; the new one is added after it, at index 1.
        assertEquals(2, groups.size());
        assertEquals("bob@example.com", groups.get(1).getEmailAddress());
        assertEquals(RecipientListActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRecipientWithoutContactIsNotSaved() throws Exception {
        RecipientDetailsActivity activity = Robolectric.buildActivity(RecipientDetailsActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.recipient_name)).setText("Neighbour");
        // Only a name is set: with no email or SMS number, save shows the toast and the backend
        // keeps one recipient.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.save));
        settle();
        assertEquals(app.getString(R.string.not_contact_information_specified), ShadowToast.getTextOfLatestToast());
        assertEquals(1, new RecipientsService(client, 1001).loadRecipients().size());
    }

    @Test
    public void theDeviceInformationShowsTheFinderAfterARefresh() throws Exception {
        DeviceInformationActivity activity = Robolectric.buildActivity(DeviceInformationActivity.class).setup().get();
        // The first screen shows the number, before any refresh.
        assertTrue(shown(activity).contains("004711"));
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.refresh));
        settle();
        // The screen is recreated around the refreshed unit
        String shown = shown(Robolectric.buildActivity(DeviceInformationActivity.class).setup().get());
        // The refreshed screen must show both the GSM signal strength label and a percentage; the
        // text is the failure message.
        assertTrue(shown, shown.contains(app.getString(R.string.gsm_signal_strength)) && shown.contains(" %"));
    }

    /**
     * Concatenates the text of every row the adapter holds.
     */
    private static String shown(DeviceInformationActivity activity) {
        ListView list = activity.findViewById(R.id.list);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            shown.append(rowText(list, i));
        }
        return shown.toString();
    }

    /** The app checks the running task's top activity before it moves on; a phone has one. */
    private static void onTop(Activity activity) {
        // One running task whose top activity is this screen is given to the ActivityManager
        // shadow.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = activity.getComponentName();
        shadowOf((ActivityManager) activity.getSystemService(Activity.ACTIVITY_SERVICE)).setTasks(java.util.Collections.singletonList(task));
    }
}
