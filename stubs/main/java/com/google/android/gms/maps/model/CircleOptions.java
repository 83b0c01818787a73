/*
 * Stand-in for com.google.android.gms.maps.model.CircleOptions (Google Maps, whose map needs the
 * renderer of Google Play services, absent on this host).
 */
package com.google.android.gms.maps.model;

public final class CircleOptions {

    private int fillColor;
    /**
     * Unset stroke color and width are 0 in this stub, unlike Google Maps, whose defaults are
     * black and 10 pixels.
     */
    private int strokeColor;
    private float strokeWidth;
    private LatLng center;
    private double radius;

    public CircleOptions fillColor(int color) {
        this.fillColor = color;
        return this;
    }

    public CircleOptions strokeColor(int color) {
        this.strokeColor = color;
        return this;
    }

    public CircleOptions strokeWidth(float width) {
        this.strokeWidth = width;
        return this;
    }

    public CircleOptions center(LatLng center) {
        this.center = center;
        return this;
    }

    /** In meters. */
    public CircleOptions radius(double radius) {
        this.radius = radius;
        return this;
    }

    public int getFillColor() {
        return fillColor;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public LatLng getCenter() {
        return center;
    }

    public double getRadius() {
        return radius;
    }
}
