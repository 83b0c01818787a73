/*
 * Stand-in for com.google.firebase.remoteconfig.FirebaseRemoteConfigException (firebase-config,
 * which the registry does not serve): a Remote Config call that failed.
 */
package com.google.firebase.remoteconfig;

import com.google.firebase.FirebaseException;

public class FirebaseRemoteConfigException extends FirebaseException {

    public FirebaseRemoteConfigException(String detailMessage, Throwable cause) {
        super(detailMessage, cause);
    }
}
