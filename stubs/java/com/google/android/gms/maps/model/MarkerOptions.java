/*
 * There are no getters, unlike the real MarkerOptions; Marker reads the fields directly.
 */
package com.google.android.gms.maps.model;

/** Stand-in for the Google Maps SDK's marker options (stubs/). */
public final class MarkerOptions {
    LatLng mPosition;
    String mTitle;
    float mZIndex;
    BitmapDescriptor mIcon;

    public MarkerOptions position(LatLng position) {
        mPosition = position;
        return this;
    }

    public MarkerOptions title(String title) {
        mTitle = title;
        return this;
    }

    public MarkerOptions zIndex(float zIndex) {
        mZIndex = zIndex;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        mIcon = icon;
        return this;
    }
}
