/*
 * Handles each notification from the firmware upgrade control point and drives the next step. The
 * first byte is matched to a state; a progress state reports a percentage, and any other response
 * is read as an operation and status pair. A failed status throws, which ends the upgrade, while a
 * successful one starts the write for the following step, each subscription added to the
 * controller's composite and stopped by onDfuCompleted. Step errors go to DfuFailureHandler, which
 * forwards them to onDfuFailed.
 */
package com.tellaza.defa.api.bluetooth.controller;

import android.bluetooth.BluetoothGattCharacteristic;

import com.tellaza.defa.utility.DifferentialMotionFlingController$$ExternalSyntheticLambda0;
import com.tellaza.defa.utility.Fragment$$ExternalSyntheticOutline0;
import com.tellaza.defa.utility.ViewModelProvider$Factory;

import com.tellaza.defa.api.bluetooth.core.RxBluetoothDevice;
import com.tellaza.defa.api.bluetooth.core.DeviceStep;
import com.tellaza.defa.api.bluetooth.core.RxDeviceAction;
import com.tellaza.defa.api.bluetooth.firmware.ZippedApplicationInputStream;
import com.tellaza.defa.api.bluetooth.util.BluetoothException;
import com.tellaza.defa.api.bluetooth.util.DBCharacteristic;
import com.tellaza.defa.api.bluetooth.util.DfuData;
import com.tellaza.defa.api.bluetooth.util.GattOperation;
import com.tellaza.defa.bugshaker.Journal;
import com.tellaza.defa.utility.DfuFirmwareInfoConsumer;

import io.reactivex.functions.Consumer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class DfuResponseConsumer implements Consumer {
    public final DeviceFirmwareUpgradeController controller;
    /**
     * Size of the firmware image, used as the denominator for progress; must not be zero, or the
     * division throws ArithmeticException.
     */
    public final int applicationSize;
    public final RxBluetoothDevice device;
    public final ZippedApplicationInputStream stream;
    /**
     * Passed on unchanged to RxDeviceAction for the transmit step.
     */
    public final int transferParameter;

    public DfuResponseConsumer(DeviceFirmwareUpgradeController controller,
            int applicationSize,
            RxBluetoothDevice device,
            ZippedApplicationInputStream stream,
            int transferParameter) {
        this.controller = controller;
        this.applicationSize = applicationSize;
        this.device = device;
        this.stream = stream;
        this.transferParameter = transferParameter;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) throws Exception {
        final DeviceFirmwareUpgradeController controller = this.controller;

        // The item is a GattOperation whose characteristic value holds the response bytes; a value
        // shorter than the fields read below throws BufferUnderflowException.
        ByteBuffer response = ByteBuffer.wrap(((GattOperation) obj).characteristic.getValue());
        // Multi-byte fields, such as the progress count, are read little-endian.
        response.order(ByteOrder.LITTLE_ENDIAN);

        //<editor-fold desc="DFU Progress Results">
        byte fileByte = response.get();
        // Stays 10 when no candidate value matches the first byte.
        int dfuState = 10;
        for (int candidate : Fragment$$ExternalSyntheticOutline0.values(10)) {
            if (ViewModelProvider$Factory.getValue(candidate) == fileByte) {
                dfuState = candidate;
                break;
            }
        }
        // State 9 is a progress notification
        if (dfuState == 9) {
            // Count in the same units as applicationSize, read as four little-endian bytes right
            // after the state byte.
            final int progress = response.getInt();

            String deviceMacAddress = this.device.device.getAddress();
            // Integer percent rounded down; for example 51200 of 204800 gives 25. The product is
            // int arithmetic, so progress must stay below about 21.4 million to avoid overflow.
            int percent = (progress * 100) / applicationSize;
            // Only rising percentages are emitted, plus 0 every time it occurs; if lastProgress is
            // 20, 25 is sent, but a repeated 25 is not.
            if (percent > controller.lastProgress || percent == 0) {
                Journal.log(String.valueOf(percent) + " %");
                DfuData data = new DfuData();
                data.command = 3;
                data.macAddress = deviceMacAddress;
                data.progress = percent;
                controller.onDfuProgress.onNext(data);
            }
            // Stored even when not emitted, so a drop to a lower value lowers the bar for later
            // updates.
            controller.lastProgress = percent;

            // Progress notifications carry no operation or status, so reading stops here.
            return;
        }
        //</editor-fold>

        byte operationByte = response.get();
        // The second byte is matched the same way, keeping 10 when nothing matches.
        int function = 10;
        for (int candidate : Fragment$$ExternalSyntheticOutline0.values(10)) {
            if (ViewModelProvider$Factory.getValue(candidate) == operationByte) {
                function = candidate;
                break;
            }
        }

        byte statusByte = response.get();
        // Status candidates map 1 to 6 to the same byte value and 7 to -1, so a byte of 0xFF,
        // which Java reads as -1, matches candidate 7; status stays 7 when nothing matches, and
        // any candidate outside 1 to 7 throws NullPointerException.
        int status = 7;
        for (int candidate : Fragment$$ExternalSyntheticOutline0.values(7)) {
            int code;
            switch (candidate) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                    code = candidate;
                    break;
                case 7:
                    code = -1;
                    break;
                default:
                    throw new NullPointerException();
            }
            if (code == statusByte) {
                status = candidate;
                break;
            }
        }

        // Any status but a successful one throws BluetoothException(5) from this consumer; RxJava
        // then cancels the chain and passes the error to DfuCompletionHandler, which reports
        // failure.
        if (!Fragment$$ExternalSyntheticOutline0.equals(status, 1)) {
            Journal.log("DFU Response: Operation status was not successful");
            throw new BluetoothException(5);
        }
        // Each case writes the control point command for the next step; the write's takeUntil on
        // onDfuCompleted cancels it once the upgrade ends, and its error goes to a
        // DfuFailureHandler whose kind names the step.
        switch (Fragment$$ExternalSyntheticOutline0.ordinal(function)) {
            //<editor-fold desc="Firmware Initialize">
            case 0: {
                Journal.log("Send firmware initialize packet.");
                controller.disposable.add(
                        this.device
                                .write(DBCharacteristic.DFUControlPoint, new byte[]{0x02, 0x00}, BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT)
                                .concatMap(
                                        new DfuFirmwareInfoConsumer(
                                                this.device,
                                                3,
                                                this.stream))
                                .takeUntil(controller.onDfuCompleted)
                                .subscribe(
                                        new DifferentialMotionFlingController$$ExternalSyntheticLambda0(10),
                                        new DfuFailureHandler(
                                                controller,
                                                1)
                                )
                );
                break;
            }
            //</editor-fold>

            //<editor-fold desc="Transmit">
            case 1: {
                // A packet receipt notification every 10 packets, then receive the image.
                controller.disposable.add(
                        this.device
                                .write(DBCharacteristic.DFUControlPoint, new byte[]{0x08, 10, 0}, BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT)
                                .concatMap(new DeviceStep(this.device, 1))
                                .takeUntil(controller.onDfuCompleted)
                                .subscribe(
                                        new RxDeviceAction(
                                                controller,
                                                this.device,
                                                this.stream,
                                                this.transferParameter
                                        ),
                                        new DfuFailureHandler(
                                                controller,
                                                2
                                        )
                                )
                );
                break;
            }
            //</editor-fold>

            //<editor-fold desc="Validate">
            case 2: {
                Journal.log("Image transfer completed. Validate firmware.");
                // DifferentialMotionFlingController$$ExternalSyntheticLambda0(12) handles the
                // write result in both the validate and activate steps.
                controller.disposable.add(
                        this.device
                                .write(DBCharacteristic.DFUControlPoint, new byte[]{0x04}, BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT)
                                .takeUntil(controller.onDfuCompleted)
                                .subscribe(
                                        new DifferentialMotionFlingController$$ExternalSyntheticLambda0(12),
                                        new DfuFailureHandler(
                                                controller,
                                                3
                                        )
                                )
                );
                break;
            }
            //</editor-fold>

            //<editor-fold desc="Activate">
            case 3: {
                Journal.log("Activate firmware and restart device");
                // The third argument is the completion callback: when this write completes,
                // DfuFailureHandler.run emits true on onDfuCompleted, which ends the main chain in
                // DfuStartConsumer and so reports success through DfuCompletionHandler.run.
                controller.disposable.add(
                        this.device
                                .write(DBCharacteristic.DFUControlPoint, new byte[]{0x05}, BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT)
                                .takeUntil(controller.onDfuCompleted)
                                .subscribe(
                                        new DifferentialMotionFlingController$$ExternalSyntheticLambda0(12),
                                        new DfuFailureHandler(
                                                controller,
                                                4
                                        ),
                                        new DfuFailureHandler(
                                                controller,
                                                0
                                        )
                                )
                );
                break;
            }
            //</editor-fold>
        }
    }
}
