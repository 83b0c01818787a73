/*
 * Uses a second id-switched provider to build four shared services from the module's application.
 * Id 0 gives a Gson with a fixed date format, 1 the FirebaseAnalytics instance, 2 an
 * RxBroadcastReceiver, and any other id the default SharedPreferences. The two platform lookups go
 * through Util.checkNotNull with the usual message for a non-nullable provides method. The result
 * of each id is cached by DoubleCheck in DaggerAppComponent.
 */
package com.tellaza.defa;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.tellaza.defa.api.bluetooth.gatt.RxBroadcastReceiver;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.GsonBuilder;

import javax.inject.Provider;

import com.tellaza.defa.utility.Util;

public final class AppModule_ProvidesGsonFactory implements Provider {
    public final int $r8$classId;
    public final AppModule module;

    public AppModule_ProvidesGsonFactory(AppModule appModule, int i) {
        this.$r8$classId = i;
        this.module = appModule;
    }

    @Override
    public final Object get() {
        switch (this.$r8$classId) {
            case 0: {
                GsonBuilder gsonBuilder = new GsonBuilder();
                // The T and Z are quoted, so they are written and expected as literal characters
                // rather than read as a zone offset, and milliseconds always take three digits.
                gsonBuilder.setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                return gsonBuilder.create();
            }
            case 1: {
                FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance((DEFALinkApplication) this.module.application);
                Util.checkNotNull(firebaseAnalytics, "Cannot return null from a non-@Nullable @Provides method");
                return firebaseAnalytics;
            }
            case 2: {
                RxBroadcastReceiver rxBroadcastReceiver = new RxBroadcastReceiver();
                // The receiver is given the application as a field after construction instead of
                // through its constructor.
                rxBroadcastReceiver.application = (DEFALinkApplication) this.module.application;
                return rxBroadcastReceiver;
            }
            // The id 3 used by DaggerAppComponent reaches this default branch.
            default: {
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences((DEFALinkApplication) this.module.application);
                Util.checkNotNull(sharedPreferences, "Cannot return null from a non-@Nullable @Provides method");
                return sharedPreferences;
            }
        }
    }
}
