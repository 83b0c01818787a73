/*
 * Dialog click listener that cancels one notification. The manager and id are captured when the
 * listener is built, and a click on any of the dialog's buttons cancels that same notification.
 */
package com.tellaza.defa.api.bluetooth;

import android.app.NotificationManager;
import android.content.DialogInterface;

public final class BluetoothService$$ExternalSyntheticLambda3 implements DialogInterface.OnClickListener {
    public final NotificationManager notificationManager;
    public final int notificationId;

    public BluetoothService$$ExternalSyntheticLambda3(NotificationManager notificationManager, int i) {
        this.notificationManager = notificationManager;
        this.notificationId = i;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int i2 = BluetoothService.initFlag;
        this.notificationManager.cancel(this.notificationId);
    }
}
