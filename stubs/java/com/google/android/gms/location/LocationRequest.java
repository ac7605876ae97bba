package com.google.android.gms.location;

/** Stand-in for Google Play services' location request (stubs/): keeps what the app asks for. */
public class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;
    long mInterval;
    private long mFastestInterval;
    private int mPriority;

    public LocationRequest setInterval(long millis) {
        mInterval = millis;
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        mFastestInterval = millis;
        return this;
    }

    public LocationRequest setPriority(int priority) {
        mPriority = priority;
        return this;
    }
}
