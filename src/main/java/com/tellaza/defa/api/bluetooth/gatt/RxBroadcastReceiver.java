/*
 * Holds the application that the receiver uses to unregister itself.
 */
package com.tellaza.defa.api.bluetooth.gatt;

import com.tellaza.defa.DEFALinkApplication;

public final class RxBroadcastReceiver {

    public DEFALinkApplication application;
}
