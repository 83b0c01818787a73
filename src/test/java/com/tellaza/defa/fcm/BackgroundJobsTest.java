/*
 * Checks how work reaches the app without a screen. DefaFcmListenerService turns a push message
 * into a notification that opens the portal's alerts, and it stores a new push token.
 * EnvironmentSwitchActivity reads an environment link and switches the session's servers once the
 * user confirms, and a later link replaces the one asked about. The boot broadcast is logged by
 * its receiver. Results are read from the shadow NotificationManager, shared preferences, the
 * session and the log.
 */
package com.tellaza.defa.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.google.firebase.messaging.RemoteMessage;
import com.tellaza.defa.AppTestRunner;
import com.tellaza.defa.DEFALinkApplication;
import com.tellaza.defa.activity.EnvironmentSwitchActivity;
import com.tellaza.defa.activity.webview.WebViewActivity;
import com.tellaza.defa.model.Environment;
import com.tellaza.defa.utility.Session;
import com.lexus.comfortplus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * What reaches the app from outside its screens: a push message, the environment deep link and the
 * phone's boot.
 */
@RunWith(AppTestRunner.class)
public class BackgroundJobsTest {

    /**
     * The runner's application, cast to reach its session.
     */
    private final DEFALinkApplication app = (DEFALinkApplication) RuntimeEnvironment.getApplication();

    @Test
    public void aPushMessageIsNotifiedAndOpensThePortalsAlerts() throws Exception {
        DefaFcmListenerService service = Robolectric.setupService(DefaFcmListenerService.class);
        // The message carries only data: content becomes the notification text and badge_count its
        // number.
        service.onMessageReceived(new RemoteMessage.Builder("link@fcm.googleapis.com")
                .addData("content", "Low battery in My car").addData("badge_count", "3").build());

        // The notification is looked up by id 0, the id the service is expected to post under.
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        assertEquals("Low battery in My car", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(3, notification.number);
        // The PendingIntent's saved intent shows where a tap leads: the portal, with
        // extras_go_to_alerts set.
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getBooleanExtra("extras_go_to_alerts", false));
    }

    @Test
    public void aNewPushTokenIsStoredForTheRegistration() {
        Robolectric.setupService(DefaFcmListenerService.class).onNewToken("token-1");
        // The token is stored in the c2dmPref file under registrationKey.
        assertEquals("token-1", app.getSharedPreferences("c2dmPref", Context.MODE_PRIVATE).getString("registrationKey", null));
    }

    @Test
    public void theEnvironmentLinkSwitchesTheBackendOnceConfirmed() {
        // The link's query gives the environment's name and its API, web and lost-password
        // addresses.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("com.lexus.comfortplus://environment?name=Staging"
                + "&baseUrl=http://127.0.0.1:8081&baseUrlWeb=http://127.0.0.1:8082/&lostPasswordUrl=http://127.0.0.1:8082/lost"));
        EnvironmentSwitchActivity activity = Robolectric.buildActivity(EnvironmentSwitchActivity.class, link).setup().get();
        AlertDialog question = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The question names the servers that the app is to use
        assertTrue(shadowOf(question).getMessage().toString().contains("http://127.0.0.1:8081"));
        // The environment changes only once the positive button is clicked, and idling the main
        // looper runs the switch.
        question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Environment environment = (Environment) app.session.environment;
        assertEquals("http://127.0.0.1:8081", environment.apiBaseUrl);
        assertEquals("http://127.0.0.1:8082/api", environment.webApiUrl);
        assertEquals("Staging", Session.getInstance(app).getString("env_name"));
        // The screen's text confirms the switch by the environment's name.
        assertEquals(app.getString(R.string.configured_environment_to, "Staging"), activity.textView.getText().toString());
    }

    @Test
    public void aSecondEnvironmentLinkIsTheOneAsked() {
        Intent first = new Intent(Intent.ACTION_VIEW, Uri.parse("com.lexus.comfortplus://environment?name=Staging"
                + "&baseUrl=http://127.0.0.1:8081&baseUrlWeb=http://127.0.0.1:8082/&lostPasswordUrl=http://127.0.0.1:8082/lost"));
        Intent second = new Intent(Intent.ACTION_VIEW, Uri.parse("com.lexus.comfortplus://environment?name=Test"
                + "&baseUrl=http://127.0.0.1:8091&baseUrlWeb=http://127.0.0.1:8092/&lostPasswordUrl=http://127.0.0.1:8092/lost"));
        // As Android delivers a link to the running activity: paused, the new intent, resumed
        Robolectric.buildActivity(EnvironmentSwitchActivity.class, first).setup().pause().newIntent(second).resume();

        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the one dialog shown applies the second link's server, port 8091 rather than
        // 8081.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://127.0.0.1:8091", ((Environment) app.session.environment).apiBaseUrl);
    }

    @Test
    public void theBootIsReceived() {
        // setPackage limits the broadcast to this app, and idling delivers it to the receiver that
        // logs under the BootReceiver tag.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowLog.getLogsForTag("BootReceiver").stream().anyMatch(log -> log.msg.equals("Received boot notification.")));
    }
}
