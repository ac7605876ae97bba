package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Google Maps SDK's map (stubs/): no tiles are drawn; it keeps its markers,
 * polylines and camera, reports the camera idle after each move and itself loaded half a second
 * after it is ready.
 */
public class GoogleMap {

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    private static final long TILE_LOADING_MILLIS = 500;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<Marker> mMarkers = new ArrayList<>();
    private final List<Polyline> mPolylines = new ArrayList<>();
    private LatLng mCameraTarget;
    private LatLngBounds mCameraBounds;
    private OnMarkerClickListener mMarkerClickListener;
    private OnCameraIdleListener mCameraIdleListener;

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, mMarkers);
        mMarkers.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options.getPoints(), mPolylines);
        mPolylines.add(polyline);
        return polyline;
    }

    public void clear() {
        mMarkers.clear();
        mPolylines.clear();
    }

    public void moveCamera(CameraUpdate update) {
        mCameraTarget = update.mTarget;
        mCameraBounds = update.mBounds;
        mHandler.post(() -> {
            if (mCameraIdleListener != null) mCameraIdleListener.onCameraIdle();
        });
    }

    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mMarkerClickListener = listener;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        mCameraIdleListener = listener;
    }

    /** Reports the map loaded once its tiles would be there, a moment after it is ready. */
    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        mHandler.postDelayed(callback::onMapLoaded, TILE_LOADING_MILLIS);
    }

    /** What a tap on a marker does on a real map: hands it to the click listener. */
    public boolean clickMarker(Marker marker) {
        return mMarkerClickListener != null && mMarkerClickListener.onMarkerClick(marker);
    }

    public List<Marker> getMarkers() {
        return mMarkers;
    }

    public List<Polyline> getPolylines() {
        return mPolylines;
    }

    public LatLng getCameraTarget() {
        return mCameraTarget;
    }

    public LatLngBounds getCameraBounds() {
        return mCameraBounds;
    }
}
