package com.tellaza.defa.utility;

import com.tellaza.defa.api.client.NetworkModule;
import com.tellaza.defa.model.Device;
import com.tellaza.defa.webview.javascript.RxJavascriptInterface;
import com.google.gson.GsonBuilder;

import javax.inject.Provider;

/**
 * Provider of the app component, by $r8$classId: 1 the page's JavaScript interface, 3 the GitLab
 * API of the network module it holds, 5 the Gson of the Realm repositories. 4 is the holder
 * that DEFALinkApplication passes in, and 2 stands for a BluetoothApi where the device has no
 * Bluetooth LE, so it gives none.
 */
public final class AutoMigration_19_20 implements Provider {
    public final int $r8$classId;
    public final Object owner;

    public AutoMigration_19_20(int i) {
        this.$r8$classId = i;
        this.owner = null;
    }

    public AutoMigration_19_20(Object obj, int i) {
        this.$r8$classId = i;
        this.owner = obj;
    }

    @Override
    public final Object get() {
        switch (this.$r8$classId) {
            case 1:
                return new RxJavascriptInterface();
            case 3:
                return ((NetworkModule) this.owner).provideGitlabApi();
            case 5:
                // Devices go to the page in the shape DeviceSerializer writes.
                return new GsonBuilder().registerTypeAdapter(Device.class, new DeviceSerializer()).create();
            default:
                return null;
        }
    }
}
