package com.tellaza.defa.switchy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Looper;

import com.tellaza.defa.DEFALinkApplication;
import com.tellaza.defa.model.User;
import com.tellaza.defa.storage.repository.PreferenceRepository;
import com.tellaza.defa.utility.ExceptionsKt;
import com.zalsavo.link.client.AutomaticReauthenticationClient;
import com.zalsavo.link.enums.RoleAuthority;
import com.zalsavo.link.model.UnitInfo;
import com.zalsavo.link.services.ISwitchyService;
import com.zalsavo.link.services.UserService;
import com.zalsavo.link.unit.SwitchyUnit;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import backend.BackendStandIn;

/**
 * Anna is logged in against the backend stand-in, as the login leaves the app: her client and
 * user on the application. select() makes a unit current as opening it from the portal does.
 */
public abstract class SwitchyTestBase {

    protected BackendStandIn backend;
    protected DEFALinkApplication app;
    protected UnitInfo info;

    @Before
    public void logIn() throws Exception {
        backend = BackendStandIn.start();
        // Tasks and Rx work run in turn on this thread, so each test reads one order of events
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
        app = (DEFALinkApplication) RuntimeEnvironment.getApplication();
        app.client = new AutomaticReauthenticationClient(backend.url(), app.clientVersion, "anna@example.com", "secret");
        app.session.user = new User("anna@example.com", "secret", true,
                List.of(RoleAuthority.ROLE_CUSTOMER, RoleAuthority.ROLE_INSTALLER_DHA), true);
    }

    @After
    public void stopBackend() {
        // The progress dialog is kept across screens; this test's window goes with it
        ExceptionsKt.hideProgressDialog();
        backend.stop();
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    /** Unit 1 is the Switchy "Cabin", 2 the SmartBase "Home". */
    protected void select(int index) throws Exception {
        info = new UserService(app.client).loadUnits().get(index);
        ((PreferenceRepository) app.appComponent.providePreferenceRepositoryProvider.get()).putCurrentUnit(info);
        SwitchyUnit unit = (SwitchyUnit) app.getUnitFactory().createUnit(app.client, info, app.getCacheDir());
        unit.getSwitchyService().readOverview();
        app.setUnit(unit);
    }

    /** What the server now holds, read through a new unit. */
    protected ISwitchyService readBack() throws Exception {
        ISwitchyService service = ((SwitchyUnit) app.getUnitFactory().createUnit(app.client, info, app.getCacheDir())).getSwitchyService();
        service.readOverview();
        return service;
    }

    /** Reports the activity as the top of the app's task, as the device does for the app. */
    protected <T extends Activity> T onTop(T activity) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = activity.getComponentName();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(task));
        return activity;
    }

    /** Runs what the tasks posted back to the screen. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
