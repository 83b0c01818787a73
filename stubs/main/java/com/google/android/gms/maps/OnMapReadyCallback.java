/*
 * Stand-in for com.google.android.gms.maps.OnMapReadyCallback (Google Maps, whose map needs the
 * renderer of Google Play services, absent on this host).
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
