package com.google.android.gms.location;

import android.location.Location;

/** Stand-in for Google Play services' location result (stubs/): the fix that was delivered. */
public final class LocationResult {
    private final Location mLocation;

    LocationResult(Location location) {
        mLocation = location;
    }

    public Location getLastLocation() {
        return mLocation;
    }
}
