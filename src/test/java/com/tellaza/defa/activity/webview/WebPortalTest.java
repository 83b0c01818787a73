package com.tellaza.defa.activity.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tellaza.defa.DEFALinkApplication;
import com.tellaza.defa.model.Environment;
import com.tellaza.defa.model.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import backend.BackendStandIn;

/**
 * The portal's jobs as the page calls them: Robolectric's WebView runs no script, so each test
 * calls window.android as the page would and checks what the app does and pushes back into it.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPortalTest {

    private BackendStandIn backend;
    private DEFALinkApplication app;
    private WebViewActivity activity;

    @Before
    public void openPortal() throws Exception {
        ShadowLog.stream = System.out;
        backend = BackendStandIn.start();
        app = (DEFALinkApplication) RuntimeEnvironment.getApplication();
        app.session.environment = new Environment("Stand-in", backend.url(), backend.url() + "/", backend.url() + "/gitlab/", null, backend.url() + "/forgot");
        activity = Robolectric.buildActivity(WebViewActivity.class).setup().get();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    private void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void theUserLogsInThroughThePage() throws Exception {
        activity.presenter.javascriptInterface.login("{\"email\":\"anna@example.com\",\"password\":\"secret\",\"remember\":true,\"username\":\"anna@example.com\"}");
        settle();
        assertNotNull(app.client);
        assertEquals("anna@example.com", ((User) app.session.user).getUsername());
    }
}
