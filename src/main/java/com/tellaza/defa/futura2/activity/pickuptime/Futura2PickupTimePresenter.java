/*
 * Holds the pickup-time screen's shared state as public fields: the activity, Bluetooth API,
 * device and preference stores, subscription set and current unit address. PickupTimeCallback
 * reads its view field.
 */
package com.tellaza.defa.futura2.activity.pickuptime;

import com.tellaza.defa.api.bluetooth.BluetoothApi;
import com.tellaza.defa.storage.repository.DeviceRepository;
import com.tellaza.defa.storage.repository.PreferenceRepository;

import io.reactivex.disposables.CompositeDisposable;

public final class Futura2PickupTimePresenter {
    public Futura2PickupTimeActivity view;
    public BluetoothApi api;
    public DeviceRepository repository;
    public CompositeDisposable disposable;
    public String macAddress;
    public PreferenceRepository preferences;

}
