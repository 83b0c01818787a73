/*
 * Stand-in for com.google.android.gms.maps.model.BitmapDescriptor (Google Maps, whose map needs
 * the renderer of Google Play services, absent on this host): a marker image, here the default
 * marker in one hue.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    private final float hue;

    BitmapDescriptor(float hue) {
        this.hue = hue;
    }

    public float getHue() {
        return hue;
    }
}
