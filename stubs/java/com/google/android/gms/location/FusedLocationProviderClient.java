package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Google Play services' fused location client (stubs/): the last location is the
 * newest last known location of the device's LocationManager, null when there is none; updates
 * are the fixes of each of its providers, handed on to the callback until it is removed.
 */
public class FusedLocationProviderClient {
    private static final Map<LocationCallback, android.location.LocationListener> LISTENERS = new HashMap<>();
    private final Context mContext;

    FusedLocationProviderClient(Context context) {
        mContext = context;
    }

    public Task<Location> getLastLocation() {
        LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        Location last = null;
        try {
            for (String provider : manager.getAllProviders()) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (last == null || location.getTime() > last.getTime())) {
                    last = location;
                }
            }
        } catch (SecurityException e) {
            last = null;
        }
        return new Task<>(last);
    }

    public void requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        removeLocationUpdates(callback);
        LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        android.location.LocationListener listener = location -> callback.onLocationResult(new LocationResult(location));
        for (String provider : manager.getAllProviders()) {
            manager.requestLocationUpdates(provider, request.mInterval, 0, listener, looper);
        }
        LISTENERS.put(callback, listener);
    }

    public void removeLocationUpdates(LocationCallback callback) {
        android.location.LocationListener listener = LISTENERS.remove(callback);
        if (listener != null) {
            ((LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(listener);
        }
    }
}
