/*
 * Gives the map markers no custom views, so their info windows keep the standard look.
 */
package com.tellaza.defa.pb1.adapter;

import android.view.View;

import com.tellaza.defa.pb1.activity.MapActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

public final class InfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
    public MapActivity context;

    // Returning null keeps the default info window
    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    /**
     * Maps calls this only after getInfoWindow returns null; returning null again leaves the
     * standard content.
     */
    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }
}
