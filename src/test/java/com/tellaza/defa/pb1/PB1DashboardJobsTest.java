package com.tellaza.defa.pb1;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tellaza.defa.DEFALinkApplication;
import com.tellaza.defa.api.client.CoreLinkApi;
import com.tellaza.defa.api.client.CoreLinkApi$$ExternalSyntheticLambda1;
import com.tellaza.defa.pb1.activity.PB1DashboardActivity;
import com.tellaza.defa.pb1.ui.buttonpanels.WarmUpPanel;
import com.tellaza.defa.utility.Session;
import com.zalsavo.link.client.AuthenticationClient;
import com.zalsavo.link.enums.pb1.PB1HeatingSetting;
import com.zalsavo.link.model.UnitInfo;
import com.zalsavo.link.services.IPB1Service;
import com.zalsavo.link.services.UserService;
import com.zalsavo.link.unit.PB1Unit;
import com.zalsavo.link.unit.UnitFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.tellaza.defa.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import io.reactivex.Observable;
import backend.BackendStandIn;

/**
 * The PB1 dashboard jobs, on the seeded PB1 of the backend stand-in, selected as the portal and
 * the launcher select it.
 */
@RunWith(AppTestRunner.class)
public class PB1DashboardJobsTest {

    private BackendStandIn backend;
    private DEFALinkApplication app;

    @Before
    public void selectThePB1() throws Exception {
        ShadowLog.stream = System.out;
        backend = BackendStandIn.start();
        app = (DEFALinkApplication) RuntimeEnvironment.getApplication();
        Session prefs = Session.getInstance(app);
        prefs.addOrUpdateString("env_name", "Stand-in");
        prefs.addOrUpdateString("env_base_url", backend.url());
        prefs.addOrUpdateString("env_web_url", backend.url() + "/");
        prefs.addOrUpdateString("env_forgot_password_url", backend.url() + "/forgot");
        prefs.addOrUpdateString("login_username", "anna@example.com");
        prefs.addOrUpdateString("login_password", "secret");
        // The stored login and environment are read as the app starts
        app.unregisterActivityLifecycleCallbacks(app);
        app.onCreate();
        UnitInfo pb1 = app.getUserService().loadUnits().get(0);
        app.appComponent.providePreferenceRepository().putCurrentUnit(pb1);
        CoreLinkApi api = (CoreLinkApi) app.appComponent.provideCoreLinkApiProvider.get();
        io.reactivex.observers.TestObserver<UnitInfo> selected =
                Observable.create(new CoreLinkApi$$ExternalSyntheticLambda1(api, pb1, 1)).test();
        settle();
        selected.assertValueCount(1);
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Runs the background tasks to their end and their results on the main thread. */
    private void settle() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the server holds now, read by a client of its own. */
    private IPB1Service server() throws Exception {
        AuthenticationClient client = new AuthenticationClient(backend.url(), "2.5.1", "anna@example.com", "secret");
        client.login();
        UnitInfo info = new UserService(client).loadUnits().get(0);
        IPB1Service service = ((PB1Unit) new UnitFactory().createUnit(client, info, app.getCacheDir())).getPB1Service();
        service.readCommonAttributes();
        return service;
    }

    @Test
    public void theWarmUpSliderSetsTheHeatingSetting() throws Exception {
        PB1DashboardActivity dashboard = Robolectric.buildActivity(PB1DashboardActivity.class).setup().get();
        settle();
        WarmUpPanel warmUp = (WarmUpPanel) dashboard.dashboardPanels.get(0);
        assertEquals(1, warmUp.slider.getState());

        warmUp.onStateChanged(2);
        settle();

        assertEquals(PB1HeatingSetting.OFF, server().getHeatingSetting());
        assertEquals(2, warmUp.slider.getState());
    }
}
