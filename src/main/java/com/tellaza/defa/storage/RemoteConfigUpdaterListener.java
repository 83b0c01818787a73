/*
 * Bridges the Remote Config task back to the updater by passing its FirebaseRemoteConfig to each
 * callback on success or failure. Both paths behave the same.
 */
package com.tellaza.defa.storage;

import com.tellaza.defa.bugshaker.Bugshaker;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

final class RemoteConfigUpdaterListener implements OnSuccessListener, OnFailureListener
{
    private final RemoteConfigUpdater updater;


    RemoteConfigUpdaterListener(RemoteConfigUpdater updater)
    {
        this.updater = updater;
    }


    @Override
    public void onFailure(Exception e)
    {
        // On failure the config still holds defaults or earlier activated values, which callbacks
        // read.
        for ( final Bugshaker callback : updater.callbacks )
        {
            callback.onNewConfiguration( updater.firebaseRemoteConfig );
        }
    }


    @Override
    public void onSuccess(Object o)
    {
        // The Boolean result is ignored, so callbacks run whether or not new values were
        // activated.
        for ( final Bugshaker callback : updater.callbacks )
        {
            callback.onNewConfiguration( updater.firebaseRemoteConfig );
        }
    }
}
