package com.tellaza.defa.switchy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tellaza.defa.DEFALinkApplication;
import com.tellaza.defa.model.User;
import com.tellaza.defa.storage.repository.PreferenceRepository;
import com.tellaza.defa.switchy.activity.SwitchyDashboardActivity;
import com.zalsavo.link.client.AutomaticReauthenticationClient;
import com.zalsavo.link.enums.RoleAuthority;
import com.zalsavo.link.model.UnitInfo;
import com.zalsavo.link.services.UserService;
import com.zalsavo.link.unit.SwitchyUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class SwitchyDashboardTest {

    private BackendStandIn backend;
    private DEFALinkApplication app;

    @Before
    public void logIn() throws Exception {
        backend = BackendStandIn.start();
        app = (DEFALinkApplication) RuntimeEnvironment.getApplication();
        app.client = new AutomaticReauthenticationClient(backend.url(), app.clientVersion, "anna@example.com", "secret");
        app.session.user = new User("anna@example.com", "secret", true,
                List.of(RoleAuthority.ROLE_CUSTOMER, RoleAuthority.ROLE_INSTALLER_DHA), true);
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    private void current(int index) throws Exception {
        UnitInfo info = new UserService(app.client).loadUnits().get(index);
        ((PreferenceRepository) app.appComponent.providePreferenceRepositoryProvider.get()).putCurrentUnit(info);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void dashboardShowsTheSwitchesOfTheUnit() throws Exception {
        current(1);
        ActivityController<SwitchyDashboardActivity> controller = Robolectric.buildActivity(SwitchyDashboardActivity.class).setup();
        SwitchyDashboardActivity activity = controller.get();
        await(() -> !activity.heatingPanel.isLoading() && activity.forecast != null);
        assertEquals("Cabin", activity.getSupportActionBar().getTitle());
        assertEquals(0, activity.heatingPanel.slider.getState());
    }
}
