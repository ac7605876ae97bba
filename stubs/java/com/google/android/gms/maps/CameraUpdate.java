package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/** Stand-in for the Google Maps SDK's camera update (stubs/): a target, or bounds, and a zoom. */
public final class CameraUpdate {
    final LatLng mTarget;
    final LatLngBounds mBounds;
    final float mZoom;

    CameraUpdate(LatLng target, LatLngBounds bounds, float zoom) {
        mTarget = target;
        mBounds = bounds;
        mZoom = zoom;
    }
}
