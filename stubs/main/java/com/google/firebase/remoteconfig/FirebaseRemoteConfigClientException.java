/*
 * Stand-in for com.google.firebase.remoteconfig.FirebaseRemoteConfigClientException
 * (firebase-config, which the registry does not serve): a Remote Config call that failed on this
 * side, such as a fetch without a network.
 */
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigClientException extends FirebaseRemoteConfigException {

    public FirebaseRemoteConfigClientException(String detailMessage, Throwable cause) {
        super(detailMessage, cause);
    }
}
