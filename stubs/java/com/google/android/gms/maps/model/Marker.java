/*
 * getIcon exists here, which the real Marker lacks, while the z-index is stored without a getter.
 */
package com.google.android.gms.maps.model;

import java.util.List;

/** Stand-in for the Google Maps SDK's marker (stubs/): a pin the map keeps until removed. */
public final class Marker {
    private final List<Marker> mOnMap;
    private LatLng mPosition;
    private String mTitle;
    private BitmapDescriptor mIcon;
    private boolean mVisible = true;
    private final float mZIndex;

    public Marker(MarkerOptions options, List<Marker> onMap) {
        mOnMap = onMap;
        mPosition = options.mPosition;
        mTitle = options.mTitle;
        mIcon = options.mIcon;
        mZIndex = options.mZIndex;
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public void setPosition(LatLng position) {
        mPosition = position;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public BitmapDescriptor getIcon() {
        return mIcon;
    }

    public void setIcon(BitmapDescriptor icon) {
        mIcon = icon;
    }

    public boolean isVisible() {
        return mVisible;
    }

    public void setVisible(boolean visible) {
        mVisible = visible;
    }

    public void remove() {
        mOnMap.remove(this);
    }
}
