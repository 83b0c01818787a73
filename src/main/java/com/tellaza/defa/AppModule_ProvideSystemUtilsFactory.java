/*
 * Builds four different application-level objects from one provider class, choosing which by the
 * integer id given at construction. Id 0 gives a SystemUtils, 1 an AlertsDBHelper, 2 a
 * RemoteConfigUpdater, and any other id a Bugshaker. Each object is handed the module's
 * application, cast to the app's Application subclass. The class keeps no instances itself;
 * DaggerAppComponent wraps each one in DoubleCheck, so each id's get() runs only once.
 */
package com.tellaza.defa;

import android.hardware.SensorManager;

import com.tellaza.defa.bugshaker.Bugshaker;
import com.tellaza.defa.bugshaker.ShakeDetector;
import com.tellaza.defa.storage.AlertsDBHelper;
import com.tellaza.defa.storage.RemoteConfigUpdater;
import com.tellaza.defa.utility.SystemUtils;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

public final class AppModule_ProvideSystemUtilsFactory implements Provider {
    /**
     * Chooses the branch taken in get() and never changes after construction.
     */
    public final int $r8$classId;
    public final AppModule module;

    public AppModule_ProvideSystemUtilsFactory(AppModule appModule, int i) {
        this.$r8$classId = i;
        this.module = appModule;
    }

    @Override
    public final Object get() {
        switch (this.$r8$classId) {
            case 0: {
                SystemUtils systemUtils = new SystemUtils();
                systemUtils.application = (DEFALinkApplication) this.module.application;
                return systemUtils;
            }
            case 1:
                return new AlertsDBHelper((DEFALinkApplication) this.module.application);
            case 2:
                return new RemoteConfigUpdater((DEFALinkApplication) this.module.application);
            // Any id other than 0, 1 or 2 lands here, including the 3 that DaggerAppComponent
            // passes.
            default: {
                Bugshaker bugshaker = new Bugshaker();
                bugshaker.disposable = new CompositeDisposable();
                bugshaker.enabled = false;
                bugshaker.foreground = false;
                bugshaker.activated = false;
                DEFALinkApplication application = (DEFALinkApplication) this.module.application;
                bugshaker.application = application;
                // "sensor" is the string value of Context.SENSOR_SERVICE, so this looks up the
                // platform SensorManager; the detector also receives this same Bugshaker.
                bugshaker.shakeDetector = new ShakeDetector((SensorManager) application.getSystemService("sensor"), bugshaker);
                // The bug shaker follows app lifecycle and remote config changes
                application.lifeCycleCallbacks.add(bugshaker);
                // This reads application.remoteConfigUpdater, so that field must already be set
                // when this branch first runs, or a NullPointerException is thrown here.
                application.remoteConfigUpdater.callbacks.add(bugshaker);
                return bugshaker;
            }
        }
    }
}
