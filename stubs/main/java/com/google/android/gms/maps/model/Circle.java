/*
 * Stand-in for com.google.android.gms.maps.model.Circle (Google Maps, whose map needs the renderer
 * of Google Play services, absent on this host): a circle on the map as the app last set it.
 */
package com.google.android.gms.maps.model;

public final class Circle {

    private final int fillColor;
    private final int strokeColor;
    private final float strokeWidth;
    private LatLng center;
    private double radius;

    public Circle(CircleOptions options) {
        this.fillColor = options.getFillColor();
        this.strokeColor = options.getStrokeColor();
        this.strokeWidth = options.getStrokeWidth();
        this.center = options.getCenter();
        this.radius = options.getRadius();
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

    public void setCenter(LatLng center) {
        this.center = center;
    }

    public double getRadius() {
        return radius;
    }

    /** In meters. */
    public void setRadius(double radius) {
        this.radius = radius;
    }
}
