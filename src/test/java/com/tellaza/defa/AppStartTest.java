/*
 * Tests the app's start-up through AppStart's helpers. Each test uses restart to store a login and
 * a current unit, or nothing, and to run the application's onCreate again as a new process would.
 * It then uses launch to follow the activities that the launcher intent leads to. The assertions
 * read Launch.started, which holds the class names of the app's started activities in order, and
 * the text of the last screen. Some tests first change state: an attribute on the backend, the
 * portal page's JavaScript interface, or a hub Device in Realm. A new BackendStandIn is started
 * before each test and stopped after it.
 */
package com.tellaza.defa;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.tellaza.defa.activity.webview.WebViewActivity;
import com.tellaza.defa.api.bluetooth.BluetoothWorker;
import com.tellaza.defa.model.Device;
import com.tellaza.defa.pb1.activity.PB1DashboardActivity;
import com.tellaza.defa.switchy.activity.SwitchyDashboardActivity;
import com.tellaza.defa.utility.Session;
import com.tellaza.defa.webview.javascript.RxJavascriptInterface;
import com.zalsavo.link.client.AuthenticationClient;
import com.zalsavo.link.client.BlockingHttpClient;
import com.zalsavo.link.enums.ApplicationType;
import com.zalsavo.link.helpers.ZigBeeHelper;
import com.zalsavo.link.model.UnitInfo;
import com.zalsavo.link.model.ZigBeeDataModel;
import com.zalsavo.link.model.zigbee.DEFAAttribute;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import io.realm.Realm;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import backend.BackendStandIn;

/**
 * The app started from its launcher, as a phone starts it, with the environment pointed at the
 * backend stand-in: the splash screen routes to the portal or, with a stored login and unit, to
 * that unit's dashboard above the portal, as a login and a unit opened on the portal leave them
 * stored; with a Bluetooth hub stored, the start also schedules
 * the hub's periodic check.
 */
@RunWith(AppTestRunner.class)
public class AppStartTest {

    /**
     * The login whose units, as the backend lists them, include 1001 and 1002; unitOf finds both
     * with it.
     */
    private static final String USER = "anna@example.com", PASSWORD = "secret";

    private BackendStandIn backend;

    @Before
    public void startBackend() throws Exception {
        backend = BackendStandIn.start();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void withNothingStoredItOpensThePortalOfTheEnvironment() throws Exception {
        // A null username makes restart store no login and no unit, so the splash screen has
        // nothing to route to but the portal.
        AppStart.Launch launch = AppStart.launch(AppStart.restart(backend, null, null, null), false);

        // asList equality means exactly one activity was started: the portal, with no dashboard
        // after it.
        assertEquals(asList(WebViewActivity.class.getName()), launch.started);
        // The web view's last URL is backend.url() plus "/", the env_web_url that restart stores,
        // so the portal comes from the stored environment.
        assertTrue(lastScreenText(launch).contains("[web page " + backend.url() + "/]"));
    }

    @Test
    public void withAStoredPB1UnitItOpensItsDashboardAboveThePortal() throws Exception {
        // unitOf logs in and returns unit 1001 as the backend lists it, so the stored unit matches
        // what the start-up will load.
        UnitInfo car = AppStart.unitOf(backend, USER, PASSWORD, 1001);
        AppStart.Launch launch = AppStart.launch(AppStart.restart(backend, USER, PASSWORD, car), false);

        // The order is the portal first, then the dashboard, because launch puts the bottom of a
        // task's stack first and makes only the top one.
        assertEquals(asList(WebViewActivity.class.getName(), PB1DashboardActivity.class.getName()), launch.started);
        // the alias, and the inside temperature that the unit reports
        assertTrue(lastScreenText(launch).containsAll(asList("My car", "22°")));
    }

    @Test
    public void withAStoredSwitchyUnitItOpensItsDashboardAboveThePortal() throws Exception {
        UnitInfo cabin = AppStart.unitOf(backend, USER, PASSWORD, 1002);
        AppStart.Launch launch = AppStart.launch(AppStart.restart(backend, USER, PASSWORD, cabin), false);

        assertEquals(asList(WebViewActivity.class.getName(), SwitchyDashboardActivity.class.getName()), launch.started);
        // the alias, the inside temperature and the weather's place
        assertTrue(lastScreenText(launch).containsAll(asList("Cabin", "21°", "Oslo")));
    }

    @Test
    public void aStoredUnitThatTheBackendNoLongerKnowsFallsBackToThePortal() throws Exception {
        // A unit built by hand with id 1099, which is not in the user's list on the backend, is
        // stored as the current one.
        UnitInfo sold = new UnitInfo(1099, ApplicationType.DEFA_PB1, "EL99999", "Sold car", "PB1000999", 4799,
                null, null, 0, null, false, null, null, null);
        AppStart.Launch launch = AppStart.launch(AppStart.restart(backend, USER, PASSWORD, sold), false);

        // Only the portal is started; the unknown stored unit opens no dashboard.
        assertEquals(asList(WebViewActivity.class.getName()), launch.started);
    }

    @Test
    public void aStoredUnitWithTooOldFirmwareDoesNotBecomeCurrent() throws Exception {
        UnitInfo car = AppStart.unitOf(backend, USER, PASSWORD, 1001);
        // The car reports firmware 1.4, below the PB1's minimum of 2.0
        AuthenticationClient client = new AuthenticationClient(backend.url(), "1.0.0", USER, PASSWORD);
        client.login();
        // Writes the attribute for unit 1001 on the backend before restart, so the start-up reads
        // the changed value and not the one unitOf saw.
        ZigBeeHelper.writeAttributes(new BlockingHttpClient(client), new ZigBeeDataModel(), 1001,
                List.of(new DEFAAttribute(51899, 1, 64529, 0, 32, 1)));
        DEFALinkApplication app = AppStart.restart(backend, USER, PASSWORD, car);
        AppStart.Launch launch = AppStart.launch(app, false);

        // The unit was not kept: no dashboard started, app.unit stays null and the last_unit_id
        // setting is absent after the start.
        assertEquals(asList(WebViewActivity.class.getName()), launch.started);
        assertNull(app.unit);
        assertNull(Session.getInstance(app).getString("last_unit_id"));
    }

    @Test
    public void aLoginAndAUnitOpenedOnThePortalAreWhatTheNextStartOpens() throws Exception {
        // Nothing is stored here; the login and the unit come from the page below.
        DEFALinkApplication app = AppStart.restart(backend, null, null, null);
        List<Activity> screens = AppStart.launch(app, false).screens;
        // The last screen is the portal; its web view's JavaScript interface named "android" is
        // what the page calls, so calling it here acts as the page.
        RxJavascriptInterface page = (RxJavascriptInterface) shadowOf(webView(screens.get(screens.size() - 1).getWindow().getDecorView()))
                .getJavascriptInterface("android");
        // the page's part: its login form, then a unit picked from its list
        page.login("{\"username\":\"" + USER + "\",\"password\":\"" + PASSWORD + "\"}");
        // The login finishes asynchronously; wait until it has set the app's client before opening
        // a unit. idleUntil gives up silently after ten seconds, so a login that never ends only
        // shows in the later assertion.
        idleUntil(() -> app.client != null);
        page.openUnitDetail("1001");
        // Waits for the dashboard intent, then clears it; otherwise the next launch would drain it
        // from the same queue and count it in next.started.
        idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        shadowOf(app).clearNextStartedActivities();

        // restart with a null username writes no login of its own, so the dashboard that follows
        // can only come from what the page's login and openUnitDetail stored.
        AppStart.Launch next = AppStart.launch(AppStart.restart(backend, null, null, null), false);

        assertEquals(asList(WebViewActivity.class.getName(), PB1DashboardActivity.class.getName()), next.started);
    }

    @Test
    public void withAStoredBluetoothHubTheStartSchedulesItsPeriodicCheck() throws Exception {
        // A Device of family BLUETOOTH is written to the default Realm before restart, so the
        // application's onCreate finds it.
        Device hub = new Device();
        hub.setId("C0:FF:EE:00:00:01");
        hub.setFamily("BLUETOOTH");
        Realm.getDefaultInstance().executeTransaction(realm -> realm.copyToRealmOrUpdate(hub));
        DEFALinkApplication app = AppStart.restart(backend, null, null, null);

        // The work is looked up by the tag BluetoothWorker's class name; get() blocks until
        // WorkManager answers.
        List<WorkInfo> checks = WorkManager.getInstance(app).getWorkInfosByTag(BluetoothWorker.class.getName()).get();
        // Exactly one check, repeating every 15 minutes (900000 ms).
        assertEquals(1, checks.size());
        assertEquals(TimeUnit.MINUTES.toMillis(15), checks.get(0).getPeriodicityInfo().getRepeatIntervalMillis());
    }

    /**
     * Idles the main looper every 20 ms until the condition holds or ten seconds pass; it returns
     * without failing on timeout.
     */
    private static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Depth-first search of the view tree; returns the first WebView met, or null if there is
     * none.
     */
    private static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        // The instanceof test in the loop condition lets a view that is not a group run zero
        // rounds and fall through to null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * launch adds every activity it makes to screens, so the last entry is the screen that was on
     * top when it stopped.
     */
    private static List<String> lastScreenText(AppStart.Launch launch) {
        return AppStart.visibleText(launch.screens.get(launch.screens.size() - 1));
    }
}
