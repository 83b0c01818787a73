/*
 * Holds the dashboard presenter's shared state in public fields. Callback objects such as
 * Futura2DashboardPresenterConsumer and Futura2DashboardWriteConsumer read and change these fields
 * directly, so the view, repository and device must be set before any callback runs.
 */
package com.tellaza.defa.futura2.activity.dashboard;

import com.tellaza.defa.api.bluetooth.BluetoothApi;
import com.tellaza.defa.model.Device;
import com.tellaza.defa.storage.repository.DeviceRepository;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

public final class Futura2DashboardPresenter {

    public List attributes;
    public Futura2DashboardActivity view;
    public BluetoothApi api;
    public DeviceRepository repository;
    public String macAddress;
    public Device device;
    public CompositeDisposable disposable;
}
