/*
 * Runs WebViewActivity against a local backend that is started before each test. The session
 * environment points at that backend's URL, and the terms are already stored as accepted. Each
 * test calls the presenter's JavaScript interface directly where the page would, then runs settle
 * so the main looper and background threads finish. It then checks the loaded URL and headers, the
 * last evaluated script, the Session preferences, the Realm repository or the started activity.
 */
package com.tellaza.defa.activity.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.tellaza.defa.model.Device;
import com.tellaza.defa.pb1.activity.PB1DashboardActivity;
import com.tellaza.defa.utility.Session;
import org.robolectric.shadows.ShadowWebView;

import com.tellaza.defa.DEFALinkApplication;
import com.tellaza.defa.model.Environment;
import com.tellaza.defa.model.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.tellaza.defa.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import backend.BackendStandIn;

/**
 * The portal's jobs as the page calls them: Robolectric's WebView runs no script, so each test
 * calls window.android as the page would and checks what the app does and pushes back into it.
 */
@RunWith(AppTestRunner.class)
public class WebPortalTest {

    /**
     * Login JSON as the page passes it to the bridge. Its username ends up stored as
     * login_username, and swapping "secret" for "wrong" gives a login the backend refuses.
     */
    private static final String ANNA = "{\"email\":\"anna@example.com\",\"password\":\"secret\",\"remember\":true,\"username\":\"anna@example.com\"}";

    private BackendStandIn backend;
    private DEFALinkApplication app;
    private WebViewActivity activity;

    @Before
    public void startBackend() throws Exception {
        backend = BackendStandIn.start();
        app = (DEFALinkApplication) RuntimeEnvironment.getApplication();
        // The second to fourth arguments all point at the backend, and the web address carries a
        // trailing slash. The fifth argument stays null.
        app.session.environment = new Environment("Stand-in", backend.url(), backend.url() + "/", backend.url() + "/", null, backend.url() + "/forgot");
        // With the terms already accepted, the portal loads the web address at once. The terms
        // test clears this file to get the acceptance script instead.
        app.getSharedPreferences("terms", Context.MODE_PRIVATE).edit().putString("accepted", "accepted").commit();
    }

    @After
    public void stopBackend() {
        backend.stop();
        // the settings object outlives the test's application; the next test's app builds its own
        Session.instance = null;
    }

    private void openPortal() {
        // setup() runs create, start and resume, and settle then lets the page load and any
        // backend calls complete.
        activity = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        settle();
    }

    private void settle() {
        // Thirty rounds of idling the main looper with a 40 ms sleep each, about 1.2 s in all,
        // give work on other threads time to post its results back. The last idle runs whatever
        // the final sleep let in.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ShadowWebView page() {
        return shadowOf(activity.webView);
    }

    @Test
    public void thePortalLoadsTheEnvironmentsWebAddressAsTheApp() {
        openPortal();
        // The loaded URL is the backend URL plus "/", the environment's web address.
        assertEquals(backend.url() + "/", page().getLastLoadedUrl());
        // Both headers go with the load, each with the string value "true".
        assertEquals("true", page().getLastAdditionalHttpHeaders().get("AndroidWebview"));
        assertEquals("true", page().getLastAdditionalHttpHeaders().get("lexus"));
    }

    @Test
    public void aLinkToAPortalPageOpensThatPage() {
        String link = backend.url() + "/units/1001";
        // An ACTION_VIEW intent with a portal URL makes the activity load that URL instead of the
        // environment's web address.
        activity = Robolectric.buildActivity(WebViewActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
        settle();
        assertEquals(link, page().getLastLoadedUrl());
    }

    @Test
    public void theTermsAreShownUntilThePageAcceptsThem() {
        // With no stored acceptance, the portal evaluates the terms script instead of loading the
        // page, and that script carries the accept mechanic.
        app.getSharedPreferences("terms", Context.MODE_PRIVATE).edit().clear().commit();
        openPortal();
        assertTrue(page().getLastEvaluatedJavascript().contains("mechanic: 'accept'"));

        // The page's acceptance call both stores the flag and loads the web address.
        activity.presenter.javascriptInterface.showTermsAccepted();
        settle();
        assertTrue(app.getSharedPreferences("terms", Context.MODE_PRIVATE).contains("accepted"));
        assertEquals(backend.url() + "/", page().getLastLoadedUrl());
    }

    @Test
    public void theUserLogsInThroughThePage() {
        openPortal();
        // After the backend accepts the JSON, the app holds a client, the session stores the
        // username, and the presenter's user is set.
        activity.presenter.javascriptInterface.login(ANNA);
        settle();
        assertNotNull(app.client);
        assertEquals("anna@example.com", Session.getInstance(app).getString("login_username"));
        assertEquals("anna@example.com", activity.presenter.user.getUsername());
    }

    @Test
    public void aWrongPasswordLeavesTheUserOut() {
        openPortal();
        activity.presenter.javascriptInterface.login(ANNA.replace("secret", "wrong"));
        settle();
        // A refused login leaves no client and no stored username.
        assertNull(app.client);
        assertNull(Session.getInstance(app).getString("login_username"));
    }

    @Test
    public void aCloudUnitOpensOnItsDashboard() {
        openPortal();
        activity.presenter.javascriptInterface.login(ANNA);
        settle();
        // After login, a numeric unit id starts the PB1 dashboard and becomes the current unit, so
        // 1001 is read back as the unit id.
        activity.presenter.javascriptInterface.openUnitDetail("1001");
        settle();
        assertEquals(PB1DashboardActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1001, (int) activity.presenter.preference.getCurrentUnit().getUnitId());
    }

    @Test
    public void logOutForgetsTheUserAndTheCloudUnits() {
        openPortal();
        activity.presenter.javascriptInterface.login(ANNA);
        settle();
        // A stored AUTOMOTIVE device with id 1001 is the cloud unit that logout is expected to
        // delete.
        Device car = new Device();
        car.setId("1001");
        car.setFamily("AUTOMOTIVE");
        activity.presenter.repository.executeTransaction(realm -> realm.copyToRealmOrUpdate(car));

        // logout must clear the client and the stored username, and remove the row, so
        // findFirstMatch then returns null.
        activity.presenter.javascriptInterface.logout();
        settle();
        assertNull(app.client);
        assertNull(Session.getInstance(app).getString("login_username"));
        assertNull(activity.presenter.repository.findFirstMatch("id", "1001"));
    }

    @Test
    public void theStoredHubsArePushedIntoThePageWhenItsScriptLoads() {
        openPortal();
        // A BLUETOOTH hub stored in Realm must be reported to the page once its script says it has
        // loaded.
        Device hub = new Device();
        hub.setId("00:11:22:33:44:55");
        hub.setFamily(Device.BLUETOOTH);
        hub.setAlias("Garage hub");
        activity.presenter.repository.executeTransaction(realm -> realm.copyToRealmOrUpdate(hub));
        settle();

        // scriptLoaded triggers the push, and the last evaluated script must add units and include
        // the hub's alias.
        activity.presenter.javascriptInterface.scriptLoaded("");
        settle();
        String script = page().getLastEvaluatedJavascript();
        assertTrue(script, script.contains("request( 'units' ).add(") && script.contains("Garage hub"));
    }

    @Test
    public void aNewerWebBuildClearsTheCacheAndReloads() {
        openPortal();
        // The stored build time is set older than the one the page will report.
        activity.presenter.preference.putLastBuildTimestamp("2024-01-01 10:00:00.000");
        // fetchLastBuild evaluates a script whose callback the test then answers by hand.
        activity.presenter.javascriptInterface.fetchLastBuild("");
        settle();
        // The page answers the script with its build time, as a WebView hands on a script's value: JSON
        page().getLastEvaluatedJavascriptCallback().onReceiveValue("\"2024-02-01 10:00:00.000\"");
        settle();
        // A newer reported build clears the cache and stores the reported time, with the JSON
        // quotes removed.
        assertTrue(page().wasClearCacheCalled());
        assertEquals("2024-02-01 10:00:00.000", activity.presenter.preference.getLastBuildTimestamp());
    }
}
