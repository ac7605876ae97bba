package com.google.android.gms.maps.model;

import java.util.List;

/** Stand-in for the Google Maps SDK's polyline (stubs/): a line the map keeps until removed. */
public final class Polyline {
    private final List<LatLng> mPoints;
    private final List<Polyline> mOnMap;

    public Polyline(List<LatLng> points, List<Polyline> onMap) {
        mPoints = points;
        mOnMap = onMap;
    }

    public List<LatLng> getPoints() {
        return mPoints;
    }

    public void remove() {
        mOnMap.remove(this);
    }
}
