package com.tellaza.defa.utility;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * This class is used to listen to boot notifications.
 *
 */
public class BootReceiver extends BroadcastReceiver {
    public BootReceiver() {
        super();
    }

    /* (non-Javadoc)
     * @see android.content.BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
     */
    @Override
    public final void onReceive(Context context, Intent intent) {

        // Only logs the boot notification; nothing else is started or scheduled when the device
        // boots.
        Log.v("BootReceiver", "Received boot notification.");

    }

}
