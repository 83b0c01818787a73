/*
 * Turns accelerometer readings into shake gestures. The detector registers itself as a sensor
 * listener and pushes every reading into a subject. An RxJava pipeline keeps only strong readings,
 * counts them per second and, at most once every ten seconds, calls the listener's startFeedback
 * on the main thread. Nothing happens until activate is called, and each call registers and
 * subscribes again.
 */
package com.tellaza.defa.bugshaker;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.List;
import java.util.concurrent.TimeUnit;

public final class ShakeDetector implements SensorEventListener {
    public final Bugshaker listener;
    /**
     * Holds the pipeline's subscription, so disposing or clearing this container ends the
     * pipeline.
     */
    public final CompositeDisposable disposable = new CompositeDisposable();
    /**
     * Bridges the sensor callback and the pipeline; events reach the filters only after activate
     * has subscribed.
     */
    public final PublishSubject<SensorEvent> onSensorChanged = PublishSubject.create();
    public final SensorManager sensorManager;

    public ShakeDetector(SensorManager sensorManager, Bugshaker listener) {
        this.sensorManager = sensorManager;
        this.listener = listener;
    }

    public final void activate() {
        // Without an accelerometer the method returns before registering or subscribing, so no
        // shake is ever reported.
        if (sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) == null) {
            return;
        }
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
        Disposable disposable = onSensorChanged
                .subscribeOn(Schedulers.computation())
                // filter out events with a small acceleration:
                .filter(new Predicate<SensorEvent>() {
                    /** Gravitational acceleration. */
                    private static final float G = 9.807f;

                    /** Gravitational acceleration for soft filtering = 2G. */
                    private static final float G_2 = 2 * G;

                    // Passes a reading that exceeds a threshold on any axis: |x| over 2G (19.614),
                    // y above 19.614 or below -9.807, or z below -9.807. For example, x = 20
                    // passes because 20 / 9.807 ≈ 2.04 > 2, while x = 15, y = 5, z = 0 is dropped.
                    @Override
                    public boolean test(SensorEvent event) {
                        return Math.abs(event.values[0] / G) > 2
                                || event.values[1] > G_2
                                || event.values[1] < -G_2 / 2
                                || event.values[2] < -G;
                    }
                })
                // collect the events of each second:
                .buffer(1, TimeUnit.SECONDS)
                .filter(new Predicate<List<SensorEvent>>() {
                    // A one-second window with fewer than five strong readings, such as a single
                    // bump, is dropped.
                    @Override
                    public boolean test(List<SensorEvent> list) {
                        // require at least 5 items in the last second:
                        return list.size() >= 5;
                    }
                })
                // guard against multiple activations:
                .throttleFirst(10, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<List<SensorEvent>>() {
                            // Runs on the main thread because of the observeOn above.
                            @Override
                            public void accept(List<SensorEvent> buffer) {
                                listener.startFeedback();
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                Log.e("Shaker", "ShakeDetector subscription failed: ", throwable);
                            }
                        }
                );
        this.disposable.add(disposable);
        Log.d("Shaker", "Bugshaker activated!");
    }

    /**
     * Forwards every raw reading; all filtering happens in the pipeline.
     */
    @Override
    public final void onSensorChanged(SensorEvent event) {
        onSensorChanged.onNext(event);
    }

    /**
     * Accuracy changes are ignored, so readings are used whatever their accuracy.
     */
    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
