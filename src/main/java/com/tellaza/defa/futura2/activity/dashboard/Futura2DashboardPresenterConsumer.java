/*
 * Handles RxJava callbacks for the dashboard presenter, with an integer selector picking the
 * branch, so one class serves adapter-state, connection-state, characteristic-change and
 * device-refresh subscriptions as well as their errors. Every branch works through the presenter's
 * view, and the refresh branch also uses its device, so those fields must be set before the
 * subscriptions emit. The adapter and connection branches share one overlay and the isConnected
 * flag: the adapter branch only ever marks the unit disconnected, and the connection branch sets
 * both directions.
 */
package com.tellaza.defa.futura2.activity.dashboard;

import android.bluetooth.BluetoothGattCharacteristic;
import android.view.View;

import com.tellaza.defa.api.bluetooth.util.DBCharacteristic;
import com.tellaza.defa.futura2.model.HeatingSetting;
import com.lexus.comfortplus.R;

import io.reactivex.functions.Consumer;

import java.util.Date;
import java.util.TimeZone;

import com.tellaza.defa.utility.ResultKt;

public final class Futura2DashboardPresenterConsumer implements Consumer {

    public final Futura2DashboardPresenter presenter;
    public final int classId;

    public Futura2DashboardPresenterConsumer(Futura2DashboardPresenter presenter, int i) {
        this.classId = i;
        this.presenter = presenter;
    }

    @Override
    public final void accept(Object obj) {
        // classId selects which presenter callback this consumer stands for
        switch (this.classId) {
            // Adapter state; only 12 counts as on.
            case 0:
                Integer state = (Integer) obj;
                Futura2DashboardActivity view = this.presenter.view;
                boolean adapterOn = state.intValue() == 12;
                // A state other than 12 clears isConnected, shows the error overlay and rebuilds
                // the menu; state 12 changes nothing here, so recovery is left to the connection
                // branch.
                if (!adapterOn) {
                    view.isConnected = adapterOn;
                    View overlay = view.findViewById(R.id.error_overlay);
                    if (overlay != null) {
                        overlay.setVisibility(View.VISIBLE);
                    }
                    view.invalidateOptionsMenu();
                }
                return;
            case 1:
                // Cases 1, 2, 5, 6 and default all cast the value to Throwable, so they need error
                // emissions only.
                this.presenter.view.showError((Throwable) obj);
                return;
            case 2:
                this.presenter.view.showError((Throwable) obj);
                return;
            case 3:
                Futura2DashboardPresenter presenter = this.presenter;
                Futura2DashboardActivity view2 = presenter.view;
                // The device's warm-up mode must have an entry in HeatingSetting.lookup, because
                // ordinal() is called on the result without a null check.
                int ordinal = ((HeatingSetting) HeatingSetting.lookup.get(presenter.device.getWarmUpMode())).ordinal();
                // Maps the ordinal to a panel mode: ordinal 0 gives 2, ordinal 2 gives 1, and any
                // other ordinal gives 0. For example, ordinal 1 gives mode 0.
                int future2HeatingMode = ordinal != 0 ? ordinal != 2 ? 0 : 1 : 2;
                // Only mode 1 sets doExpand, and it does so before updateHeatingMode so the update
                // sees the flag.
                if (future2HeatingMode == 1) {
                    view2.warmUpPanel.doExpand = true;
                }
                view2.warmUpPanel.updateHeatingMode(future2HeatingMode);
                this.presenter.view.showWarmUpRelaysActive(this.presenter.device.isWarmUpRelaysActive());
                TimeZone timeZone = TimeZone.getDefault();
                this.presenter.view.showPickUpTimes(ResultKt.generatePickupTimes(timeZone, timeZone.inDaylightTime(new Date()), this.presenter.device));
                return;
            case 4:
                BluetoothGattCharacteristic characteristic = (BluetoothGattCharacteristic) obj;
                DBCharacteristic lookup = DBCharacteristic.lookup(characteristic.getUuid());
                // Only the characteristic whose DBCharacteristic ordinal is 3 is handled; unknown
                // UUIDs, which give a null lookup, and all others are ignored.
                if (lookup != null && lookup.ordinal() == 3) {
                    // Reads the first byte as unsigned 8-bit: exactly 1 means the relays are
                    // active, while 0 or 2 means inactive.
                    this.presenter.view.showWarmUpRelaysActive(characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0).intValue() == 1);
                    return;
                }
                return;
            case 5:
                this.presenter.view.showError((Throwable) obj);
                return;
            case 6:
                this.presenter.view.showError((Throwable) obj);
                return;
            case 7:
                Integer connectionState = (Integer) obj;
                Futura2DashboardActivity view3 = this.presenter.view;
                // Only connection state 2 counts as connected. The overlay is hidden when
                // connected and shown otherwise, the menu is rebuilt either way, and the warm-up
                // panel is enabled only while connected.
                boolean connected = connectionState.intValue() == 2;
                view3.isConnected = connected;
                View overlay2 = view3.findViewById(R.id.error_overlay);
                if (connected && overlay2 != null) {
                    overlay2.setVisibility(View.GONE);
                } else if (!connected && overlay2 != null) {
                    overlay2.setVisibility(View.VISIBLE);
                }
                view3.invalidateOptionsMenu();
                view3.warmUpPanel.setEnabled(connected);
                return;
            default:
                this.presenter.view.showError((Throwable) obj);
                return;
        }
    }
}
