/*
 * Handles a notification toggle in three roles that share one target, whose type depends on the
 * role. As a Function it maps a UUID to the enable or disable chain. As a Consumer it checks and
 * logs the descriptor-write reply. As a Realm transaction it stores the always-on setting on a
 * settings presenter's device.
 */
package com.tellaza.defa.api.bluetooth.core;

import android.bluetooth.BluetoothGatt;

import com.tellaza.defa.api.bluetooth.util.BluetoothException;
import com.tellaza.defa.api.bluetooth.util.DBCharacteristic;
import com.tellaza.defa.api.bluetooth.util.GattOperation;
import com.tellaza.defa.bugshaker.Journal;
import com.tellaza.defa.futura2.activity.settings.Futura2SettingsPresenter;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.realm.Realm;

import java.util.UUID;

public final class NotificationToggle implements Function, Consumer, Realm.Transaction {
    final boolean enabled;
    /**
     * The target is an RxBluetoothDevice for apply, a DBCharacteristic for accept and a
     * Futura2SettingsPresenter for execute. Using a role with the wrong kind of target fails on
     * the cast.
     */
    final Object target;

    public NotificationToggle(Object target, boolean enabled) {
        this.target = target;
        this.enabled = enabled;
    }

    public NotificationToggle(boolean enabled, DBCharacteristic target) {
        this.enabled = enabled;
        this.target = target;
    }

    @Override
    public void accept(Object gattOperation) throws Exception {
        // Only GATT_FAILURE is treated as an error; any other status is logged as a success.
        if (((GattOperation) gattOperation).status == BluetoothGatt.GATT_FAILURE) {
            throw new BluetoothException(2);
        } else if (enabled) {
            Journal.log("Did subscribe for notifications on characteristic " + ((DBCharacteristic) target).toString());
        } else {
            Journal.log("Did unsubscribe for notification on characteristic " + ((DBCharacteristic) target).toString());
        }
    }

    @Override
    public Object apply(Object uuid) throws Exception {
        // subscribe and config
        DBCharacteristic dbc = DBCharacteristic.lookup((UUID) uuid);
        RxBluetoothDevice device = (RxBluetoothDevice) target;
        // take(1) ends on the first descriptor write. The inner NotificationToggle carries the
        // characteristic so that its accept can name it in the log.
        return device.onDescriptorWrite.doOnSubscribe(new GattAction(device, dbc, enabled, 1)).take(1).doOnNext(new NotificationToggle(enabled, dbc));
    }

    @Override
    public void execute(Realm realm) {
        ((Futura2SettingsPresenter) target).device.setAlwaysOn(enabled);
    }
}
