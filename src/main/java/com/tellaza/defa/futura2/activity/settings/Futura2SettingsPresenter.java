/*
 * Holds the settings screen's state: the Bluetooth API, device repository, bound Device, the
 * activity and its MAC address, all set by Futura2SettingsActivity. attachView ties the alias
 * field to the store button through SettingsCallback kinds 6, 7 and 8.
 */
package com.tellaza.defa.futura2.activity.settings;

import android.widget.EditText;

import com.tellaza.defa.api.bluetooth.BluetoothApi;
import com.tellaza.defa.model.Device;
import com.tellaza.defa.storage.repository.DeviceRepository;
import com.tellaza.defa.storage.repository.PreferenceRepository;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public final class Futura2SettingsPresenter {
    /**
     * Every subscription made for this screen is added here; the activity disposes all of them in
     * onDestroy.
     */
    public final CompositeDisposable disposable = new CompositeDisposable();
    public Device device;
    public final BluetoothApi api;
    public final DeviceRepository repository;
    public Futura2SettingsActivity view;
    public String macAddress;

    public Futura2SettingsPresenter(BluetoothApi api, DeviceRepository repository, PreferenceRepository preferences) {
        this.api = api;
        this.repository = repository;
    }

    /**
     * Needs view and its binding set first; otherwise the first line throws.
     */
    public final void attachView() {
        EditText editText = this.view.binding.unitAlias;
        if (editText == null) {
            throw new NullPointerException("view == null");
        }
        // Each text change is mapped by kind 6 to whether it is a saveable alias, and kind 7
        // enables the button from that result; errors go to kind 8. RxBinding also emits the
        // current text on subscribe, so the button's state is set right away.
        Disposable subscribe = RxTextView.textChanges(editText)
                .map(new SettingsCallback(this, 6))
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SettingsCallback(this, 7), new SettingsCallback(this, 8));

        this.disposable.add(subscribe);
    }
}
