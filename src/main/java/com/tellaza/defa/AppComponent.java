package com.tellaza.defa;

import com.tellaza.defa.storage.repository.DeviceRepository;
import com.tellaza.defa.storage.repository.PreferenceRepository;

/**
 * The application's object graph, built once in DEFALinkApplication as DaggerAppComponent.
 */
public interface AppComponent {
    DeviceRepository provideDeviceRepository();

    PreferenceRepository providePreferenceRepository();
}
