package com.tellaza.defa.utility;

import android.bluetooth.BluetoothGattCharacteristic;

import com.tellaza.defa.api.bluetooth.core.RxBluetoothDevice;
import com.tellaza.defa.api.bluetooth.firmware.ZippedApplicationInputStream;
import com.tellaza.defa.api.bluetooth.util.DBCharacteristic;
import com.tellaza.defa.bugshaker.Journal;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The firmware initialize step of the legacy DFU: once the control point took "initialize
 * parameters, start", the init packet (application.dat, if the image has one) goes to the packet
 * characteristic in 20-byte writes, then "initialize parameters, complete" (02 01) to the control
 * point. kind 3 is the only one built. Emits the bytes of that last write.
 */
public final class DfuFirmwareInfoConsumer implements Function {
    public final RxBluetoothDevice device;
    public final int kind;
    public final ZippedApplicationInputStream stream;

    public DfuFirmwareInfoConsumer(RxBluetoothDevice device, int kind, ZippedApplicationInputStream stream) {
        this.device = device;
        this.kind = kind;
        this.stream = stream;
    }

    @Override // io.reactivex.functions.Function
    public final Object apply(Object obj) {
        RxBluetoothDevice device = this.device;
        byte[] init = this.stream.applicationInitBytes;
        List<byte[]> packets = new ArrayList<>();
        for (int offset = 0; init != null && offset < init.length; offset += 20) {
            packets.add(Arrays.copyOfRange(init, offset, Math.min(offset + 20, init.length)));
        }
        Journal.log("Send firmware init packet of " + (init == null ? 0 : init.length) + " bytes.");
        return Observable.fromIterable(packets)
                .concatMap(packet -> device.write(DBCharacteristic.DFUPacket, packet,
                        BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE))
                .toList()
                .toObservable()
                .concatMap(written -> device.write(DBCharacteristic.DFUControlPoint, new byte[]{0x02, 0x01},
                        BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT));
    }
}
