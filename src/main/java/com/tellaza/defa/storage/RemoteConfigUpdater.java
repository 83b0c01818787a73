/*
 * Fetches and activates Firebase Remote Config each time the app comes to the foreground and
 * notifies the Bugshaker objects in callbacks. The constructor registers this object in the
 * application's lifecycle list, so the foreground callback drives every fetch. Each fetch attaches
 * a success listener. Only the first fetch also attaches a failure listener, so listeners hear
 * about configuration at least once even when that fetch fails.
 */
package com.tellaza.defa.storage;

import com.tellaza.defa.ApplicationLifeCycleCallback;
import com.tellaza.defa.DEFALinkApplication;
import com.tellaza.defa.bugshaker.Bugshaker;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.lexus.comfortplus.R;

import java.util.HashSet;

public final class RemoteConfigUpdater implements ApplicationLifeCycleCallback
{
    public final FirebaseRemoteConfig firebaseRemoteConfig;
    /**
     * Listeners notified by RemoteConfigUpdaterListener. Being a set, adding the same object twice
     * yields one notification per fetch.
     */
    public final HashSet<Bugshaker> callbacks = new HashSet<>();
    /**
     * True until the first foreground fetch has attached its failure listener.
     */
    public boolean firstFetch = true;


    public RemoteConfigUpdater(DEFALinkApplication application)
    {
        application.lifeCycleCallbacks.add(this);
        firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // A minimum interval of 0 lets each foreground entry fetch from the server instead of
        // reusing a cached result.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
            .setMinimumFetchIntervalInSeconds(0L)
            .build();
        firebaseRemoteConfig.setConfigSettingsAsync(configSettings);
        // Values from this XML resource answer lookups until a fetch is activated.
        firebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
    }


    @Override
    public void didEnterForeground()
    {
        Task<Boolean> task = firebaseRemoteConfig.fetchAndActivate()
            .addOnSuccessListener(new RemoteConfigUpdaterListener(this));

        // Later failures are not reported, so listeners keep whatever configuration they last
        // received.
        if ( firstFetch )
        {
            firstFetch = false;
            task.addOnFailureListener(new RemoteConfigUpdaterListener(this));
        }
    }


    @Override
    public void didEnterBackground()
    {
        // Ignored.
    }


    @Override
    public void onDestroy()
    {
        // Ignored.
    }
}
