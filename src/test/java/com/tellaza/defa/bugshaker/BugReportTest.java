/*
 * Runs the shake-to-report path end to end. An accelerometer is added to the shadow SensorManager,
 * and the app is restarted and launched against a local backend. Strong readings are sent until a
 * new dialog appears, and accepting it starts ReportActivity with a screenshot URI. The test then
 * fills and sends the form and checks that the backend received one issue. Its title, label and
 * description must carry the text, the email, and links to the screenshot and journal files. The
 * FileImageDecoder shadow lets the form decode the screenshot file.
 */
package com.tellaza.defa.bugshaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.ImageDecoder;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.tellaza.defa.AppStart;
import com.tellaza.defa.AppTestRunner;
import com.tellaza.defa.DEFALinkApplication;
import com.tellaza.defa.model.Environment;
import com.tellaza.defa.model.User;
import com.lexus.comfortplus.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowImageDecoder;
import org.robolectric.shadows.ShadowSensor;

import java.io.FileDescriptor;
import java.io.FileInputStream;

import backend.BackendStandIn;

/**
 * A bug report from the screen in front, asked for by shaking the phone after the app's start:
 * the user agrees, the screen is captured and the form sends it with the journal to GitLab, which
 * the backend stand-in serves.
 */
@RunWith(AppTestRunner.class)
@Config(shadows = BugReportTest.FileImageDecoder.class)
public class BugReportTest {

    /**
     * Robolectric's images on Android 15 decode no file by its descriptor, as the form's
     * screenshot is shown; it decodes the file's stream instead.
     */
    @Implements(ImageDecoder.class)
    public static class FileImageDecoder extends ShadowImageDecoder {
        /**
         * Decodes the file behind the descriptor as a stream, with an 8192-byte buffer, instead of
         * by descriptor.
         */
        @Implementation
        protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation, ImageDecoder.Source source) {
            return ImageDecoder_nCreateInputStream(new FileInputStream(fd), new byte[8192], source);
        }
    }

    private BackendStandIn backend;
    private DEFALinkApplication app;

    @Before
    public void startBackend() throws Exception {
        // The issues checked at the end are the ones this backend received, and it is started anew
        // for each test.
        backend = BackendStandIn.start();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    private static void settle() throws InterruptedException {
        // Forty rounds of idling with a 40 ms sleep each, about 1.6 s, leave time for the capture
        // and the upload on other threads.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(40);
        }
    }

    @Test
    public void aShakeAfterTheStartReportsTheScreenInFrontAsAGitlabIssue() throws Exception {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        app = AppStart.restart(backend, null, null, null);
        AppStart.launch(app, false);
        // Set after launch, this environment sends issues to the backend's /gitlab/ path. The user
        // set next supplies the email that the form fills in.
        app.session.environment = new Environment("Stand-in", backend.url(), backend.url() + "/", backend.url() + "/gitlab/", null, backend.url() + "/");
        app.session.user = new User("anna@example.com", "secret", true, null, true);
        // This journal line goes into the journal file that the issue links to.
        Journal.log("Something went wrong");

        // The phone is shaken, hard readings twenty times a second, until the app asks
        Dialog before = ShadowAlertDialog.getLatestDialog();
        // Readings of 25 on the x axis, with gravity on z, are sent every 50 ms until a dialog
        // other than the one seen before appears, or for at most 10 seconds.
        for (long end = System.currentTimeMillis() + 10000; ShadowAlertDialog.getLatestDialog() == before && System.currentTimeMillis() < end; ) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {25, 0, 9.8f})
                    .setTimestamp(System.nanoTime()).build());
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // Accepting the dialog saves a screenshot and starts the form with the file's URI in
        // screenshot_uri.
        Intent form = shadowOf(app).getNextStartedActivity();
        assertTrue(form.getStringExtra("screenshot_uri").endsWith("bug-reports/latest-screenshot.jpg"));

        // The form is built by hand from the recorded intent.
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class, form).setup().get();
        assertEquals("anna@example.com", report.email.getText().toString());
        report.title.setText("Heater did not start");
        report.description.setText("Pressed start twice");
        // Send is triggered through the menu click handler with a fake item carrying the send id.
        report.onMenuItemClick(new RoboMenuItem(R.id.send));
        settle();

        assertEquals(1, backend.issues().size());
        JsonObject issue = backend.issues().get(0);
        assertEquals("Heater did not start", issue.get("title").getAsString());
        assertEquals("Android", issue.get("labels").getAsString());
        String description = issue.get("description").getAsString();
        // The description starts with the user's text and a <br/>. It holds the email, and link
        // targets ending in the screenshot and journal file names.
        assertTrue(description, description.startsWith("Pressed start twice<br/>") && description.contains("Email: anna@example.com")
                && description.contains("latest-screenshot.jpg)") && description.contains("journal.txt)"));
        // The form finishes once the issue is sent.
        assertTrue(report.isFinishing());
    }
}
