/*
 * Stand-in for com.google.android.gms.maps.CameraUpdateFactory (Google Maps, whose map needs the
 * renderer of Google Play services, absent on this host).
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    /** Shows the whole of the bounds, with the padding in pixels at each edge of the view. */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate(bounds, padding);
    }
}
