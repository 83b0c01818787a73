/*
 * Builds an Alert for Bluetooth and passes every argument unchanged to the superclass, with
 * emergency second and iconTag before read.
 */
package com.tellaza.defa.api.bluetooth.model;

import com.zalsavo.link.model.Alert;

import java.util.Date;

public final class BleAlert extends Alert {

    public BleAlert(final int type, final boolean emergency, final String headline, final String message, final String iconTag, final boolean read, final Date timestamp) {
        super(type, emergency, headline, message, iconTag, read, timestamp);
    }
}
