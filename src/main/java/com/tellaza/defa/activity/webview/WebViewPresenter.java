/*
 * Connects the web page to the app's devices and account. JavaScript calls, device changes and
 * connectivity broadcasts reach the WebViewPresenter$$ExternalSyntheticLambda0 bodies, which call
 * back into fetchDevice, onLogout and startFirmwareUpgrade here. fetchingUnit allows one unit load
 * at a time, unitInfoMap caches loaded UnitInfo by device id, and upgradingDevices holds the last
 * progress of each running firmware upgrade. view, linkDevices and btDevices are assigned from
 * outside and must be set before these methods run, and each subscription goes into disposable and
 * delivers on the main thread.
 */
package com.tellaza.defa.activity.webview;

import android.preference.PreferenceManager;
import android.webkit.CookieManager;

import com.tellaza.defa.utility.DifferentialMotionFlingController$$ExternalSyntheticLambda0;

import com.zalsavo.link.enums.ApplicationType;
import com.zalsavo.link.model.UnitInfo;
import com.tellaza.defa.DEFALinkApplication;
import com.tellaza.defa.api.bluetooth.BluetoothApi;
import com.tellaza.defa.api.bluetooth.controller.DeviceFirmwareUpgradeController;
import com.tellaza.defa.api.bluetooth.controller.DfuStartConsumer;
import com.tellaza.defa.api.bluetooth.controller.DevicesController;
import com.tellaza.defa.api.bluetooth.core.RxBluetoothDevice;
import com.tellaza.defa.api.bluetooth.firmware.ZippedApplicationInputStream;
import com.tellaza.defa.api.bluetooth.gatt.RxBroadcastReceiver;
import com.tellaza.defa.api.bluetooth.util.BluetoothException;
import com.tellaza.defa.api.bluetooth.util.DfuData;
import com.tellaza.defa.api.client.CoreLinkApi;
import com.tellaza.defa.api.client.CoreLinkApi$$ExternalSyntheticLambda0;
import com.tellaza.defa.api.client.CoreLinkApi$$ExternalSyntheticLambda1;
import com.tellaza.defa.bugshaker.Journal;
import com.tellaza.defa.bugshaker.ReportPresenterLambda4;
import com.tellaza.defa.model.Device;
import com.tellaza.defa.model.User;
import com.tellaza.defa.storage.repository.DeviceRepository;
import com.tellaza.defa.storage.repository.PreferenceRepository;
import com.tellaza.defa.utility.SystemUtils;
import com.tellaza.defa.webview.javascript.RxJavascriptInterface;
import com.google.firebase.analytics.FirebaseAnalytics;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import io.realm.RealmResults;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import kotlin.io.CloseableKt;

import com.tellaza.defa.utility.Util;

public final class WebViewPresenter {
    /**
     * May be null; startFirmwareUpgrade and device removal then do nothing.
     */
    public final BluetoothApi bluetoothApi;
    public final CoreLinkApi linkApi;
    public final DeviceRepository repository;
    public final PreferenceRepository preference;
    public final SystemUtils systemUtils;
    public final RxBroadcastReceiver receiver;
    public final RxJavascriptInterface javascriptInterface;
    public final CompositeDisposable disposable = new CompositeDisposable();
    public final HashMap<String, UnitInfo> unitInfoMap = new HashMap<>();
    /**
     * Assigned from outside; the fetchDevice callbacks and onLogout dereference it.
     */
    public WebViewActivity view;
    public User user;
    /**
     * Realm result sets assigned from outside; onLogout deletes linkDevices, and
     * startFirmwareUpgrade looks devices up in btDevices.
     */
    public RealmResults<Device> linkDevices;
    public RealmResults<Device> btDevices;
    /**
     * True while a unit load runs; the success and error callbacks of a load clear it.
     */
    public boolean fetchingUnit;
    /**
     * Maps a MAC address to its last upgrade progress; an entry also makes startFirmwareUpgrade
     * return early for that device.
     */
    public final HashMap<String, Integer> upgradingDevices = new HashMap<String, Integer>();
    public final FirebaseAnalytics firebaseAnalytics;

    public final HashMap<String, Integer> firmwareUpgradeFailedCounterList = new HashMap<String, Integer>();


    public WebViewPresenter(BluetoothApi bluetoothApi, CoreLinkApi linkApi, DeviceRepository repository, PreferenceRepository preference, SystemUtils systemUtils, RxBroadcastReceiver receiver, RxJavascriptInterface javascriptInterface, FirebaseAnalytics firebaseAnalytics) {
        this.bluetoothApi = bluetoothApi;
        this.linkApi = linkApi;
        this.repository = repository;
        this.preference = preference;
        this.systemUtils = systemUtils;
        this.receiver = receiver;
        this.javascriptInterface = javascriptInterface;
        this.firebaseAnalytics = firebaseAnalytics;
    }

    /**
     * The serial must be a decimal int: Integer.parseInt throws NumberFormatException otherwise,
     * before fetchingUnit is set or any request starts.
     */
    public final void fetchDevice(String serial) {
        // The request is a UnitInfo holding only the parsed serial and the DefaLinkSwitchy type,
        // with the other fields blank or null.
        UnitInfo unitInfo = new UnitInfo(Integer.parseInt(serial), ApplicationType.DefaLinkSwitchy, "", "", "", null, "", "", 0, "", true, "", null, null);
        fetchingUnit = true;
        disposable.add(Observable.<UnitInfo>create(new CoreLinkApi$$ExternalSyntheticLambda1(linkApi, unitInfo, 0))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(info -> {
                // Success stores the unit as current before opening it.
                preference.putCurrentUnit(info);
                fetchingUnit = false;
                view.showLinkDevice(info);

            }, throwable -> {
                // Errors clear the flag too, so a failed load does not block the next one.
                fetchingUnit = false;
                CloseableKt.e(throwable);
                Util.make(view, view.findViewById(android.R.id.content), throwable, 0).show();
                view.webView.evaluateJs("Backbone.Radio.channel( 'nav' ).trigger( 'back' );");
            }));
    }

    public final void onLogout() {
        // Link devices are deleted inside a Realm transaction, and then the preferences, the
        // UnitInfo cache and the user are cleared.
        repository.executeTransaction(realm -> linkDevices.deleteAllFromRealm());
        preference.clear();
        unitInfoMap.clear();
        user = null;
        WebViewActivity view = this.view;
        // Three keys, among them last_build_timestamp, are also removed from the default shared
        // preferences; apply writes the change asynchronously.
        PreferenceManager.getDefaultSharedPreferences(view).edit()
            .remove("last_build_timestamp")
            .remove("user_units")
            .remove("user_simplify")
            .apply();
        ((DEFALinkApplication) view.getApplication()).logout();
        // A null callback removes the cookies without reporting completion.
        CookieManager.getInstance().removeAllCookies(null);
    }

    public final void startFirmwareUpgrade(String macAddress) {
        // Returns without effect when Bluetooth is unavailable, the id is not in btDevices, or an
        // upgrade of that device is already running.
        if (bluetoothApi == null) {
            return;
        }
        final Device device = btDevices.where().equalTo("id", macAddress).findFirst();
        if (device == null) {
            return;
        }
        String mac = device.getId();
        if (upgradingDevices.containsKey(mac)) {
            return;
        }
        // Recording progress 0 first makes repeat calls return early while this upgrade runs.
        upgradingDevices.put(mac, 0);

        // The retry count is raised before it is read, so a device with retryCount 0 passes 1 to
        // DfuStartConsumer.
        repository.executeTransaction(realm -> {
            device.setAutoUpgrade(false);
            device.setRetryCount(device.getRetryCount() + 1);
        });

        int lastRetryCount = device.getRetryCount();
        DevicesController devicesController = bluetoothApi.devicesController;
        RxBluetoothDevice bluetoothDevice = (RxBluetoothDevice) devicesController.devices.get(macAddress);
        Observable upgrade;
        // A device the controller does not hold yields an error stream, which still reaches the
        // error handler below.
        if (bluetoothDevice == null) {
            upgrade = Observable.error(new BluetoothException(1));
        } else {
            bluetoothDevice.blockAlarms = Boolean.TRUE;
            DeviceFirmwareUpgradeController dfuController = bluetoothApi.dfuController;
            Journal.log("Open firmware file stream.");
            Observable progress;
            try {
                // The firmware package is read from the app assets; if opening fails, the
                // IOException becomes the stream's error.
                InputStream input = dfuController.context.getAssets().open("705250_Futura_II_Wucu_P05_14.0.1.zip");
                ZippedApplicationInputStream stream = new ZippedApplicationInputStream(input);
                // lastProgress is reset to 0 for this upgrade before the stream is built.
                dfuController.lastProgress = 0;
                // doOnSubscribe starts the transfer only when the stream is subscribed, and
                // takeWhile ends the stream once its predicate rejects an event.
                Observable dfuProgress = dfuController.onDfuProgress
                        .doOnSubscribe(new DfuStartConsumer(dfuController,
                                bluetoothDevice, stream, lastRetryCount, devicesController.notificationAttributes))
                        .takeWhile(new DifferentialMotionFlingController$$ExternalSyntheticLambda0(11));
                // the upgrade is reported as started before any progress arrives
                DfuData started = new DfuData();
                started.command = 1;
                started.macAddress = bluetoothDevice.device.getAddress();
                started.progress = 0;
                progress = dfuProgress.startWith(started);
            } catch (IOException e) {
                CloseableKt.e(e);
                progress = Observable.error(e);
            }
            // The upgrade work is subscribed on the single scheduler, and results come back on the
            // main thread.
            upgrade = progress.subscribeOn(Schedulers.single());
        }

        // Progress goes to id 7 of WebViewPresenter$$ExternalSyntheticLambda0; errors and
        // completion go to handlers given the device's id, the requested address and the device.
        disposable.add(upgrade
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new WebViewPresenter$$ExternalSyntheticLambda0(this, 7),
                        new ReportPresenterLambda4(this, mac, macAddress, device),
                        new CoreLinkApi$$ExternalSyntheticLambda0(this, mac, macAddress, 1)));
    }
}
