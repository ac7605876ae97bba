/*
 * Checks the allergen, signet and casino filters. Their switches in the drawer's filter lists
 * store filters in the database, the filters outlast a new MainActivity, and they grey menus and
 * mark casinos on the map. The second test calls DatabaseManager directly to check how additive
 * codes with dotted sub-codes are grouped. openList opens a drawer entry through
 * performIdentifierAction, idles, and finds the list by fragment tag. switchOf searches only the
 * rows that are laid out and fails with an AssertionError naming the missing title.
 */
package de.melnolin.dbcasino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class FilterTest {
    @Rule
    public TemporaryFolder content = new TemporaryFolder();

    /**
     * Lets the fragment transaction and layout run before the list is taken from the fragment
     * found under the given tag.
     */
    private static RecyclerView openList(MainActivity main, int drawerEntry, int tag) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(drawerEntry, 0);
        AppHost.idle();
        return main.getSupportFragmentManager().findFragmentByTag(main.getString(tag)).requireView().findViewById(R.id.recycler_view_list);
    }

    /** The switch of the row whose title is given. */
    private static SwitchCompat switchOf(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.title)).getText().toString().equals(title)) return row.findViewById(R.id.switch1);
        }
        throw new AssertionError("no row " + title);
    }

    private static void flip(RecyclerView list, String title) {
        switchOf(list, title).performClick();
        AppHost.idle();
    }

    @Test
    public void switchesStoreFiltersThatGreyMenusAndDimCasinos() throws Exception {
        MainActivity main = AppHost.openMain(content.getRoot().toPath());

        RecyclerView allergens = openList(main, R.id.allergens_filter, R.string.fragtag_allergens);
        // Switching on the group turns on its members. Turning a member off turns the group off,
        // and turning it on again turns the group back on. The stored list is then the group code
        // A with its two members.
        flip(allergens, "glutenhaltiges Getreide");
        assertTrue(switchOf(allergens, "Weizen").isChecked());
        assertTrue(switchOf(allergens, "Roggen").isChecked());
        flip(allergens, "Weizen");
        assertFalse(switchOf(allergens, "glutenhaltiges Getreide").isChecked());
        flip(allergens, "Weizen");
        assertTrue(switchOf(allergens, "glutenhaltiges Getreide").isChecked());
        assertEquals(List.of("A", "A1", "A2"), main.mFilterAllergens);

        // Closes the current filter list before the next drawer entry opens its own list.
        main.onBackPressed();
        AppHost.idle();
        RecyclerView signets = openList(main, R.id.food_attribute_filter, R.string.fragtag_signets);
        // The vegetarian signet filter starts checked; flipping it turns it off, and the menu
        // without that signet is then greyed.
        assertTrue(switchOf(signets, "Vegetarische Gerichte").isChecked());
        flip(signets, "Vegetarische Gerichte");
        main.onBackPressed();
        AppHost.idle();
        RecyclerView casinos = openList(main, R.id.casino_filter, R.string.fragtag_casinos);
        flip(casinos, "WLAN für Gäste");
        assertEquals(List.of("wifi"), main.mFilterCasino);
        main.onBackPressed();
        AppHost.idle();

        // the filters outlast a restart
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(List.of("A", "A1", "A2"), main.mFilterAllergens);

        // menus of today at Silberturm: A,A1,C (greyed) | G, vegetarian signet off (greyed) | section | A,C,G (greyed)
        ListView menus = AppHost.openMenu(main, "101").findViewById(R.id.list_menu);
        // Menus that match a filter are drawn at half opacity; child 2 is the section heading and
        // is not checked.
        assertEquals(0.5f, menus.getChildAt(0).getAlpha(), 0);
        assertEquals(0.5f, menus.getChildAt(1).getAlpha(), 0);
        assertEquals(0.5f, menus.getChildAt(3).getAlpha(), 0);

        // wifi: Westhafen has none, on the map too
        main.showMapView(null);
        AppHost.idle();
        SupportMapFragment map = (SupportMapFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_container)
                .getChildFragmentManager().findFragmentById(R.id.map);
        List<String> filtered = new ArrayList<>();
        // A marker title ending in ",true" marks a filtered casino; idling before the assertion
        // lets a posted map callback run.
        map.getMapAsync(googleMap -> {
            for (Marker marker : googleMap.getMarkers()) {
                if (marker.getTitle().endsWith(",true")) filtered.add(marker.getPosition().toString());
            }
        });
        AppHost.idle();
        assertEquals(List.of("lat/lng: (50.0989,8.6526)"), filtered);
    }

    @Test
    public void groupRulesOfAdditives() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DatabaseManager db = main.getDatabaseManager();
        db.addAdditives("12", "Phosphat");
        db.addAdditives("12.1", "Natriumphosphat");
        db.addAdditives("12.2", "Kaliumphosphat");
        db.addAdditives("2", "Konservierungsstoff");

        // Adding parent 12 also adds 12.1 and 12.2. Removing 12.2 removes the parent as well,
        // leaving 12.1.
        db.addFilter("additives", "12");
        assertEquals(List.of("12", "12.1", "12.2"), main.cursorToList(db.getFilterOfTypeCursor("additives")));
        db.removeFilter("additives", "12.2");
        assertEquals(List.of("12.1"), main.cursorToList(db.getFilterOfTypeCursor("additives")));
        // Adding 12.2 back completes the children and restores 12. Removing 12 removes all three,
        // and code 2, which has no sub-codes, is stored alone.
        db.addFilter("additives", "12.2");
        assertEquals(List.of("12", "12.1", "12.2"), main.cursorToList(db.getFilterOfTypeCursor("additives")));
        db.removeFilter("additives", "12");
        db.addFilter("additives", "2");
        assertEquals(List.of("2"), main.cursorToList(db.getFilterOfTypeCursor("additives")));
    }
}
