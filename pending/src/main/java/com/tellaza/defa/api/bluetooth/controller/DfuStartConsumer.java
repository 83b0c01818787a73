package com.tellaza.defa.api.bluetooth.controller;

import com.tellaza.defa.utility.DifferentialMotionFlingController$$ExternalSyntheticLambda0;

import com.tellaza.defa.api.bluetooth.core.RxBluetoothDevice;
import com.tellaza.defa.api.bluetooth.core.RxBluetoothDeviceMapper;
import com.tellaza.defa.api.bluetooth.firmware.ZippedApplicationInputStream;
import com.tellaza.defa.futura2.activity.dashboard.DownloadFileUpdateConsumer;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.operators.flowable.FlowableMap;
import io.reactivex.internal.operators.flowable.FlowableTimeoutTimed;
import io.reactivex.internal.subscribers.LambdaSubscriber;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

public final class DfuStartConsumer implements Consumer {

    public final DeviceFirmwareUpgradeController controller;
    public final RxBluetoothDevice device;
    public final ZippedApplicationInputStream stream;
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
        final int notificationEndIndex = this.stream.applicationSize;
        final RxBluetoothDevice device = this.device;
        final DeviceFirmwareUpgradeController controller = this.controller;
        Observable dfuNotifications =
                device.enableNotifications(this.characteristics, false)
                        .take(1)
                        .concatMap(new RxBluetoothDeviceMapper(device, 3))
                        .concatMap(new RxBluetoothDeviceMapper(device, 4))
                        .concatMap(
                                new DownloadFileUpdateConsumer(
                                        controller,
                                        notificationEndIndex,
                                        device));

        Flowable dfuTransfer = dfuNotifications
                .toFlowable(BackpressureStrategy.BUFFER)
                .concatMap(new RxBluetoothDeviceMapper(device, 5));

        Flowable onDfuTransfer =
                new FlowableMap(dfuTransfer, new DifferentialMotionFlingController$$ExternalSyntheticLambda0(13), 1);

        Flowable untilStopped = onDfuTransfer
                .takeUntil(
                        new FlowableMap(
                                device.onCharacteristicWriteFailed
                                        .toFlowable(BackpressureStrategy.BUFFER),
                                new DifferentialMotionFlingController$$ExternalSyntheticLambda0(5),
                                0)
                )
                .takeUntil(
                        new FlowableMap(
                                controller.onDfuFailed
                                        .toFlowable(BackpressureStrategy.BUFFER),
                                new DifferentialMotionFlingController$$ExternalSyntheticLambda0(6),
                                0)
                )
                .takeUntil(controller.onDfuCompleted.toFlowable(BackpressureStrategy.BUFFER))
                .takeUntil(
                        new FlowableMap(
                                controller.receiver.onAdapterStateChange
                                        .toFlowable(BackpressureStrategy.BUFFER),
                                new DifferentialMotionFlingController$$ExternalSyntheticLambda0(7),
                                0)
                )
                .takeUntil(
                        new FlowableMap(
                                device.onConnectionStateChange
                                        .toFlowable(BackpressureStrategy.BUFFER),
                                new DifferentialMotionFlingController$$ExternalSyntheticLambda0(8),
                                0)
                )
                .takeUntil(
                        new FlowableMap(
                                device.onRemoved
                                        .toFlowable(BackpressureStrategy.BUFFER),
                                new DifferentialMotionFlingController$$ExternalSyntheticLambda0(9),
                                0)
                );

        Functions.requireNonNull(TimeUnit.SECONDS, "timeUnit is null");
        Functions.requireNonNull(Schedulers.COMPUTATION, "scheduler is null");

        LambdaSubscriber subscriber = new LambdaSubscriber(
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
        new FlowableTimeoutTimed(untilStopped, Schedulers.COMPUTATION)
                .subscribeOn(Schedulers.SINGLE)
                .subscribe$1(subscriber);
        controller.disposable.add(subscriber);
    }
}
