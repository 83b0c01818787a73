/*
 * Gathers three unrelated callbacks in one class: a Realm transaction that stores a weekly program
 * on the dashboard device and refreshes its pickup times, a consumer that finishes a pickup-time
 * save and returns to the dashboard, and a function that sends a 12-byte firmware metadata packet.
 * Each method casts holder and value to its own types, so an instance works only for the method
 * that matches the arguments it was built with.
 */
package com.tellaza.defa.futura2.activity.dashboard;

import android.content.Intent;

import com.tellaza.defa.api.bluetooth.core.RxBluetoothDevice;
import com.tellaza.defa.api.bluetooth.core.RxDeviceAction;
import com.tellaza.defa.api.bluetooth.util.DBCharacteristic;
import com.tellaza.defa.bugshaker.Journal;
import com.tellaza.defa.futura2.activity.pickuptime.Futura2PickupTimeActivity;
import com.tellaza.defa.futura2.activity.pickuptime.Futura2PickupTimePresenter;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.realm.Realm;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Date;
import java.util.TimeZone;

import com.tellaza.defa.utility.ExceptionsKt;
import com.tellaza.defa.utility.ResultKt;

// Shared callback object; which interface method runs depends on the holder it was built with.
public final class Futura2DashboardPresenterAction implements Function, Realm.Transaction, Consumer {

    /**
     * The dashboard or pickup-time presenter, depending on the role; apply never reads it.
     */
    public final Object holder;
    /**
     * Weekly program index for the transaction and the consumer, where 0 means program 1; for
     * apply it is the firmware image size.
     */
    public final int index;
    /**
     * Program bytes, a MAC address string or an RxBluetoothDevice, matching the role of index.
     */
    public final Object value;

    public Futura2DashboardPresenterAction(Futura2DashboardPresenter futura2DashboardPresenter, int i, byte[] bytes) {
        this.holder = futura2DashboardPresenter;
        this.value = bytes;
        this.index = i;
    }

    /**
     * Runs inside the repository transaction opened by Futura2DashboardWriteConsumer. Index 0
     * decodes the bytes as UTF-8 into program 1, and every other index into program 2. Pickup
     * times are then rebuilt from the default zone and its current daylight-saving state.
     */
    @Override
    public void execute(Realm realm) {
        Futura2DashboardPresenter futura2DashboardPresenter = (Futura2DashboardPresenter) this.holder;
        byte[] bytes = (byte[]) this.value;
        if (this.index == 0) {
            futura2DashboardPresenter.device.setWeeklyProgram1(new String(bytes, Charset.forName("utf-8")));
        } else {
            futura2DashboardPresenter.device.setWeeklyProgram2(new String(bytes, Charset.forName("utf-8")));
        }
        TimeZone timeZone = TimeZone.getDefault();
        futura2DashboardPresenter.view.showPickUpTimes(ResultKt.generatePickupTimes(timeZone, timeZone.inDaylightTime(new Date()), futura2DashboardPresenter.device));
    }

    @Override
    public void accept(Object obj) {
        byte[] bytes = (byte[]) obj;
        Futura2PickupTimePresenter futura2PickupTimePresenter = (Futura2PickupTimePresenter) this.holder;
        // Built on the pickup save with the MAC address as value; the bytes written are passed to
        // an RxDeviceAction, which runs as a repository transaction before the screen is left.
        RxDeviceAction transaction = new RxDeviceAction(futura2PickupTimePresenter, (String) this.value, this.index, bytes, 2);
        futura2PickupTimePresenter.repository.executeTransaction(transaction);
        ExceptionsKt.hideProgressDialog();
        Futura2PickupTimeActivity futura2PickupTimeActivity = futura2PickupTimePresenter.view;
        // -1 is RESULT_OK. The dashboard starts with FROM_PICKUP_VIEW and the current connection
        // flag, then this screen animates back and finishes.
        futura2PickupTimeActivity.setResult(-1);
        Intent intent = new Intent(futura2PickupTimeActivity, (Class<?>) Futura2DashboardActivity.class);
        intent.putExtra("FROM_PICKUP_VIEW", true);
        intent.putExtra("IS_CONNECTED", futura2PickupTimeActivity.isConnected);
        futura2PickupTimeActivity.startActivity(intent);
        futura2PickupTimeActivity.animateBack();
        futura2PickupTimeActivity.finish();
    }

    @Override
    public Object apply(Object obj) {
        byte[] data = (byte[]) obj;
        Journal.log("Send firmware file size.");
        DBCharacteristic characteristic = DBCharacteristic.DFUPacket;
        // The packet is two zero ints followed by the image size, all little-endian. For example,
        // size 70000 gives [0,0,0,0,0,0,0,0,112,17,1,0]. The incoming data is ignored.
        byte[] metaData = new byte[12];
        ByteBuffer buffer = ByteBuffer.wrap(metaData).order(ByteOrder.LITTLE_ENDIAN);
        buffer.putInt(0);
        buffer.putInt(0);
        buffer.putInt(this.index);
        Journal.log("Meta data " + Arrays.toString(metaData) + " image size: " + this.index);
        return ((RxBluetoothDevice) this.value).write(characteristic, metaData, 1);
    }

    public Futura2DashboardPresenterAction(Object obj, int i, Object obj2) {
        this.holder = obj;
        this.index = i;
        this.value = obj2;
    }
}
