/*
 * Stand-in for com.google.android.gms.maps.model.BitmapDescriptorFactory (Google Maps, whose map
 * needs the renderer of Google Play services, absent on this host).
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    /** The default marker in a hue from 0 up to but not including 360 degrees. */
    public static BitmapDescriptor defaultMarker(float hue) {
        if (hue < 0 || hue >= 360) {
            throw new IllegalArgumentException("Hue must be at least 0 and below 360: " + hue);
        }
        return new BitmapDescriptor(hue);
    }
}
