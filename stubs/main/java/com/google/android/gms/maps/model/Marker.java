/*
 * Stand-in for com.google.android.gms.maps.model.Marker (Google Maps, whose map needs the renderer
 * of Google Play services, absent on this host): a marker on the map as the app last set it.
 */
package com.google.android.gms.maps.model;

public final class Marker {

    private final String title;
    private LatLng position;
    private BitmapDescriptor icon;
    private String snippet;
    private boolean infoWindowShown;

    public Marker(MarkerOptions options) {
        this.title = options.getTitle();
        this.position = options.getPosition();
        this.icon = options.getIcon();
    }

    public String getTitle() {
        return title;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public void showInfoWindow() {
        infoWindowShown = true;
    }
}
