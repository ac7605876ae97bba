package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/** Stand-in for the Google Maps SDK's camera update (stubs/): a target, or bounds. */
public final class CameraUpdate {
    final LatLng mTarget;
    final LatLngBounds mBounds;

    CameraUpdate(LatLng target, LatLngBounds bounds) {
        mTarget = target;
        mBounds = bounds;
    }
}
