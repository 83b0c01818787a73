/*
 * Stand-in for com.google.firebase.crashlytics.FirebaseCrashlytics. The served firebase-crashlytics
 * (18.4.3) registers itself with FirebaseApp only together with firebase-sessions and its Kotlin
 * coroutines and DataStore chain, which does not resolve in this build; without it getInstance()
 * throws. There is no crash-report server to reach from here either: the messages that the app
 * logs go to the log, as the breadcrumbs the real library keeps for its next report.
 */
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {

    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void log(String message) {
        Log.d("FirebaseCrashlytics", message);
    }
}
