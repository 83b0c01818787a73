/*
 * Builds and starts the main firmware upgrade chain when triggered, ignoring the triggering item.
 * Notifications are enabled on the given characteristics and passed through a fixed series of
 * device steps, and each item reaching the end goes to DfuResponseConsumer, which starts the next
 * step. The chain stops when any of six sources emits, times out after 60 seconds without an item,
 * and reports its end through DfuCompletionHandler; its subscription is kept in the controller's
 * composite.
 */
package com.tellaza.defa.api.bluetooth.controller;

import com.tellaza.defa.utility.DifferentialMotionFlingController$$ExternalSyntheticLambda0;

import com.tellaza.defa.api.bluetooth.core.RxBluetoothDevice;
import com.tellaza.defa.api.bluetooth.core.DeviceStep;
import com.tellaza.defa.api.bluetooth.firmware.ZippedApplicationInputStream;
import com.tellaza.defa.futura2.activity.dashboard.Futura2DashboardPresenterAction;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

public final class DfuStartConsumer implements Consumer {

    public final DeviceFirmwareUpgradeController controller;
    public final RxBluetoothDevice device;
    public final ZippedApplicationInputStream stream;
    /**
     * Passed through to DfuResponseConsumer and on to the transmit step.
     */
    public final int transferParameter;

    public final List characteristics;

    public DfuStartConsumer(DeviceFirmwareUpgradeController controller,
            RxBluetoothDevice device,
            ZippedApplicationInputStream stream,
            int transferParameter,
            List characteristics) {
        this.controller = controller;
        this.device = device;
        this.stream = stream;
        this.transferParameter = transferParameter;
        this.characteristics = characteristics;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        // Image size from the stream, handed to DfuResponseConsumer as the progress denominator.
        final int notificationEndIndex = this.stream.applicationSize;
        final RxBluetoothDevice device = this.device;
        final DeviceFirmwareUpgradeController controller = this.controller;
        // take(1) keeps only the first result of enabling notifications, so the later steps start
        // once per upgrade.
        Observable dfuNotifications =
                device.enableNotifications(this.characteristics, false)
                        .take(1)
                        .concatMap(new DeviceStep(device, 3))
                        .concatMap(new DeviceStep(device, 4))
                        .concatMap(
                                new Futura2DashboardPresenterAction(
                                        controller,
                                        notificationEndIndex,
                                        device));

        // BUFFER keeps every item when downstream is slower than the source, at the cost of
        // unbounded memory.
        Flowable dfuTransfer = dfuNotifications
                .toFlowable(BackpressureStrategy.BUFFER)
                .concatMap(new DeviceStep(device, 5));

        Flowable onDfuTransfer =
                dfuTransfer.map(new DifferentialMotionFlingController$$ExternalSyntheticLambda0(13));

        // Each takeUntil ends the chain once its source, after its map, emits: a failed
        // characteristic write, onDfuFailed, onDfuCompleted, an adapter state change, a connection
        // state change or removal of the device. The controller's subjects are read when the chain
        // is built, so their later replacement does not affect this chain.
        Flowable untilStopped = onDfuTransfer
                .takeUntil(
                        device.onCharacteristicWriteFailed
                                        .toFlowable(BackpressureStrategy.BUFFER)
                                        .map(new DifferentialMotionFlingController$$ExternalSyntheticLambda0(5))
                )
                .takeUntil(
                        controller.onDfuFailed
                                        .toFlowable(BackpressureStrategy.BUFFER)
                                        .map(new DifferentialMotionFlingController$$ExternalSyntheticLambda0(6))
                )
                .takeUntil(controller.onDfuCompleted.toFlowable(BackpressureStrategy.BUFFER))
                .takeUntil(
                        controller.receiver.onAdapterStateChange
                                        .toFlowable(BackpressureStrategy.BUFFER)
                                        .map(new DifferentialMotionFlingController$$ExternalSyntheticLambda0(7))
                )
                .takeUntil(
                        device.onConnectionStateChange
                                        .toFlowable(BackpressureStrategy.BUFFER)
                                        .map(new DifferentialMotionFlingController$$ExternalSyntheticLambda0(8))
                )
                .takeUntil(
                        device.onRemoved
                                        .toFlowable(BackpressureStrategy.BUFFER)
                                        .map(new DifferentialMotionFlingController$$ExternalSyntheticLambda0(9))
                );

        // Each control point notification must come within the timeout, or the upgrade fails.
        Disposable subscriber = untilStopped
                .timeout(60, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.single())
                .subscribe(
                new DfuResponseConsumer(
                        controller,
                        notificationEndIndex,
                        device,
                        this.stream,
                        this.transferParameter),
                new DfuCompletionHandler(
                        controller,
                        device,
                        this.stream),
                new DfuCompletionHandler(
                        controller,
                        device,
                        this.stream)
        );
        // Kept with the step subscriptions that DfuResponseConsumer adds, so onDestroy cancels
        // them all. The chain is subscribed on the single shared scheduler thread; completion
        // reports success, and any error, including the timeout's TimeoutException, reports
        // failure.
        controller.disposable.add(subscriber);
    }
}
