/*
 * Robolectric tests of the map screen. They check pins for the casinos and the own position,
 * camera bounds that frame the nearest casino, the tooltip a pin opens, the route drawn from a
 * casino's navigation icon and redrawn as the position changes, and the favourites-only switch,
 * which stays set across screen changes, along with the toast shown when location is off. Each
 * test fetches the map through the map fragment and then reads its markers, camera and polylines.
 */
package de.melnolin.dbcasino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class MapTest {
    @Rule
    public TemporaryFolder content = new TemporaryFolder();

    /**
     * idleFor moves the Looper clock forward one second, so delayed work such as camera moves and
     * animations also runs, and not only tasks already due.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The map of the map screen, as its map fragment hands it out. */
    private static GoogleMap map(MainActivity main) {
        Fragment screen = main.getSupportFragmentManager().findFragmentByTag(main.getString(R.string.fragtag_map));
        // A one-element array holds the callback's result because a lambda may only capture
        // effectively final locals; the idle lets the callback run, and map[0] stays null if it
        // never does.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) screen.getChildFragmentManager().findFragmentById(R.id.map)).getMapAsync(ready -> map[0] = ready);
        idle();
        return map[0];
    }

    private static Marker pinAt(GoogleMap map, double latitude) {
        // Exact equality works because the pins are placed from the same latitude values that the
        // tests pass in; when none matches, the test fails with the latitude.
        for (Marker marker : map.getMarkers()) if (marker.getPosition().latitude == latitude) return marker;
        throw new AssertionError("no pin at " + latitude);
    }

    @Test
    public void mapShowsPinsOwnPositionNearestCasinoAndTooltip() throws Exception {
        MainActivity main = AppHost.openMain(content.getRoot().toPath());
        AppHost.setOwnPosition(50.1071, 8.6638);
        main.toggleFavourite("201");
        main.showMapView(null);
        idle();
        GoogleMap map = map(main);
        // Four pins: one for the own position and one for each of the three sample casinos.
        assertEquals(4, map.getMarkers().size());
        assertEquals(main.getString(R.string.my_location), pinAt(map, 50.1071).getTitle());
        // The favourite casino's pin title ends in this comma-separated suffix, and Westhafen's
        // title gains the same suffix below once it becomes a favourite.
        assertTrue(pinAt(map, 52.5251).getTitle().endsWith(",true,,false"));
        // nearest casino Silberturm (50.1106, 8.6675): bounds around the own position reach it on each side
        assertEquals(50.1071 + 0.0035, map.getCameraBounds().northeast.latitude, 1e-9);
        assertEquals(8.6638 - 0.0037, map.getCameraBounds().southwest.longitude, 1e-9);
        View teaser = main.findViewById(R.id.rl_teaser);
        assertEquals(0, teaser.getY(), 0);

        Marker westhafen = pinAt(map, 50.0989);
        map.clickMarker(westhafen);
        idle();
        // Clicking a pin moves the teaser up out of view (negative Y), centres the camera on the
        // pin and opens the tooltip as a popup window.
        assertTrue(teaser.getY() < 0);
        assertEquals(50.0989, map.getCameraTarget().latitude, 0);
        PopupWindow tooltip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View casino = tooltip.getContentView();
        assertEquals("Casino Westhafen", ((TextView) casino.findViewById(R.id.title)).getText().toString());
        casino.findViewById(R.id.favourite).performClick();
        // Westhafen (102) becomes the second favourite, after 201: position 1, plus one, gives 2.
        assertEquals(2, main.getFavouritePosition("102") + 1);
        assertTrue(westhafen.getTitle().endsWith(",true,,false"));

        // Tapping the tooltip's background opens that casino's MenuFragment in main_container.
        casino.findViewById(R.id.fixed_background).performClick();
        idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof MenuFragment);
    }

    @Test
    public void navigationIconShowsRouteToItsCasino() throws Exception {
        MainActivity main = AppHost.openMain(content.getRoot().toPath());
        AppHost.setOwnPosition(50.1071, 8.6638);
        ((RecyclerView) main.findViewById(R.id.recycler_view_main)).findViewHolderForAdapterPosition(1).itemView.performClick();
        idle();
        RecyclerView cities = main.getSupportFragmentManager().findFragmentByTag(main.getString(R.string.fragtag_city)).requireView().findViewById(R.id.recycler_view_list);
        cities.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle();
        RecyclerView casinos = main.getSupportFragmentManager().findFragmentByTag(main.getString(R.string.fragtag_casino)).requireView().findViewById(R.id.recycler_view_list);
        casinos.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_navigation).performClick();
        idle();
        assertEquals("Casino Westhafen", ((TextView) main.mToolbar.findViewById(R.id.toolbar_title)).getText().toString());

        GoogleMap map = map(main);
        // The route arrives from outside the main thread, so the loop waits up to 100 × 50 ms = 5
        // s of real time, idling the Looper after each sleep to deliver the result.
        for (int i = 0; i < 100 && map.getPolylines().isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // the straight line the directions server answers, decoded
        LatLng from = map.getPolylines().get(0).getPoints().get(0);
        LatLng to = map.getPolylines().get(0).getPoints().get(1);
        assertEquals(50.1071, from.latitude, 1e-9);
        assertEquals(8.6638, from.longitude, 1e-9);
        assertEquals(50.0989, to.latitude, 1e-9);
        assertEquals(8.6526, to.longitude, 1e-9);
        // The favourites switch is hidden while a route is shown.
        assertEquals(View.GONE, main.findViewById(R.id.fav_switch).getVisibility());

        // the user walks on: pin and route follow
        Location walked = new Location(LocationManager.GPS_PROVIDER);
        walked.setLatitude(50.1030);
        walked.setLongitude(8.6600);
        walked.setTime(System.currentTimeMillis());
        // simulateLocation hands the fix to the location manager's listeners. The loop then waits
        // until the route's first point has moved to the new latitude, again for at most 5 s.
        shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(walked);
        for (int i = 0; i < 100 && (map.getPolylines().isEmpty() || map.getPolylines().get(0).getPoints().get(0).latitude != 50.1030); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(main.getString(R.string.my_location), pinAt(map, 50.1030).getTitle());
        assertEquals(50.1030, map.getPolylines().get(0).getPoints().get(0).latitude, 1e-9);
    }

    @Test
    public void favouritesSwitchIsRememberedAndLocationOffIsNoticed() throws Exception {
        MainActivity main = AppHost.openMain(content.getRoot().toPath());
        LocationManager location = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
        // Location is turned off before the map opens, so showing the map must raise the
        // no_location toast.
        shadowOf(location).setLocationEnabled(false);
        main.toggleFavourite("101");
        main.showMapView(null);
        idle();
        assertEquals(main.getString(R.string.no_location), ShadowToast.getTextOfLatestToast());

        SwitchCompat onlyFavourites = main.findViewById(R.id.fav_switch);
        onlyFavourites.performClick();
        GoogleMap map = map(main);
        // Only 101 is a favourite, so with the switch on, its pin (50.1106) stays visible and
        // Westhafen's (50.0989) is hidden.
        assertTrue(pinAt(map, 50.1106).isVisible());
        assertFalse(pinAt(map, 50.0989).isVisible());

        main.showListView(null);
        idle();
        main.showMapView(null);
        idle();
        // After a round trip through the list, the switch is still on and the pin at 52.5251 (201,
        // not a favourite here) stays hidden.
        assertTrue(((SwitchCompat) main.findViewById(R.id.fav_switch)).isChecked());
        assertFalse(pinAt(map(main), 52.5251).isVisible());
    }
}
