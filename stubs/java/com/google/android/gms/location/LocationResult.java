package com.google.android.gms.location;

/** Stand-in for Google Play services' location result (stubs/). */
public final class LocationResult {
}
