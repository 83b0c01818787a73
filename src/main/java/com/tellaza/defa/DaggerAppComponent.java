/*
 * Creates every app-wide provider once in the constructor, each wrapped in DoubleCheck.provider so
 * its object is built on first get() and then reused. The factory classes are shared by unrelated
 * objects and tell them apart by the integer id passed with the module. The preference repository
 * provider takes the SharedPreferences and Gson providers as arguments, so those must be created
 * before it. provideDeviceRepository, in contrast, builds a new repository on every call, around
 * the default Realm and the cached Realm Gson.
 */
package com.tellaza.defa;

import com.tellaza.defa.api.client.NetworkModule;
import com.tellaza.defa.storage.repository.DeviceRepository;
import com.tellaza.defa.storage.repository.PreferenceRepository;
import com.tellaza.defa.utility.AutoMigration_19_20;
import com.tellaza.defa.utility.Data$Builder;
import com.tellaza.defa.utility.Session;
import com.google.gson.Gson;

import dagger.internal.DoubleCheck;

import io.realm.Realm;

import javax.inject.Provider;

import com.tellaza.defa.utility.Util;

public final class DaggerAppComponent implements AppComponent {
    public final Provider provideAlertDBHelperProvider;
    public final Provider provideCoreLinkApiProvider;
    public final Provider provideFirebaseAnalyticsProvider;
    public final Provider provideGitlabApiProvider;
    public final Provider providePreferenceRepositoryProvider;
    public final Provider provideRealmGsonProvider;
    public final Provider provideRemoteConfigUpdaterProvider;
    public final Provider provideRxBroadcastReceiverProvider;
    public final Provider provideRxJavascriptInterfaceProvider;
    public final Provider provideShakeDetectorProvider;
    public final Provider provideSharedPreferencesProvider;
    public final Provider provideSystemUtilsProvider;

    public DaggerAppComponent(AppModule appModule, NetworkModule networkModule, AutoMigration_19_20 autoMigration_19_20) {
        // Its result is cast to Gson in provideDeviceRepository, so id 5 on this factory must keep
        // yielding a Gson.
        this.provideRealmGsonProvider = DoubleCheck.provider(new AutoMigration_19_20(autoMigration_19_20, 5));
        this.provideCoreLinkApiProvider = DoubleCheck.provider(new Data$Builder(networkModule, 24));
        this.provideSystemUtilsProvider = DoubleCheck.provider(new AppModule_ProvideSystemUtilsFactory(appModule, 0));
        // Id 3 falls to the default branch of that factory, which returns the default
        // SharedPreferences.
        this.provideSharedPreferencesProvider = DoubleCheck.provider(new AppModule_ProvidesGsonFactory(appModule, 3));
        // This Gson, with the fixed date format, stays local and goes only to the preference
        // repository factory below. It is a separate instance from the Realm Gson above.
        Provider gsonProvider = DoubleCheck.provider(new AppModule_ProvidesGsonFactory(appModule, 0));
        // This must follow the two lines above; moved earlier, it would receive null for the
        // SharedPreferences provider.
        this.providePreferenceRepositoryProvider = DoubleCheck.provider(new Session(appModule, this.provideSharedPreferencesProvider, gsonProvider));
        this.provideAlertDBHelperProvider = DoubleCheck.provider(new AppModule_ProvideSystemUtilsFactory(appModule, 1));
        this.provideRxBroadcastReceiverProvider = DoubleCheck.provider(new AppModule_ProvidesGsonFactory(appModule, 2));
        this.provideRxJavascriptInterfaceProvider = DoubleCheck.provider(new AutoMigration_19_20(appModule, 1));
        this.provideFirebaseAnalyticsProvider = DoubleCheck.provider(new AppModule_ProvidesGsonFactory(appModule, 1));
        this.provideRemoteConfigUpdaterProvider = DoubleCheck.provider(new AppModule_ProvideSystemUtilsFactory(appModule, 2));
        // Id 3 hits the default branch, so this provider yields the Bugshaker, which builds its
        // own ShakeDetector. Because that branch reads application.remoteConfigUpdater, the config
        // updater must be in place first.
        this.provideShakeDetectorProvider = DoubleCheck.provider(new AppModule_ProvideSystemUtilsFactory(appModule, 3));
        this.provideGitlabApiProvider = DoubleCheck.provider(new AutoMigration_19_20(networkModule, 3));
    }

    public final DeviceRepository provideDeviceRepository() {
        // A Realm is obtained on each call, and Realm instances are bound to the calling thread,
        // so each repository should be used on the thread that requested it.
        Realm realm = Realm.getDefaultInstance();
        Util.checkNotNull(realm, "Cannot return null from a non-@Nullable @Provides method");
        // Only the Gson is shared between calls; the repository object itself is new every time.
        return new DeviceRepository(realm, (Gson) this.provideRealmGsonProvider.get());
    }

    public final PreferenceRepository providePreferenceRepository() {
        // Returns the same cached repository on every call, unlike provideDeviceRepository.
        return (PreferenceRepository) this.providePreferenceRepositoryProvider.get();
    }
}
