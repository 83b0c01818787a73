/*
 * Holds the state shared by one firmware upgrade: a composite of subscriptions and three subjects
 * that step handlers push progress, failure and completion into. DfuStartConsumer and
 * DfuResponseConsumer add subscriptions here and stop their chains on these subjects.
 * onCompletedFirmwareUpgrade reports the outcome and then replaces the subjects for the next run.
 */
package com.tellaza.defa.api.bluetooth.controller;

import android.content.Context;

import com.tellaza.defa.api.bluetooth.BluetoothService;
import com.tellaza.defa.api.bluetooth.BluetoothService$ServiceLifecycleCallback;
import com.tellaza.defa.api.bluetooth.core.RxBluetoothDevice;
import com.tellaza.defa.api.bluetooth.core.RxBluetoothReceiver;
import com.tellaza.defa.api.bluetooth.firmware.ZippedApplicationInputStream;
import com.tellaza.defa.api.bluetooth.util.BluetoothException;
import com.tellaza.defa.api.bluetooth.util.DfuData;
import com.tellaza.defa.bugshaker.Journal;

import io.reactivex.Scheduler;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.PublishSubject;

public final class DeviceFirmwareUpgradeController implements BluetoothService$ServiceLifecycleCallback {

    public final CompositeDisposable disposable = new CompositeDisposable();
    public final Context context;
    public final RxBluetoothReceiver receiver;

    public PublishSubject<DfuData> onDfuProgress = PublishSubject.create();
    public PublishSubject<Throwable> onDfuFailed = PublishSubject.create();
    public PublishSubject<Boolean> onDfuCompleted = PublishSubject.create();

    /**
     * Last percent handled by DfuResponseConsumer, used to suppress repeated or lower percentages.
     */
    public int lastProgress = 0;

    public DeviceFirmwareUpgradeController(Context context, RxBluetoothReceiver receiver) {
        this.context = context;
        this.receiver = receiver;
    }

    @Override
    public void onCreate(Scheduler scheduler) {

    }

    public final void onCompletedFirmwareUpgrade(
            RxBluetoothDevice device,
            ZippedApplicationInputStream zippedApplicationInputStream,
            boolean completed,
            Throwable exception) {

        // The stream is closed first so it is released whatever the outcome; a close error is only
        // logged.
        try {
            zippedApplicationInputStream.close();
        } catch (Exception e) {
            Journal.log("Failed to close zippedApplicationInputStream");
        }

        // Success is reported as a DfuData with command 4 and progress 0, set apart from the
        // command 3 progress updates.
        if(completed) {
            String address = device.device.getAddress();
            DfuData data = new DfuData();
            data.command = 4;
            data.macAddress = address;
            data.progress = 0;
            onDfuProgress.onNext(data);
        } else {
            // A failure terminates onDfuProgress with the error, then true on onDfuCompleted stops
            // every step chain that takes until it.
            if(exception != null) {
                onDfuProgress.onError(exception);
            } else {
                onDfuProgress.onError(new BluetoothException(5));
            }
            onDfuCompleted.onNext(true);
        }

        // A subject that has terminated ignores further events, so new ones are made; subscribers
        // must read these fields again for the next upgrade.
        onDfuProgress = PublishSubject.create();
        onDfuCompleted = PublishSubject.create();
        onDfuFailed = PublishSubject.create();
    }

    @Override
    public void onDestroy() {
        disposable.dispose();
    }
}
