/*
 * Stand-in for com.google.android.gms.maps.CameraUpdate (Google Maps, whose map needs the renderer
 * of Google Play services, absent on this host): where a camera move puts the map.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {

    public final LatLngBounds bounds;
    public final int padding;

    CameraUpdate(LatLngBounds bounds, int padding) {
        this.bounds = bounds;
        this.padding = padding;
    }
}
