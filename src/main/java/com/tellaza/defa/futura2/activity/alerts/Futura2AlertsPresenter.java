/*
 * Backs the alerts screen for the unit whose id is stored as current_unit_id. init merges the rows
 * of the SQLite alerts table into that device's Realm alarm list, which the activity then
 * displays. Two RxJava subscriptions, one on the Bluetooth adapter and one on the unit's
 * connection, are observed on the main thread. They update the activity's isConnected flag, its
 * error overlay and its menu. destroy closes both repositories and disposes the subscriptions.
 */
package com.tellaza.defa.futura2.activity.alerts;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.View;

import com.zalsavo.link.model.Alert;
import com.tellaza.defa.api.bluetooth.BluetoothApi;
import com.tellaza.defa.api.bluetooth.model.Alarm;
import com.tellaza.defa.api.bluetooth.model.BleAlert;
import com.tellaza.defa.model.Device;
import com.tellaza.defa.storage.AlertsDBHelper;
import com.tellaza.defa.storage.DeviceSummaryDBHelper;
import com.tellaza.defa.storage.repository.AlarmRepository;
import com.tellaza.defa.storage.repository.DeviceRepository;
import com.tellaza.defa.storage.repository.PreferenceRepository;
import com.lexus.comfortplus.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.Date;

public final class Futura2AlertsPresenter {
    public final BluetoothApi api;
    public final AlarmRepository alarmRepository;
    public final DeviceRepository repository;
    public final CompositeDisposable disposable = new CompositeDisposable();
    private final PreferenceRepository preferenceRepository;
    private final AlertsDBHelper alertsDB;

    /**
     * Set by init and reused by listenForConnection, so init has to run first.
     */
    public String macAddress;
    public Device device;
    /**
     * Set by the activity after init; every state callback dereferences it.
     */
    public Futura2AlertsActivity view;

    public Futura2AlertsPresenter(
            BluetoothApi api,
            DeviceRepository deviceRepository,
            AlarmRepository alarmRepository,
            PreferenceRepository preferenceRepository,
            AlertsDBHelper alertsDB
    ) {
        this.api = api;
        this.repository = deviceRepository;
        this.alarmRepository = alarmRepository;
        this.preferenceRepository = preferenceRepository;
        this.alertsDB = alertsDB;
    }

    void init() {
        macAddress = preferenceRepository.get("current_unit_id");
        // The Realm device whose id equals the stored unit id. Its alarm list is both the merge
        // target and the list the screen shows.
        device = (Device) repository
                .where()
                .equalTo("id", macAddress)
                .findFirst();

        // copy the alerts stored in SQLite into the device's alarms
        Log.d(DeviceSummaryDBHelper.class.getName(), "Retrieving ALL alerts from db wit object type=");
        ArrayList<BleAlert> alerts = new ArrayList<>();
        SQLiteDatabase db = alertsDB.getReadableDatabase();
        // Columns are read by position, so the indexes below follow the table's column order.
        // Columns 6 and 7 become booleans by comparison with 0, and column 8 is read as epoch
        // milliseconds for the Date.
        Cursor cursor = db.rawQuery("SELECT  * FROM alerts", null);
        if (cursor.moveToFirst()) {
            do {
                // columns 2 and 1 are read but not used
                cursor.getString(2);
                cursor.getString(1);
                alerts.add(new BleAlert(
                        cursor.getInt(0),
                        cursor.getInt(6) != 0,
                        cursor.getString(4),
                        cursor.getString(5),
                        cursor.getString(3),
                        cursor.getInt(7) != 0,
                        new Date(cursor.getLong(8))));
            } while (cursor.moveToNext());
        }
        // Both are closed before the merge, so from here on only the list built above is used.
        cursor.close();
        db.close();

        ArrayList<Alarm> alarms = new ArrayList<>();
        for (Alert alert : alerts) {
            // Every copied alarm gets id 0. A row copied when the screen opened before is skipped.
            boolean copied = false;
            for (Alarm alarm : device.getAlarms()) {
                // A row counts as copied when any existing alarm has the same timestamp and
                // headline. Two rows with the same headline but different timestamps are both
                // kept.
                copied |= alert.getTimestamp().equals(alarm.getTimestamp()) && alert.getHeadline().equals(alarm.getHeadline());
            }
            if (!copied) {
                alarms.add(new Alarm(0, alert.getHeadline(), alert.getBody(), alert.isRead(), alert.getKind(), alert.getTimestamp()));
            }
        }

        // The transaction is skipped when every row is copied already.
        if (alarms.size() != 0)
            repository.executeTransaction(r -> device.getAlarms().addAll(alarms));
    }

    public void deleteAllAlerts() {
        // deleteAllFromRealm removes the alarm objects themselves, not just their links in the
        // device's list.
        alarmRepository.executeTransaction((realm) -> device.getAlarms().deleteAllFromRealm());
    }

    void listenForAdapter() {
        disposable.add(api
                .monitorAdapterState()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        this::onAdapterState,
                        this::onAdapterError
                )
        );
    }

    void listenForConnection() {
        disposable.add(api
                .monitorDeviceConnection(macAddress)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        this::onConnectionState,
                        this::onConnectionError
                )
        );
    }

    void onConnectionState(Integer status) {
        // Any status other than STATE_CONNECTED, such as connecting or disconnecting, counts as
        // disconnected and shows the overlay.
        view.isConnected = (status == BluetoothProfile.STATE_CONNECTED);
        View clickBlocker = view.findViewById(R.id.error_overlay);
        // findViewById returns null when the layout has no overlay; in that case only the flag and
        // the menu change.
        if (view.isConnected && clickBlocker != null) {
            clickBlocker.setVisibility(View.GONE);
        } else if (!view.isConnected && clickBlocker != null) {
            clickBlocker.setVisibility(View.VISIBLE);
        }
        // Re-runs onCreateOptionsMenu so the delete item follows the new flag.
        view.invalidateOptionsMenu();
    }

    void onConnectionError(Throwable throwable) {
        // connection errors are ignored
    }

    void onAdapterState(Integer state) {
        // Only states other than STATE_ON act here. Turning the adapter back on does nothing in
        // this method; the overlay is hidden again only when onConnectionState reports a
        // connection.
        if (state != BluetoothAdapter.STATE_ON) {
            view.isConnected = false;
            View clickBlocker = view.findViewById(R.id.error_overlay);
            if (clickBlocker != null) {
                clickBlocker.setVisibility(View.VISIBLE);
            }
            view.invalidateOptionsMenu();
        }
    }

    void onAdapterError(Throwable throwable) {
        // adapter errors are ignored
    }

    void destroy() {
        // The repositories are closed first; disposing the subscriptions afterwards means no
        // callback reaches the activity after this.
        repository.close();
        alarmRepository.close();
        disposable.dispose();
    }
}
