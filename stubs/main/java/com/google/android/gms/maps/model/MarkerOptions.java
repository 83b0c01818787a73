/*
 * Stand-in for com.google.android.gms.maps.model.MarkerOptions (Google Maps, whose map needs the
 * renderer of Google Play services, absent on this host).
 */
package com.google.android.gms.maps.model;

public final class MarkerOptions {

    private String title;
    private LatLng position;
    private BitmapDescriptor icon;

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public LatLng getPosition() {
        return position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }
}
