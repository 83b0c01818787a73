/*
 * Stand-in for com.google.android.gms.maps.UiSettings (Google Maps, whose map needs the renderer of
 * Google Play services, absent on this host): the map's controls that the app switches.
 */
package com.google.android.gms.maps;

public final class UiSettings {

    private boolean myLocationButtonEnabled;

    UiSettings() {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }

    public boolean isMyLocationButtonEnabled() {
        return myLocationButtonEnabled;
    }
}
