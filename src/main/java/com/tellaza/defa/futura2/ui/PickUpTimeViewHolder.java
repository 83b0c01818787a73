/*
 * Row for one pickup time in the warm-up panel list. Toggling its switch replaces that entry in
 * the adapter's list, writes it to the device as weekly program 1 or 2 and redraws the list.
 * Tapping the row in edit mode opens the pickup-time screen with the entry's values. Both paths
 * reach the dashboard activity through adapter.listener (the WarmUpPanel) and then its listener.
 */
package com.tellaza.defa.futura2.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.zalsavo.link.model.PickupTime;
import com.tellaza.defa.api.bluetooth.util.DBCharacteristic;
import com.tellaza.defa.futura2.activity.dashboard.Futura2DashboardActivity;
import com.tellaza.defa.futura2.activity.dashboard.Futura2DashboardPresenter;
import com.tellaza.defa.futura2.activity.dashboard.Futura2DashboardPresenterConsumer;
import com.tellaza.defa.futura2.activity.dashboard.Futura2DashboardWriteConsumer;
import com.tellaza.defa.futura2.activity.pickuptime.Futura2PickupTimeActivity;
import com.tellaza.defa.futura2.adapter.PickupTimesAdapter;
import com.lexus.comfortplus.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

import com.tellaza.defa.utility.ResultKt;
import kotlin.io.CloseableKt;

public class PickUpTimeViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.ble_time_textview) TextView time;
    @BindView(R.id.ble_repeat_days_textview) TextView days;
    @BindView(R.id.ble_preheat_title_textview) TextView preheatTitle;
    @BindView(R.id.ble_preheat_textview) TextView preheat;
    @BindView(R.id.ble_switch_button) SwitchCompat pickUpTimeSwitch;
    @BindView(R.id.ble_settings_arrow) ImageView editPickupTime;

    /**
     * When false, onEditPickupTime ignores taps.
     */
    public boolean editMode;

    /**
     * While true, switch changes touch neither the list nor the device.
     */
    public boolean lockSwitch;

    /**
     * Must be set before any switch change or tap, because both handlers dereference it and its
     * listener chain.
     */
    public PickupTimesAdapter listener;

    public PickUpTimeViewHolder(View itemView) {
        super(itemView);
    }

    @OnCheckedChanged(R.id.ble_switch_button)
    public void onPickupTimeChange(boolean isChecked) {
        // The holder must be bound: getAdapterPosition returns NO_POSITION (-1) otherwise, and
        // get(-1) would throw.
        if (!lockSwitch) {
            //get the correct position
            int position = getAdapterPosition();

            //update the pickup time
            ArrayList<PickupTime> pickupTimes = listener.pickupTimes;
            PickupTime pt = pickupTimes.get(position);
            // Builds a new entry that keeps the raw hour, minute, days, heaters and preheating but
            // takes the switch state as its enabled flag.
            PickupTime newPt = new PickupTime(isChecked, pt.getRawHour(), pt.getRawMinute(), pt.getRawDays(), pt.getHeaters(), pt.getPreheating(), false, false, false);
            pickupTimes.set(position, newPt);

            //update device
            pt = pickupTimes.get(position);
            // The chain is adapter to WarmUpPanel to dashboard activity to presenter; the
            // presenter supplies the API, the MAC address and the disposable store.
            Futura2DashboardPresenter presenter = listener.listener.listener.presenter;
            // The time is converted with the default time zone and whether that zone is in
            // daylight time right now, then formatted and turned into the bytes to write.
            byte[] data = ResultKt.stringToByteArray(ResultKt.dataForWeeklyProgramWithHour(ResultKt.convertPickupTime(TimeZone.getDefault(),
                    TimeZone.getDefault().inDaylightTime(new Date()), pt)));
            // Only row 0 goes to program 1. Row 1, or any higher row, goes to program 2.
            DBCharacteristic characteristic = position == 0 ? DBCharacteristic.WarmUpWeeklyProgram1
                    : DBCharacteristic.WarmUpWeeklyProgram2;
            // Results are delivered on the main thread: success goes to a write consumer that
            // knows the row, and errors go to the presenter consumer with code 6.
            Disposable disposable = presenter.api.write(presenter.macAddress, characteristic, data)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Futura2DashboardWriteConsumer(presenter, position),
                            new Futura2DashboardPresenterConsumer(presenter, 6));
            presenter.disposable.add(disposable);

            //update graphic
            listener.notifyDataSetChanged();
        }
    }

    @OnClick(R.id.presetListlayout)
    public void onEditPickupTime() {
        if (editMode) {
            //get the correct position
            int position = getAdapterPosition();

            // Values are read in local time using the same zone and DST flag as the save path, so
            // the edit screen shows what the row shows.
            PickupTime pickupTimeToBeDeleted = (PickupTime) listener.pickupTimes.get(position);
            Futura2DashboardActivity activity = listener.listener.listener;

            TimeZone zone = TimeZone.getDefault();
            boolean inDaylightTime = zone.inDaylightTime(new Date());
            Intent intent = new Intent(activity, Futura2PickupTimeActivity.class);
            intent.putExtra("hour", pickupTimeToBeDeleted.getHour(zone, inDaylightTime));
            intent.putExtra("minute", pickupTimeToBeDeleted.getMinute(zone, inDaylightTime));
            intent.putExtra("enabled", pickupTimeToBeDeleted.isEnabled());
            intent.putExtra("preheat_time", pickupTimeToBeDeleted.getPreheating());
            intent.putExtra("repeat_days", CloseableKt.getByteFromDays(pickupTimeToBeDeleted.getDays(zone, inDaylightTime)));
            // The old entry's string form and its index go along with the values, so the result
            // can name the entry being replaced.
            intent.putExtra("pickup_time_to_be_deleted", pickupTimeToBeDeleted.toString());
            intent.putExtra("pickup_time_index", position);
            intent.putExtra("KEY_MAC_ADDRESS", activity.macAddress);
            // Request code 0; the dashboard activity gets the result.
            activity.startActivityForResult(intent, 0);
            activity.animateForward();
        }
    }

    public final TextView getTime() {
        return this.time;
    }

    public final TextView getDays() {
        return this.days;
    }

    public final TextView getPreheat() {
        return this.preheat;
    }

    public final SwitchCompat getPickUpTimeSwitch() {
        return this.pickUpTimeSwitch;
    }

    public final ImageView getEditPickupTime() {
        return this.editPickupTime;
    }


}
