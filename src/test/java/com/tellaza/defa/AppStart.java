package com.tellaza.defa;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.work.testing.WorkManagerTestInitHelper;

import com.tellaza.defa.model.User;
import com.tellaza.defa.utility.Session;
import com.zalsavo.link.client.AuthenticationClient;
import com.zalsavo.link.enums.RoleAuthority;
import com.zalsavo.link.model.UnitInfo;
import com.zalsavo.link.services.UserService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import backend.BackendStandIn;

/**
 * The start: the app runs as a phone's launcher starts it, its environment pointed at the backend
 * stand-in on loopback. It prints each screen that it reaches with its visible text, and saves a
 * PNG of the last one as target/app-start.png:
 *
 *     mvn -B -q test -Dtest=AppStart [-Dunit=1001] [-Drobolectric.graphicsMode=NATIVE]
 *
 * With -Dunit the stand-in's user anna@example.com (-Duser and -Dpassword name another) is stored
 * as logged in, with that unit as the current one, as the app stores them once a user has logged in
 * and opened a unit. Its helpers start the app for the tests too.
 */
@RunWith(AppTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        BackendStandIn backend = BackendStandIn.start();
        try {
            String unitId = System.getProperty("unit", "");
            String username = System.getProperty("user", "anna@example.com");
            String password = System.getProperty("password", "secret");
            UnitInfo unit = unitId.isEmpty() ? null : unitOf(backend, username, password, Integer.parseInt(unitId));
            DEFALinkApplication app = restart(backend, unit == null ? null : username, password, unit);
            System.out.println("Backend stand-in at " + backend.url() + (unit == null ? "; nothing stored"
                    : "; stored: the login of " + username + ", the current unit " + unitId + " (" + unit.getAlias() + ")"));
            Launch launch = launch(app, true);
            File png = new File("target", "app-start.png");
            savePng(launch.screens.get(launch.screens.size() - 1), png);
            System.out.println("Saved the last screen as " + png);
        } finally {
            backend.stop();
        }
    }

    /** The activities that a start started, in order, and the screens that it showed. */
    public static final class Launch {
        final List<String> started = new ArrayList<>();
        final List<Activity> screens = new ArrayList<>();
    }

    /** The unit of that id among the user's units, as the backend lists them. */
    static UnitInfo unitOf(BackendStandIn backend, String username, String password, int unitId) throws Exception {
        AuthenticationClient client = new AuthenticationClient(backend.url(), "1.0.0", username, password);
        client.login();
        for (UnitInfo unit : new UserService(client).loadUnits()) {
            if (unit.getUnitId() == unitId) {
                return unit;
            }
        }
        throw new IllegalArgumentException("The backend has no unit " + unitId + " for " + username);
    }

    /**
     * Stores the settings that point the app's environment at the stand-in and, with a username, a
     * login and the current unit; then starts the app's process again, as a phone does with these
     * settings stored: a new process has no settings object yet, has WorkManager set up by its
     * start-up provider (the test one here, as Robolectric runs no provider) and runs the
     * application's onCreate.
     */
    public static DEFALinkApplication restart(BackendStandIn backend, String username, String password, UnitInfo currentUnit) throws Exception {
        DEFALinkApplication app = (DEFALinkApplication) RuntimeEnvironment.getApplication();
        // what a new process lacks: the settings object, and the client, unit and lifecycle
        // listeners of an earlier run
        Session.instance = null;
        app.client = null;
        app.setUnit(null);
        app.lifeCycleCallbacks.clear();
        if (username != null) {
            // as a login stores the user: with the roles of the backend's answer
            List<RoleAuthority> roles = new AuthenticationClient(backend.url(), "1.0.0", username, password).login().getRoles();
            app.session.user = new User(username, password, true, roles, true);
            app.session.saveToStorage(app);
        }
        Session settings = Session.getInstance(app);
        settings.addOrUpdateString("env_name", "Stand-in");
        settings.addOrUpdateString("env_base_url", backend.url());
        settings.addOrUpdateString("env_web_url", backend.url() + "/");
        settings.addOrUpdateString("env_web_api_url", backend.url() + "/api");
        settings.addOrUpdateString("env_forgot_password_url", backend.url() + "/forgot-password");
        if (currentUnit != null) {
            app.appComponent.providePreferenceRepository().putCurrentUnit(currentUnit);
        }
        Session.instance = null;
        WorkManagerTestInitHelper.initializeTestWorkManager(app);
        app.unregisterActivityLifecycleCallbacks(app);
        app.onCreate();
        return app;
    }

    /**
     * Starts the launcher's activity with the launcher's intent and follows the activities that the
     * app starts, until it has left that activity and its last screen and the app's tasks have been
     * quiet for a second.
     * Of activities started together (a task's stack) the top one is made, as Android does.
     */
    public static Launch launch(Application app, boolean print) throws InterruptedException {
        Launch launch = new Launch();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<? extends Activity> screen = show(launch, intent, "", print, null);
        long deadline = System.currentTimeMillis() + 30000;
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            List<Intent> started = new ArrayList<>();
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                // the last started comes first
                if (next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())) {
                    started.add(0, next);
                }
            }
            if (!started.isEmpty()) {
                String below = "";
                for (Intent next : started) {
                    launch.started.add(next.getComponent().getClassName());
                    String name = next.getComponent().getClassName();
                    below += next == started.get(started.size() - 1) ? "" : ", above " + name.substring(name.lastIndexOf('.') + 1);
                }
                screen = show(launch, started.get(started.size() - 1), below, print, screen);
                quietSince = System.currentTimeMillis();
            } else if (((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() > 0) {
                // a task of the app is still at work
                quietSince = System.currentTimeMillis();
            } else if (!screen.getIntent().getComponent().equals(intent.getComponent())
                    && System.currentTimeMillis() - quietSince > 1000) {
                break;
            }
            Thread.sleep(20);
        }
        if (print && !visibleText(screen.get()).equals(shown)) {
            System.out.println("Screen " + launch.screens.size() + " once its work was done:");
            for (String line : visibleText(screen.get())) {
                System.out.println("    " + line);
            }
        }
        return launch;
    }

    /** What the last screen showed when it was made. */
    private static List<String> shown;

    private static ActivityController<? extends Activity> show(Launch launch, Intent intent, String below, boolean print,
            ActivityController<? extends Activity> previous) {
        // As Android does: the screen before pauses, the next one is made and resumed, then the one
        // before stops, and goes if it finished
        if (previous != null) {
            previous.pause();
        }
        ActivityController<? extends Activity> screen;
        try {
            screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        launch.screens.add(screen.setup().get());
        if (previous != null) {
            previous.stop();
            if (previous.get().isFinishing()) {
                previous.destroy();
            }
        }
        shown = visibleText(screen.get());
        if (print) {
            System.out.println("Screen " + launch.screens.size() + ": " + screen.get().getClass().getSimpleName() + below);
            for (String line : shown) {
                System.out.println("    " + line);
            }
        }
        return screen;
    }

    /** The texts that the screen shows, top to bottom, and the page that a web view loaded. */
    static List<String> visibleText(Activity activity) {
        List<String> lines = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), lines);
        return lines;
    }

    private static void collect(View view, List<String> lines) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof WebView) {
            lines.add("[web page " + shadowOf((WebView) view).getLastLoadedUrl() + "]");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            lines.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), lines);
            }
        }
    }

    static void savePng(Activity activity, File file) throws Exception {
        View view = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
