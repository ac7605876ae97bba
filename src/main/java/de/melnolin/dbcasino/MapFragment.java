/*
 * Shows casinos from the app's database as pins on a Google map, tracks the device position and
 * draws a route to a target casino. onCreateView loads the casino cursor and asks for the map.
 * onMapReady builds one pin per cursor row in drawMap and starts location updates once the API
 * client is connected. Each fix moves the own pin, recomputes the camera bounds around the nearest
 * or chosen casino and requests a route. Pin state lives in each marker title as
 * "position,favourite,,filtered", which the click, icon and favourites methods split and rewrite.
 * onMapLoaded and onCameraIdle then move the camera, show the casino tooltip and advance the
 * teaser image.
 */
package de.melnolin.dbcasino;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnSuccessListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class MapFragment extends Fragment implements OnMapReadyCallback, LocationListener,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
        GoogleMap.OnMarkerClickListener, GoogleMap.OnInfoWindowClickListener, GoogleMap.OnCameraIdleListener,
        GoogleMap.OnMapLoadedCallback {
    private View mView;
    /**
     * Preferred update interval of 10 s; FASTEST_INTERVAL caps delivery at one fix per 5 s.
     */
    private static final long INTERVAL = 1000 * 10;
    /**
     * Request code passed to requestPermissions when the fine location permission is missing.
     */
    private static final int REQUEST_CODE_LOCATION = 2;
    private static final long FASTEST_INTERVAL = 1000 * 5;
    /**
     * Camera target for onMapLoaded; set by drawMap to enclose all pins, then replaced by
     * setMapBoundsToNextCasino once the own position is known.
     */
    private LatLngBounds mMapBounds;
    private GoogleApiClient mGoogleApiClient;
    private GoogleMap mMap;
    private DirectionsXML mDirectionsXML;
    private MainActivity mMainActivity;
    private Cursor mCasinoCursor;
    /**
     * New Location objects start at latitude and longitude 0, so onMapReady and onMapLoaded read a
     * latitude of 0 as "not set yet", and the first real fix is almost always more than 100 m away
     * and gets through onLocationChanged.
     */
    private final Location mMyLocation = new Location("myLocation");
    private final Location mTargetLocation = new Location("targetLocation");
    private Marker mTargetMarker;
    /**
     * Set by onMarkerClick and cleared by onCameraIdle, so the tooltip appears only after the
     * camera has finished moving to the clicked pin.
     */
    private Marker mAnimatingToMarker = null;
    private Marker mMyMarker;
    /**
     * List index equals cursor position, because drawMap adds each marker at the row's position in
     * row order; setMarkerIcon(String) and resetAllMarkerIcons rely on this.
     */
    private List<Marker> mMarkerList;
    private LocationRequest mLocationRequest;
    /**
     * Set when onMapLoaded moves the camera; onCameraIdle advances the teaser only after that.
     */
    private boolean mMapMovedByOnMapLoaded = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment assumes its host is MainActivity; the cast fails for any other activity.
        mMainActivity = (MainActivity) getActivity();
        // Must run before the client connects, because startLocationUpdates only requests updates
        // when mLocationRequest was built here.
        createLocationRequest();
        mGoogleApiClient = new GoogleApiClient.Builder(mMainActivity)
                        .addApi(LocationServices.API)
                        .addConnectionCallbacks(this)
                        .addOnConnectionFailedListener(this)
                        .build();
        // Connection is asynchronous; onConnected starts location updates only if onMapReady has
        // already set mMap.
        mGoogleApiClient.connect();

        // A running teaser timer on the activity is cancelled while the map is shown.
        if (mMainActivity.mTeaserTimer != null)
            mMainActivity.mTeaserTimer.cancel();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // reuse the existing view on tablets instead of inflating a second map
        if (mView != null && mView.getParent() != null && mMainActivity.mTwoPane) {
            ((ViewGroup)mView.getParent()).removeView(mView);
        } else {
            try {
                mView = inflater.inflate(R.layout.map_fragment, container, false);
            } catch (InflateException e) {
                // inflation errors are ignored deliberately
            }
        }

        // The map is loaded asynchronously; onMapReady is called later with the GoogleMap.
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        if (mapFragment != null)
            mapFragment.getMapAsync(this); //init Default map

        // Without arguments the id is empty and the toolbar falls back to the app name; with an
        // id, the title is read from the loaded cursor.
        String casinoId = (getArguments() != null) ? getArguments().getString("id") : "";
        mMainActivity.mCasinoIdToToggleFavourite = casinoId;

        // Closes the previous cursor when the view is recreated, so only one casino cursor is held
        // open.
        if (mCasinoCursor != null)
            mCasinoCursor.close();
        mCasinoCursor = mMainActivity.getDatabaseManager().getCasinoCursor(casinoId);
        setTeaser();
        String title = casinoId.isEmpty() ? getString(R.string.app_name) :
                mCasinoCursor.getString(mCasinoCursor.getColumnIndexOrThrow("title"));
        TextView toolbar = mMainActivity.mToolbar.findViewById(R.id.toolbar_title);
        toolbar.setText(title);

        // Does nothing on first creation because mMarkerList is still null; on a reused view it
        // refreshes the filtered flag of each pin.
        resetAllMarkerIcons();
        // The favourites switch only makes sense with several casinos; with one or none it is
        // hidden.
        int visibility = (mCasinoCursor.getCount() > 1) ? View.VISIBLE : View.GONE;
        mView.findViewById(R.id.fav_switch).setVisibility(visibility);

        return mView;
    }

    private void setTeaser() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        mMainActivity.getWindowManager().getDefaultDisplay().getMetrics( displayMetrics );
        RelativeLayout rl_teaser = mView.findViewById(R.id.rl_teaser);
        // The teaser is hidden on tablets and when a single casino is shown.
        rl_teaser.setVisibility( (mMainActivity.mTwoPane || mCasinoCursor.getCount() == 1) ? View.GONE : View.VISIBLE);
        // Moves the teaser up off its place by 660 scaled to the screen width over 1280; for a
        // 1080 px wide screen that is -660*1080/1280 = -556 px (integer division truncates).
        // hideMapTeaser treats a Y of 0 or more as shown.
        int imageViewHeight = -660 * displayMetrics.widthPixels/1280;
        rl_teaser.setY(imageViewHeight);
    }

    private void drawMap() {
        // Pins are built only once per marker list and only for a non-empty cursor; later calls
        // from location updates skip straight to the notice check.
        if (mMarkerList == null && mCasinoCursor.getCount() > 0) {
            mCasinoCursor.moveToFirst();
            mMarkerList = new ArrayList<>();
            // clear() also removes the own pin, so it is created again from the old marker's
            // position before the casino pins are added.
            mMap.clear();
            if (mMyMarker != null)
                reAddMyMarker();

            double lat; double lng;
            Marker marker = null;
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            while (!mCasinoCursor.isAfterLast()) {
                lat = mCasinoCursor.getDouble(mCasinoCursor.getColumnIndexOrThrow("geo_lat"));
                lng = mCasinoCursor.getDouble(mCasinoCursor.getColumnIndexOrThrow("geo_lng"));

                String casinoId = mCasinoCursor.getString(mCasinoCursor.getColumnIndexOrThrow("_id"));
                boolean isFavourite = mMainActivity.getFavouritePosition(casinoId) > -1;
                boolean isFiltered = mMainActivity.isCasinoFiltered(mCasinoCursor);
                int casino_pin = R.drawable.casino_pin;
                // Filtered casinos get a faded pin, favourites the favourite pin; a filtered
                // favourite gets the faded favourite pin.
                if (isFiltered)
                    casino_pin = isFavourite ? R.drawable.casino_pin_fav_faded : R.drawable.casino_pin_faded;
                else if (isFavourite)
                    casino_pin = R.drawable.casino_pin_fav;
                Bitmap bitmap = BitmapFactory.decodeResource(mMainActivity.getResources(), casino_pin);

                marker = mMap.addMarker(new MarkerOptions()
                        .position(new LatLng(lat, lng))
                        .title(mCasinoCursor.getPosition() + "," + isFavourite + ",," + isFiltered)
                        .zIndex(isFiltered ? 0.0f : 1.0f) // puts nearer to viewer in front than previous
                        .icon(BitmapDescriptorFactory.fromBitmap(bitmap)));

                builder.include(marker.getPosition());
                // Adding at the cursor position keeps list index and row position equal, since
                // rows arrive in order 0, 1, 2 and so on.
                mMarkerList.add(mCasinoCursor.getPosition(), marker);
                mCasinoCursor.moveToNext();
            }
            // 1. show only favs
            // 2. set target to single casino
            mMapBounds = builder.build();

            // The favourites-only filter is applied only when there is more than one casino,
            // matching the switch visibility in onCreateView.
            boolean fav_switch = mMainActivity.mPreferences.getBoolean(getString(R.string.fav_swicth_text), false);
            showOnlyFavs((fav_switch && mCasinoCursor.getCount() > 1));
            // After the loop, marker holds the last pin; with exactly one casino that is the only
            // pin, which becomes the route target.
            if (mCasinoCursor.getCount() == 1 && marker != null) {
                setTargetMarker(marker);
            }
            if (mMyMarker != null) {
                setMapBoundsToNextCasino();
            }
        }
        // Warns that no own position is known yet, but only on tablets or when the activity asked
        // for the map to be drawn.
        if (mMyMarker == null && (mMainActivity.mTwoPane || mMainActivity.mDrawMap)) {
            mMainActivity.showToast( getString(R.string.no_location) );
        }
    }

    /**
     * Keeps the marker and a Location copy of its coordinates together, so distance checks and
     * bounds use the same target.
     */
    private void setTargetMarker(Marker marker) {
        mTargetMarker = marker;
        mTargetLocation.setLatitude(mTargetMarker.getPosition().latitude);
        mTargetLocation.setLongitude(mTargetMarker.getPosition().longitude);
    }

    private void createLocationRequest() {
        // When location is off at creation, no request is built, and startLocationUpdates later
        // only fetches the last known location.
        if (isLocationEnabled(mMainActivity)) {
            mLocationRequest = new LocationRequest();
            mLocationRequest.setInterval(INTERVAL);             // set update interval
            mLocationRequest.setFastestInterval(FASTEST_INTERVAL);
            // set accuracy
            // BALANCED_POWER_ACCURACY, HIGH_ACCURACY, LOW_POWER, NO_POWER
            mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        }
    }

    @Override //OnMapReadyCallback
    public void onMapReady(GoogleMap googleMap) {
        // Listeners are set before drawMap so that the first camera moves and marker clicks are
        // already handled.
        mMap = googleMap;
        mMap.setOnMarkerClickListener(this);
        mMap.setOnCameraIdleListener(this);
        mMap.setOnMapLoadedCallback(this);
        if (mMyLocation.getLatitude() == 0 && mTargetLocation.getLatitude() == 0) {
            // Starts the camera at a fixed position at zoom 6 until pins or a location give a
            // better view.
            mMap.moveCamera( CameraUpdateFactory.newLatLngZoom(new LatLng(51.0954, 10.2719), 6) );
        }
        mMap.moveCamera( CameraUpdateFactory.newLatLngZoom(new LatLng(51.0954, 10.2719), 6) );
        if (mMainActivity.mTeaserTimer != null)
            mMainActivity.mTeaserTimer.cancel();
        // Builds the pins now that mMap exists; cursor rows loaded in onCreateView are turned into
        // markers here.
        drawMap();
        // The client may have connected before the map was ready.
        if (mIsConnected)
            startLocationUpdates();
    }

    @Override
    public boolean onMarkerClick(Marker marker) { // Marker "clicked"! @par marker The marker that was clicked.
        // @return true if the listener has consumed the event (i.e. the default behavior should not occur);
        hideMapTeaser();
        // The own pin's title is the my_location string, so its first field never parses as a
        // cursor position and is checked before parseInt.
        String [] casinoInfo = Objects.requireNonNull(marker.getTitle()).split(",");
        if (mCasinoCursor.getCount() > 0 && !casinoInfo[0].equals( getResources().getString(R.string.my_location)) ) {
            setTargetMarker(marker);
            int cursorPosition = Integer.parseInt(casinoInfo[0]);
            mCasinoCursor.moveToPosition(cursorPosition);
            mAnimatingToMarker = marker;
        }
        // Returning true suppresses the default info window and centering; the camera is moved
        // here instead, and onCameraIdle shows the tooltip when it stops.
        mMap.animateCamera( CameraUpdateFactory.newLatLng(marker.getPosition()) );
        return true;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        // Opens the menu for the casino whose cursor position is in the title; taps on the own
        // pin's window are ignored.
        String [] casinoInfo = Objects.requireNonNull(marker.getTitle()).split(",");
        if (!casinoInfo[0].equals( getResources().getString(R.string.my_location)) ) {
            Fragment fragment = new MenuFragment();
            Bundle bundle = new Bundle();
            mCasinoCursor.moveToPosition(Integer.parseInt(casinoInfo[0]));
            bundle.putString("id", mCasinoCursor.getString(mCasinoCursor.getColumnIndexOrThrow("_id")));
            bundle.putString("title", mCasinoCursor.getString(mCasinoCursor.getColumnIndexOrThrow("title")));
            fragment.setArguments(bundle);

            FragmentManager fragmentManager = mMainActivity.getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // Tablets show the menu in the second pane; phones replace the main content, with back
            // stack entry so back returns to the map.
            int container = (mMainActivity.mTwoPane) ? R.id.second_container : R.id.main_container;
            fragmentTransaction.addToBackStack(getString(R.string.fragtag_menu));
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_NONE);
            fragmentTransaction.replace(container, fragment, getString(R.string.fragtag_menu)).commit();
        }
    }

    // draw route from my location to the target casino
    private void drawDirection() {
        // A route needs both ends: the own pin from a location fix and a target pin from a click
        // or a single-casino map.
        if (mMyMarker != null && mTargetMarker != null) {
            if (mDirectionsXML != null) {
                // The old polyline is removed first so that only one route is visible; a route
                // still being fetched is cancelled, so that it is not drawn afterwards.
                mDirectionsXML.removePolyline(); mDirectionsXML.cancel(false); mDirectionsXML = null;
            }
            // The route is built from marker positions, not from mMyLocation and mTargetLocation.
            mDirectionsXML = new DirectionsXML(mMap, mMyMarker.getPosition(), mTargetMarker.getPosition());
            mDirectionsXML.execute();
        }
    }

    @Override //LocationListener
    public void onLocationChanged(Location location) {
        // Moves under 100 m are ignored, e.g. a fix 80 m from the last one changes nothing while
        // 150 m redraws pin, bounds and route; updates are also ignored while location is switched
        // off.
        if (location.distanceTo(mMyLocation) > 100 && isLocationEnabled(mMainActivity)) {
            setMyMarkerAndLocation(new LatLng(location.getLatitude(), location.getLongitude()));
            setMapBoundsToNextCasino();
            drawDirection();
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {}

    private boolean mIsConnected = false;
    @Override //GoogleApiClient
    public void onConnected(Bundle bundle) {
        // Updates are started here only when the map is already ready (else onMapReady starts
        // them), and once per connection.
        if ( mMap != null && !mIsConnected ) {
            startLocationUpdates();
        }
        mIsConnected = true;
    }

    /**
     * Moves the existing own pin or creates it on the first fix, then copies its coordinates into
     * mMyLocation, which onLocationChanged uses for the 100 m check.
     */
    private void setMyMarkerAndLocation(LatLng location) {
        if (mMyMarker != null) {
            mMyMarker.setPosition(location);
        } else {
            mMyMarker = mMap.addMarker(new MarkerOptions()
                    .position(location)
                    .title(getString(R.string.my_location))
                    .icon( BitmapDescriptorFactory.fromResource(R.drawable.my_pin) ));
        }
        mMyLocation.setLatitude(mMyMarker.getPosition().latitude);
        mMyLocation.setLongitude(mMyMarker.getPosition().longitude);
    }

    private void reAddMyMarker() {
        // Replaces the field with a new marker, since the old one was removed from the map by
        // clear().
        mMyMarker = mMap.addMarker(new MarkerOptions()
                .position(mMyMarker.getPosition())
                .title(getString(R.string.my_location))
                .icon( BitmapDescriptorFactory.fromResource(R.drawable.my_pin) )
                );
    }

    private void setMapBoundsToNextCasino() {
        if (mMyMarker != null) {
            // Without a clicked or single target, the nearest casino is chosen, which only sets
            // mTargetLocation.
            if (mTargetMarker == null)
                setNearestCasinoAsTargetLocation();

            double swLat = mMyMarker.getPosition().latitude;
            double neLat = mMyMarker.getPosition().latitude;
            double swLng = mMyMarker.getPosition().longitude;
            double neLng = mMyMarker.getPosition().longitude;
            float[] results = new float[1];
            Location.distanceBetween(mMyLocation.getLatitude(), mMyLocation.getLongitude(),
                    mTargetLocation.getLatitude(), mTargetLocation.getLongitude(), results);
            // With several casinos the box is centered on the own pin and stretched by the lat and
            // lng gap on each side; e.g. own (50.0, 8.0) and target (50.2, 7.9) give SW (49.8,
            // 7.9) and NE (50.2, 8.1).
            if (mCasinoCursor.getCount() > 1) {
                double latDiff = Math.abs(mMyMarker.getPosition().latitude - mTargetLocation.getLatitude());
                double lngDiff = Math.abs(mMyMarker.getPosition().longitude - mTargetLocation.getLongitude());
                swLat = swLat - latDiff;
                neLat = neLat + latDiff;
                swLng = swLng - lngDiff;
                neLng = neLng + lngDiff;
            } else {
                // With one casino the box is the tight min/max of own pin and target; e.g. own
                // (50.0, 8.0) and target (49.9, 8.3) give SW (49.9, 8.0) and NE (50.0, 8.3).
                swLat = (mTargetLocation.getLatitude() > neLat) ? neLat : mTargetLocation.getLatitude();
                neLat = (mTargetLocation.getLatitude() > neLat) ? mTargetLocation.getLatitude() : neLat;
                swLng = (mTargetLocation.getLongitude() > neLng) ? neLng : mTargetLocation.getLongitude();
                neLng = (mTargetLocation.getLongitude() > neLng) ? mTargetLocation.getLongitude() : neLng;
            }
            mMapBounds = new LatLngBounds(new LatLng(swLat, swLng), new LatLng(neLat, neLng));
        }
    }

    // set casino as target if not set by click
    private void setNearestCasinoAsTargetLocation() {
        // Linear scan over all rows for the smallest distance to mMyLocation; a strict comparison
        // keeps the earlier row on ties, and the cursor is left after the last row.
        if (mMyMarker != null && mCasinoCursor.getCount() > 0) {
            mCasinoCursor.moveToFirst();
            Location location = new Location("nearestCasino");
            location.setLatitude(mCasinoCursor.getDouble(mCasinoCursor.getColumnIndexOrThrow("geo_lat")));
            location.setLongitude(mCasinoCursor.getDouble(mCasinoCursor.getColumnIndexOrThrow("geo_lng")));
            // Only the target location is set, not mTargetMarker, so drawDirection still draws no
            // route to this nearest casino.
            mTargetLocation.setLatitude(location.getLatitude());
            mTargetLocation.setLongitude(location.getLongitude());
            double distance = mMyLocation.distanceTo(mTargetLocation);
            while (mCasinoCursor.moveToNext()) {
                location.setLatitude(mCasinoCursor.getDouble(mCasinoCursor.getColumnIndexOrThrow("geo_lat")));
                location.setLongitude(mCasinoCursor.getDouble(mCasinoCursor.getColumnIndexOrThrow("geo_lng")));
                if (mMyLocation.distanceTo(location) < distance) {
                    mTargetLocation.setLatitude(location.getLatitude());
                    mTargetLocation.setLongitude(location.getLongitude());
                    distance = mMyLocation.distanceTo(mTargetLocation);
                }
            }
        }
    }

    // Hands each location update on to onLocationChanged; the same callback is removed again.
    private final LocationCallback mLocationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            onLocationChanged(locationResult.getLastLocation());
        }
    };

    private void stopLocationUpdates() {
        // Only removes updates while connected; onStop calls this before disconnecting.
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            FusedLocationProviderClient fusedLocationClient = LocationServices.getFusedLocationProviderClient(requireContext());
            fusedLocationClient.removeLocationUpdates(mLocationCallback);
        }
    }
    private void startLocationUpdates() {
        // Does nothing until the client is connected and location is on; onConnected, onMapReady
        // and onResume call it again later.
        if(mGoogleApiClient != null && mGoogleApiClient.isConnected() && isLocationEnabled(mMainActivity)) {
            if (ActivityCompat.checkSelfPermission(mMainActivity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // The missing permission is requested and nothing else happens in this call;
                // updates start only on a later call once it is granted.
                ActivityCompat.requestPermissions(mMainActivity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_CODE_LOCATION);
            } else {
                FusedLocationProviderClient fusedLocationClient = LocationServices.getFusedLocationProviderClient(mMainActivity);
                // Fetches the last known location at once. It is null when none is available, and
                // then nothing happens. Later moves arrive through mLocationCallback.
                fusedLocationClient.getLastLocation().addOnSuccessListener(requireActivity(), new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(Location location) {
                        if (location != null) {
                            setMyMarkerAndLocation(new LatLng(location.getLatitude(), location.getLongitude()));
                            // Builds the pins if they do not exist yet; the own marker now keeps
                            // the notice from showing. Then target, bounds and route follow the
                            // own position.
                            drawMap();
                            setMapBoundsToNextCasino();
                            drawDirection();
                        }
                    }
                });
                // Null when location was off in onCreate; then only the one-off last location
                // above is used.
                if (mLocationRequest != null)
                    fusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback, Looper.getMainLooper());
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Connects again after onStop; onConnected then restarts the location updates.
        mGoogleApiClient.connect();
        // Shows the teaser bitmap at the current teaser cursor position, or hides the teaser when
        // there are no teaser images.
        ImageView teaser_image = mView.findViewById(R.id.teaser_image);
        RelativeLayout rl_teaser = (RelativeLayout) teaser_image.getParent();
        if (mMainActivity.mTeaserImageCursor.getCount() > 0)
            teaser_image.setImageBitmap(mMainActivity.mTeaserImagesBitmaps.get(mMainActivity.mTeaserImageCursor.getPosition()));
        else
            rl_teaser.setVisibility(View.GONE);
    }


    // stop location updates/api client if they cannot be used or paused
    @Override
    public void onStop() {
        super.onStop();
        stopLocationUpdates();
        if (mGoogleApiClient != null)
            mGoogleApiClient.disconnect();
        // Reset so that the next onConnected after onStart starts the updates again.
        mIsConnected = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Updates stop while paused; onResume restarts them.
        stopLocationUpdates();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the updates stopped in onPause; before the map is ready onMapReady starts them.
        // Without the permission it asks no more here, or a refusal would bring the request back.
        if (mMap != null && ActivityCompat.checkSelfPermission(mMainActivity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
            startLocationUpdates();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The cursor stays open across view recreation and is closed only when the fragment is
        // destroyed.
        if (mCasinoCursor != null)
            mCasinoCursor.close();
    }

    //////////// InfoWindow & ToolTip
    private void setImageVisibilityAndIcon(View view, int visibility, String iconName) {
        // Accepts either the ImageView itself or a TableRow whose child is tagged "imageView"; the
        // text next to it, tagged "txt_view", gets the popup text for the icon.
        ImageView imageView = view instanceof ImageView ? (ImageView) view :
                view instanceof TableRow ? (ImageView) view.findViewWithTag("imageView") : null;
        imageView.setImageBitmap(mMainActivity.mIconBitmaps.get(iconName));
        view.setVisibility(visibility);
        TextView txt_view = ((View) imageView.getParent()).findViewWithTag("txt_view");
        if (txt_view != null)
            txt_view.setText(mMainActivity.getDatabaseManager().getPopUpTextIcons(iconName));
    }

    private View createInfoWindow(final Marker marker) {
        String [] casinoIndex = Objects.requireNonNull(marker.getTitle()).split(",");
        // Builds the tooltip content from a casino list item; returns null for the own pin or an
        // empty cursor.
        if (mCasinoCursor.getCount() > 0 && !casinoIndex[0].equals( getResources().getString(R.string.my_location)) ) {
            View v = View.inflate(mMainActivity, R.layout.casino_list_item, null);
            v.findViewById(R.id.iv_navigation).setOnClickListener(null);
            v.findViewById(R.id.iv_navigation).setVisibility(View.GONE);
            v.findViewById(R.id.list_divider).setVisibility(View.GONE);
            v.findViewById(R.id.anchor).setVisibility(View.VISIBLE);
            v.findViewById( R.id.tl_infos_text).setVisibility(View.GONE);

            // change margin compared to mainActivity
            int padding = mMainActivity.getResources().getDimensionPixelSize(R.dimen.text_margin_half);
            v.setPadding(padding,padding,padding,padding);

            // The title only holds the row position, so the id is read from mCasinoCursor and full
            // details are loaded through a second cursor, closed before returning.
            mCasinoCursor.moveToPosition( Integer.parseInt(casinoIndex[0]) );
            String casinoId = mCasinoCursor.getString(mCasinoCursor.getColumnIndexOrThrow("_id"));
            Cursor casinoInfoCursor = mMainActivity.getDatabaseManager().getCasinoCursor(casinoId);
            String title = casinoInfoCursor.getString(casinoInfoCursor.getColumnIndexOrThrow("title"));

            // Set textviews
            ((TextView) v.findViewById(R.id.casino_id)).setText(casinoId);
            ((TextView) v.findViewById(R.id.title)).setText(title);
            ((TextView) v.findViewById(R.id.street)).setText(casinoInfoCursor.getString(casinoInfoCursor.getColumnIndexOrThrow("street")));
            ((TextView) v.findViewById(R.id.opening_hours)).setText(casinoInfoCursor.getString(casinoInfoCursor.getColumnIndexOrThrow("opening_hours")));

            // Filtered casinos are shown at half opacity, like their faded pins.
            v.findViewById(R.id.rl_text_layout).setAlpha( mMainActivity.isCasinoFiltered(casinoInfoCursor) ? .5f : 1f);
            int favouritePosition = mMainActivity.getFavouritePosition(casinoId);
            ((ImageView) v.findViewById(R.id.favourite)).
                    setImageResource(favouritePosition > -1 ? R.drawable.favourite_on : R.drawable.favourite_off);

            // hide objects that are not available for this casino
            int visibility = casinoInfoCursor.getInt(casinoInfoCursor.getColumnIndexOrThrow("terminal")) !=0 ? View.VISIBLE : View.GONE;
            // Each feature is set twice, as an icon and as a table row, both shown or hidden by
            // the same database flag.
            setImageVisibilityAndIcon(v.findViewById(R.id.terminal), visibility, "terminal");
            setImageVisibilityAndIcon(v.findViewById(R.id.tr_terminal),  visibility, "terminal");
            visibility = casinoInfoCursor.getInt(casinoInfoCursor.getColumnIndexOrThrow("wifi")) !=0 ? View.VISIBLE : View.GONE;
            setImageVisibilityAndIcon(v.findViewById(R.id.wifi), visibility, "wifi");
            setImageVisibilityAndIcon(v.findViewById(R.id.tr_wifi),  visibility, "wifi");
            visibility = casinoInfoCursor.getInt(casinoInfoCursor.getColumnIndexOrThrow("guests")) !=0 ? View.VISIBLE : View.GONE;
            setImageVisibilityAndIcon(v.findViewById(R.id.guests), visibility, "guests");
            setImageVisibilityAndIcon(v.findViewById(R.id.tr_guests),  visibility, "guests");
            visibility = casinoInfoCursor.getInt(casinoInfoCursor.getColumnIndexOrThrow("barrier_free")) !=0 ? View.VISIBLE : View.GONE;
            setImageVisibilityAndIcon(v.findViewById(R.id.barrier_free), visibility, "barrier_free");
            setImageVisibilityAndIcon(v.findViewById(R.id.tr_barrier_free),  visibility, "barrier_free");

            // A cash payment value of 0 shows the "no cash" icon and row and hides the normal one;
            // any other value does the reverse.
            if (casinoInfoCursor.getInt(casinoInfoCursor.getColumnIndexOrThrow("cash_payment")) == 0) {
                ImageView cashPaymentNo = v.findViewById(R.id.cash_payment);
                cashPaymentNo.setImageBitmap(mMainActivity.mIconBitmaps.get("cash_payment_no"));
                ImageView tr_cashPaymentNo = v.findViewById(R.id.tr_cash_payment_no).findViewWithTag("imageView");
                tr_cashPaymentNo.setImageBitmap(mMainActivity.mIconBitmaps.get("cash_payment_no"));
                v.findViewById(R.id.tr_cash_payment).setVisibility(View.GONE);
                v.findViewById(R.id.tr_cash_payment_no).setVisibility(View.VISIBLE);
            } else {
                ImageView cashPayment = v.findViewById(R.id.cash_payment);
                cashPayment.setImageBitmap(mMainActivity.mIconBitmaps.get("cash_payment"));
                ImageView tr_cashPayment = v.findViewById(R.id.tr_cash_payment).findViewWithTag("imageView");
                tr_cashPayment.setImageBitmap(mMainActivity.mIconBitmaps.get("cash_payment"));
                v.findViewById(R.id.tr_cash_payment).setVisibility(View.VISIBLE);
                v.findViewById(R.id.tr_cash_payment_no).setVisibility(View.GONE);
            }
            // A rated casino gets the "rated" tag and the off feedback icon.
            if (casinoInfoCursor.getInt(casinoInfoCursor.getColumnIndexOrThrow("rated")) > 0) {
                v.findViewById(R.id.iv_feedback).setTag("rated");
                ((ImageView) v.findViewById(R.id.iv_feedback)).setImageResource(R.drawable.feedback_off);
            }

            // show / hide icons on click
            v.findViewById(R.id.ll_infos).setOnClickListener(view -> {
                // Tapping the icon strip swaps it for the text table hidden above.
                view.setVisibility(View.GONE);
                ((RelativeLayout) view.getParent()).findViewById(R.id.tl_infos_text).setVisibility(View.VISIBLE);
            });
            // transfer attributes to menu, open menu
            v.findViewById(R.id.fixed_background).setOnClickListener(view -> openMenu(casinoId, title) );
            // add/remove favourite, also treat pin icon
            v.findViewById(R.id.favourite).setOnClickListener(view -> {
                // After toggling, the favourite flag is read back from the activity and written
                // into title field 1, so setMarkerIcon and showOnlyFavs see the new state.
                mMainActivity.toggleFavourite(casinoId);
                Boolean isFavourite = mMainActivity.getFavouritePosition(casinoId) > -1;
                String[] casinoInfo = marker.getTitle().split(",");
                casinoInfo[1] = String.valueOf(isFavourite);
                marker.setTitle(TextUtils.join(",", casinoInfo));
                setMarkerIcon(marker);
                ((ImageView) view).setImageResource(isFavourite ? R.drawable.favourite_on : R.drawable.favourite_off);
            });
            casinoInfoCursor.close();
            return v;
        }
        return null;
    }
    private void openMenu(String casinoId, String title) {
        // The tooltip is dismissed before the menu replaces the container.
        mMainActivity.mTooltipWindow.dismissTooltip();
        Fragment fragment = new MenuFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", casinoId);
        bundle.putString("title", title);
        fragment.setArguments(bundle);

        FragmentManager fragmentManager = mMainActivity.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        int container = (mMainActivity.mTwoPane) ? R.id.second_container : R.id.main_container;
        fragmentTransaction.addToBackStack(getString(R.string.fragtag_menu));
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_NONE);
        fragmentTransaction.replace(container, fragment, getString(R.string.fragtag_menu)).commit();
    }

    /**
     * Finds the row with the given id by linear scan; on a match it jumps to the last row so the
     * next moveToNext ends the loop. The found position indexes mMarkerList.
     */
    void setMarkerIcon(String casinoId) {
        mCasinoCursor.moveToFirst();
        int cursorPosition = -1;
        while (!mCasinoCursor.isAfterLast()) {
            if (mCasinoCursor.getString(mCasinoCursor.getColumnIndexOrThrow("_id")).equals(casinoId)) {
                cursorPosition = mCasinoCursor.getPosition();
                mCasinoCursor.moveToLast();
            }
            mCasinoCursor.moveToNext();
        }
        if ( cursorPosition > -1) {
            Marker marker = mMarkerList.get(cursorPosition);
            Boolean isFavourite = mMainActivity.getFavouritePosition(casinoId) > -1;
            String[] casinoInfo = Objects.requireNonNull(marker.getTitle()).split(",");
            casinoInfo[1] = String.valueOf(isFavourite);
            marker.setTitle(TextUtils.join(",", casinoInfo));
            setMarkerIcon(marker);
            // The camera only moves when there are several pins.
            if (mMarkerList.size() > 1)
                mMap.animateCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
        }
    }

    /**
     * Reads the current filter state for each row and writes it into title field 3, then redraws
     * the pin; the list index is used as cursor position.
     */
    private void resetAllMarkerIcons() {
        if (mMarkerList != null) {
            for(int i = 0; i < mMarkerList.size(); i++) {
                mCasinoCursor.moveToPosition(i);
                String [] casinoInfo = Objects.requireNonNull(mMarkerList.get(i).getTitle()).split(",");
                casinoInfo[3] = String.valueOf(mMainActivity.isCasinoFiltered(mCasinoCursor));
                mMarkerList.get(i).setTitle(TextUtils.join(",", casinoInfo));
                setMarkerIcon(mMarkerList.get(i));
            }
        }
    }

    /**
     * Picks the pin from three title flags, favourite (field 1), field 2 and filtered (field 3);
     * e.g. "4,true,,true" gives the faded favourite pin, since field 2 is empty from drawMap.
     */
    private void setMarkerIcon(Marker marker) {
        String [] casinoInfo = Objects.requireNonNull(marker.getTitle()).split(",");
        Bitmap icon = null;
        int casino_pin;
        if (casinoInfo[1].equals("true")) {
            casino_pin = R.drawable.casino_pin_fav;
            if (casinoInfo[2].equals("true")) {
                casino_pin = R.drawable.casino_pin_fav_event;
                if (casinoInfo[3].equals("true")) {
                    casino_pin = R.drawable.casino_pin_fav_event_faded;
                }
            } else if (casinoInfo[3].equals("true")) {
                casino_pin = R.drawable.casino_pin_fav_faded;
            }
        } else {
            casino_pin = R.drawable.casino_pin;
            if (casinoInfo[2].equals("true")) {
                casino_pin = R.drawable.casino_pin_event;
                if (casinoInfo[3].equals("true")) {
                    casino_pin = R.drawable.casino_pin_event_faded;
                }
            } else if (casinoInfo[3].equals("true")) {
                casino_pin = R.drawable.casino_pin_faded;
            }
        }
        icon = BitmapFactory.decodeResource(mMainActivity.getResources(), casino_pin);
        marker.setIcon(BitmapDescriptorFactory.fromBitmap(icon));
    }

    /**
     * Filters by title field 1; with show false every pin is made visible again.
     */
    void showOnlyFavs(boolean show) {
        for(Marker marker : mMarkerList) {
            String [] casinoInfo = Objects.requireNonNull(marker.getTitle()).split(",");
            if (show) {
                marker.setVisible( casinoInfo[1].equals("true"));
            } else {
                marker.setVisible(true);
            }
        }
    }

    @Override
    public void onCameraIdle() {
        // The tooltip is offset by the pin height plus the activity footer height and is only
        // shown with more than one casino.
        if (mAnimatingToMarker != null && mCasinoCursor.getCount() > 1) {
            Bitmap icon = BitmapFactory.decodeResource(mMainActivity.getResources(), R.drawable.casino_pin);
            mMainActivity.mTooltipWindow.showToolTip(mView,
                    Objects.requireNonNull(createInfoWindow(mAnimatingToMarker)), icon.getHeight() + mMainActivity.getFooterHeight());
            mAnimatingToMarker = null;
        }
        RelativeLayout rl_teaser = mView.findViewById(R.id.rl_teaser);
        // Advances the teaser once per image: it is marked shown in the database, the teaser
        // cursor is reloaded and the teaser is toggled, only on phones after onMapLoaded moved the
        // camera.
        if (!mMainActivity.mTwoPane && mMapMovedByOnMapLoaded && mMainActivity.mTeaserImageCursor.getCount() > 0 &&
                mMainActivity.mTeaserImageCursor.getInt(mMainActivity.mTeaserImageCursor.getColumnIndexOrThrow("shown")) == 0) {
            mMainActivity.getDatabaseManager().setTeaserImageAsShown(mMainActivity.mTeaserImageCursor.getString(mMainActivity.mTeaserImageCursor.getColumnIndexOrThrow("_id")));
            mMainActivity.mTeaserImageCursor.close();
            mMainActivity.mTeaserImageCursor = mMainActivity.getDatabaseManager().getTeaserImageCursor(false);
            mMainActivity.toggleTeaserOnMap(rl_teaser.findViewById(R.id.teaser_image));
        }
    }

    @Override
    public void onMapLoaded() {
        // Target counts as set when its latitude is not 0 or a target pin exists.
        if (mMainActivity.mTwoPane || mMainActivity.mDrawMap) {
            int notice = 0;
            if (mTargetLocation.getLatitude() != 0 || mTargetMarker != null)
                notice = 1;
            // Fits the bounds when neither target nor own pin exists (all pins) or both exist (own
            // pin and target); the toolbar height is used as padding.
            if (mMapBounds != null && (notice == 0 && mMyMarker == null || notice != 0 && mMyMarker != null)) {
                mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(mMapBounds, mMainActivity.mToolbar.getMeasuredHeight()));
                mMapMovedByOnMapLoaded = true;
            }
            else if (mTargetMarker != null && mCasinoCursor.getCount() == 1) {
                // With a single casino and no usable bounds, zooms to level 14 on that casino;
                // failing that, zooms on the own pin.
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mTargetMarker.getPosition(), 14));
                mMapMovedByOnMapLoaded = true;
            }
            else if (mMyMarker != null) {
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mMyMarker.getPosition(), 14));
                mMapMovedByOnMapLoaded = true;
            }
            ((SwitchCompat) mView.findViewById(R.id.fav_switch)).setChecked(mMainActivity.mPreferences.getBoolean(getString(R.string.fav_swicth_text), false) );
        }
    }

    private void hideMapTeaser() {
        RelativeLayout rl_teaser = mView.findViewById(R.id.rl_teaser);
        // A Y of 0 or more means the teaser is on screen (setTeaser moves it to a negative Y), so
        // a marker tap slides it away.
        if (rl_teaser.getY() >= 0) {
            mMainActivity.toggleTeaserOnMap( rl_teaser.findViewById(R.id.teaser_image) );
        }
    }

    public static Boolean isLocationEnabled(Context context) {
        // From API 28 the LocationManager reports the switch directly; older versions read the
        // secure location mode setting, defaulting to off when it is missing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ) {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            return locationManager.isLocationEnabled();
        } else {
            //This is Deprecated in API 28
            int mode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF);
            return  mode != Settings.Secure.LOCATION_MODE_OFF;
        }
    }
}
