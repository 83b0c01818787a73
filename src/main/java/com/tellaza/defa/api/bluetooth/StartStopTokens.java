package com.tellaza.defa.api.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import com.tellaza.defa.AppModule;
import com.tellaza.defa.utility.HardwareUtils;

import javax.inject.Provider;

/**
 * Provider of the HardwareUtils the scanner screens read: the Bluetooth module's context and the
 * adapter the given provider yields.
 */
public final class StartStopTokens implements Provider {
    public final AppModule module;
    public final Provider adapterProvider;

    public StartStopTokens(AppModule appModule, Provider provider) {
        this.module = appModule;
        this.adapterProvider = provider;
    }

    @Override
    public final Object get() {
        HardwareUtils hardwareUtils = new HardwareUtils();
        hardwareUtils.context = (Context) this.module.application;
        hardwareUtils.adapter = (BluetoothAdapter) this.adapterProvider.get();
        return hardwareUtils;
    }
}
