/*
 * Realm write bodies on one captured Device, chosen by $r8$classId: 0 counts an upgrade attempt, 1
 * resets retry, auto-upgrade and alert state and marks the device offline with no upgrade
 * available, and any other id only clears the alert time.
 */
package com.tellaza.defa.activity.webview;

import com.tellaza.defa.model.Device;

import io.realm.Realm;

public final class WebViewPresenter$$ExternalSyntheticLambda12 implements Realm.Transaction {
    public final int $r8$classId;
    public final Device f$0;

    public WebViewPresenter$$ExternalSyntheticLambda12(Device device, int i) {
        this.$r8$classId = i;
        this.f$0 = device;
    }

    @Override // io.realm.Realm.Transaction
    public final void execute(Realm realm) {
        switch (this.$r8$classId) {
            case 0:
                Device device = this.f$0;
                device.setAutoUpgrade(false);
                // The same step startFirmwareUpgrade performs: auto-upgrade is switched off before
                // retryCount goes up by one.
                device.setRetryCount(device.getRetryCount() + 1);
                return;
            case 1:
                Device device2 = this.f$0;
                device2.setRetryCount(0);
                device2.setAutoUpgrade(false);
                device2.setTimeSinceLastAlert(null);
                device2.setOffline(true);
                device2.setUpgradeAvailable(false);
                return;
            default:
                // A null alert time lets the next device update in
                // WebViewPresenter$$ExternalSyntheticLambda0 id 12 raise the upgrade alert at
                // once.
                this.f$0.setTimeSinceLastAlert(null);
                return;
        }
    }
}
