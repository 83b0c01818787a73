package com.tellaza.defa.pb1;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tellaza.defa.AppTestRunner;
import com.tellaza.defa.DEFALinkApplication;
import com.tellaza.defa.api.client.CoreLinkApi;
import com.tellaza.defa.api.client.CoreLinkApi$$ExternalSyntheticLambda1;
import com.tellaza.defa.utility.Session;
import com.zalsavo.link.client.AuthenticationClient;
import com.zalsavo.link.model.UnitInfo;
import com.zalsavo.link.services.IPB1Service;
import com.zalsavo.link.services.UserService;
import com.zalsavo.link.unit.PB1Unit;
import com.zalsavo.link.unit.UnitFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import io.reactivex.Observable;
import backend.BackendStandIn;

/**
 * The app with a stored login on the backend stand-in, started again to read it, and its PB1
 * selected as the portal and the launcher select a unit: the PB1 screens start from here.
 */
@RunWith(AppTestRunner.class)
public abstract class PB1ScreenTest {

    protected BackendStandIn backend;
    protected DEFALinkApplication app;

    @Before
    public void selectThePB1() throws Exception {
        backend = BackendStandIn.start();
        app = (DEFALinkApplication) RuntimeEnvironment.getApplication();
        logIn("anna@example.com", "secret");
    }

    protected void logIn(String username, String password) throws Exception {
        Session prefs = Session.getInstance(app);
        prefs.addOrUpdateString("env_name", "Stand-in");
        prefs.addOrUpdateString("env_base_url", backend.url());
        prefs.addOrUpdateString("env_web_url", backend.url() + "/");
        prefs.addOrUpdateString("env_forgot_password_url", backend.url() + "/forgot");
        prefs.addOrUpdateString("login_username", username);
        prefs.addOrUpdateString("login_password", password);
        app.client = null;
        app.unregisterActivityLifecycleCallbacks(app);
        app.onCreate();
        UnitInfo pb1 = app.getUserService().loadUnits().get(0);
        app.appComponent.providePreferenceRepository().putCurrentUnit(pb1);
        CoreLinkApi api = (CoreLinkApi) app.appComponent.provideCoreLinkApiProvider.get();
        Observable.create(new CoreLinkApi$$ExternalSyntheticLambda1(api, pb1, 1)).subscribe();
        settle();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Lets the background tasks end and their results run on the main thread. */
    protected static void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(15);
        }
    }

    /** What the server holds now, read by a client of its own. */
    protected IPB1Service server() throws Exception {
        AuthenticationClient client = new AuthenticationClient(backend.url(), "2.5.1", "anna@example.com", "secret");
        client.login();
        UnitInfo info = new UserService(client).loadUnits().get(0);
        IPB1Service service = ((PB1Unit) new UnitFactory().createUnit(client, info, app.getCacheDir())).getPB1Service();
        service.readCommonAttributes();
        return service;
    }
}
