/*
 * Keeps shake detection in step with app foreground state and the remote config flag
 * bugshaker_enabled. The lifecycle callbacks and onNewConfiguration update foreground or enabled.
 * The detector is then turned on while both hold and off once either fails, and activated records
 * whether it is currently on. startFeedback is a separate entry point: it asks the user and,
 * through ReportDialogClickListener, adds the capture subscription to disposable. onDestroy
 * disposes that together with the detector's own subscriptions.
 */
package com.tellaza.defa.bugshaker;

import android.app.Activity;
import android.app.AlertDialog;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.util.Log;

import com.tellaza.defa.ApplicationLifeCycleCallback;
import com.tellaza.defa.DEFALinkApplication;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.lexus.comfortplus.R;

import io.reactivex.disposables.CompositeDisposable;

public final class Bugshaker implements ApplicationLifeCycleCallback {
    public DEFALinkApplication application;

    public CompositeDisposable disposable;
    public ShakeDetector shakeDetector;

    public boolean foreground;

    /**
     * Stays false until the first onNewConfiguration call, so entering the foreground before any
     * config arrives leaves the detector off.
     */
    public boolean enabled;
    public boolean activated;

    @Override
    public final void didEnterForeground() {
        foreground = true;
        if (enabled) {
            shakeDetector.activate();
            activated = true;
        }
    }

    @Override
    public final void didEnterBackground() {
        foreground = false;
        // The listener is removed and the detector's subscriptions cleared only if the device has
        // an accelerometer; activated is reset either way, so the next enable calls activate()
        // again.
        if (activated) {
            SensorManager sensorManager = shakeDetector.sensorManager;
            if (sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null) {
                Log.d("Shaker", "Bugshaker deactivated!");
                sensorManager.unregisterListener(shakeDetector);
                shakeDetector.disposable.clear();
            }
            activated = false;
        }
    }

    @Override
    public final void onDestroy() {
        // A disposed CompositeDisposable immediately disposes anything added afterwards, such as a
        // later capture subscription.
        shakeDetector.disposable.dispose();
        disposable.dispose();
    }

    /**
     * Asks on the screen in front whether to report a bug; yes captures that screen and opens the
     * report form. Nothing is asked while no screen is in front or the form itself is.
     */
    public final void startFeedback() {
        Activity activity = application.getCurrentActivity() != null ? application.getCurrentActivity().get() : null;
        if (activity == null || activity.isFinishing() || activity instanceof ReportActivity) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.bug_report)
                .setPositiveButton(android.R.string.ok, new ReportDialogClickListener(this, activity))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    public final void onNewConfiguration(FirebaseRemoteConfig remoteConfig) {
        enabled = remoteConfig.getBoolean("bugshaker_enabled");
        // Example: turning the flag on while in the background only stores enabled, and
        // didEnterForeground activates later. Turning it off while in front and active takes the
        // second branch.
        if (foreground && enabled && !activated) {
            shakeDetector.activate();
            activated = true;
        } else if ((!foreground || !enabled) && activated) {
            SensorManager sensorManager = shakeDetector.sensorManager;
            if (sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null) {
                Log.d("Shaker", "Bugshaker deactivated!");
                sensorManager.unregisterListener(shakeDetector);
                shakeDetector.disposable.clear();
            }
            activated = false;
        }
    }
}
