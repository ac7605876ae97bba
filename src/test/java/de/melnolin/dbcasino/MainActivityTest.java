/*
 * Robolectric tests that drive MainActivity on a tall phone screen, and once on a tablet screen.
 * They cover the main list's teaser header and its favourites section, reordering by drag and
 * deleting by swipe through injected touch events, drawer navigation and the exit question on
 * Back, the two-pane layout, favourite position bookkeeping and casino feature filtering. Most
 * steps change state and then idle the main Looper, so that posted adapter updates, fragment
 * transactions and dialogs have run before anything is asserted.
 */
package de.melnolin.dbcasino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * A 1200dp high screen leaves room to lay out many rows at once, and
 * findViewHolderForAdapterPosition only finds rows that are laid out, as titleAt needs for
 * positions up to 5.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class MainActivityTest {
    /**
     * Each test gets a fresh directory, which is removed afterwards; its path is what
     * AppHost.openMain receives.
     */
    @Rule
    public TemporaryFolder content = new TemporaryFolder();

    /**
     * Fails with a NullPointerException if the row at that position has no bound view holder, so
     * callers idle the Looper first.
     */
    private static String titleAt(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.title)).getText().toString();
    }

    private static void touch(View view, int action, float x, float y) {
        // Down time and event time are the same uptime, and x and y are in the list's own
        // coordinates; recycle afterwards returns the event to the system pool.
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void mainListShowsTeaserAndOrdersFavourites() throws Exception {
        MainActivity main = AppHost.openMain(content.getRoot().toPath());
        RecyclerView list = main.findViewById(R.id.recycler_view_main);
        View header = list.findViewHolderForAdapterPosition(0).itemView;
        // Position 0 is the header row; its teaser pager must be visible and hold exactly one
        // page.
        assertEquals(View.VISIBLE, header.findViewById(R.id._full_image).getVisibility());
        assertEquals(1, ((androidx.viewpager2.widget.ViewPager2) header.findViewById(R.id._full_image)).getAdapter().getItemCount());

        main.toggleFavourite("201");
        main.toggleFavourite("101");
        shadowOf(Looper.getMainLooper()).idle();
        // Two favourites raise the row count to 6, and they follow in the order added: 201 at
        // position 0 (row 4), 101 at position 1 (row 5).
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals("Casino Hauptbahnhof", titleAt(list, 4));
        assertEquals("Casino Silberturm", titleAt(list, 5));

        // drag the first favourite by its handle below the second
        View first = list.findViewHolderForAdapterPosition(4).itemView;
        View dragger = first.findViewById(R.id.dragger);
        // Aims at the middle of the drag handle: the row's top, plus the handle's offset inside
        // the row, plus half the handle's height.
        float y = first.getTop() + dragger.getTop() + dragger.getHeight() / 2f;
        touch(list, MotionEvent.ACTION_DOWN, 10, y);
        // Ten moves of 15% of a row's height reach 1.5 rows down, past the middle of the next row,
        // and the final ACTION_UP lands at that same point; the one-second idle lets the drop
        // settle.
        for (int step = 1; step <= 10; step++) touch(list, MotionEvent.ACTION_MOVE, 10, y + step * first.getHeight() * 0.15f);
        touch(list, MotionEvent.ACTION_UP, 10, y + first.getHeight() * 1.5f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After the drag, 101 has moved to favourite position 0 and 201 to position 1.
        assertEquals(0, main.getFavouritePosition("101"));
        assertEquals(1, main.getFavouritePosition("201"));

        // swipe the first favourite away and confirm
        y = list.findViewHolderForAdapterPosition(4).itemView.getTop() + 20;
        touch(list, MotionEvent.ACTION_DOWN, 100, y);
        // Ten steps of 8% of the list's width carry the touch from x = 100 to 100 + 0.8 × width,
        // which is far enough to count as a swipe on row 4, now Casino Silberturm (101).
        for (int step = 1; step <= 10; step++) touch(list, MotionEvent.ACTION_MOVE, 100 + step * list.getWidth() * 0.08f, y);
        touch(list, MotionEvent.ACTION_UP, 100 + list.getWidth() * 0.8f, y);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.delete_favorite), ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        // Nothing is deleted until the positive button confirms; afterwards the count falls back
        // to 5 and 201 moves up to position 0.
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals("Casino Hauptbahnhof", titleAt(list, 4));
        assertEquals(0, main.getFavouritePosition("201"));
    }

    @Test
    public void drawerEntriesFooterAndBackOpenTheirScreens() throws Exception {
        // setup() takes the activity through create, start and resume; this test loads no sample
        // content.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationView drawer = main.findViewById(R.id.nav_view);
        // The two arrays are parallel: each drawer entry must add a FilterFragment under the tag
        // at the same index.
        int[] entries = {R.id.casino_filter, R.id.allergens_filter, R.id.additives_filter, R.id.food_attribute_filter};
        int[] types = {R.string.fragtag_casinos, R.string.fragtag_allergens, R.string.fragtag_additives, R.string.fragtag_signets};
        for (int i = 0; i < entries.length; i++) {
            drawer.getMenu().performIdentifierAction(entries[i], 0);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(main.getSupportFragmentManager().findFragmentByTag(main.getString(types[i])) instanceof FilterFragment);
        }
        drawer.getMenu().performIdentifierAction(R.id.imprint, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // The imprint entry loads a packaged asset page into main.mWebView.
        assertEquals("file:///android_asset/imprint.html", shadowOf(main.mWebView).getLastLoadedUrl());
        drawer.getMenu().performIdentifierAction(R.id.tour, 0);
        // getNextStartedActivity returns the intent the tour entry started, which must name
        // TourActivity.
        assertEquals(TourActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        main.showListView(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.recycler_view_main).getVisibility());
        // The map view puts a MapFragment into main_container and hides the list; showListView
        // brings the list back.
        main.showMapView(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof MapFragment);
        assertEquals(View.GONE, main.findViewById(R.id.recycler_view_main).getVisibility());
        main.showListView(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.recycler_view_main).getVisibility());

        // at the root, Back asks before leaving
        main.onBackPressed();
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.exitApp), ((TextView) exit.findViewById(android.R.id.message)).getText().toString());
        // The exit question alone does not finish the activity; only its positive button does.
        assertFalse(main.isFinishing());
        exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }

    @Test
    @Config(qualifiers = "sw600dp-w960dp-h600dp")
    public void tabletShowsListAndMapSideBySide() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.mTwoPane);
        assertEquals(View.VISIBLE, main.findViewById(R.id.recycler_view_main).getVisibility());
        Fragment right = main.getSupportFragmentManager().findFragmentById(R.id.second_container);
        assertNotNull(right);
        assertTrue(right instanceof MapFragment);
    }

    @Test
    public void favouritePositionsFollowAddMoveAndRemove() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DatabaseManager db = main.getDatabaseManager();
        for (String id : new String[]{"a", "b", "c"}) {
            db.addCasino(id, "1", "City", "Street", "Casino " + id, 50, 8, "-", 0, 0, 0, 0, 0);
        }
        // toggleFavourite returns the new position when it adds (0, 1, 2 in the order added) and
        // -1 when it removes; an unknown id has position -1.
        assertEquals(0, main.toggleFavourite("a"));
        assertEquals(1, main.toggleFavourite("b"));
        assertEquals(2, main.toggleFavourite("c"));
        assertEquals(-1, main.getFavouritePosition("x"));

        // Moving from 0 to 1 swaps a and b.
        db.moveFavourite(0, 1);
        assertEquals(1, main.getFavouritePosition("a"));
        assertEquals(0, main.getFavouritePosition("b"));

        // Removing b, which is at position 0, shifts the rest up to keep positions contiguous: a
        // goes from 1 to 0 and c from 2 to 1.
        assertEquals(-1, main.toggleFavourite("b"));
        assertEquals(0, main.getFavouritePosition("a"));
        assertEquals(1, main.getFavouritePosition("c"));
    }

    @Test
    public void casinoIsFilteredUnlessItHasEveryChosenFeature() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DatabaseManager db = main.getDatabaseManager();
        // guests, terminal, wifi, cash payment, barrier free
        db.addCasino("wifi", "1", "City", "Street", "Wifi", 50, 8, "-", 0, 0, 1, 0, 0);
        db.addCasino("both", "1", "City", "Street", "Both", 50, 8, "-", 0, 1, 1, 0, 0);
        Cursor wifi = db.getCasinoCursor("wifi");
        Cursor both = db.getCasinoCursor("both");

        // A casino is filtered out when it lacks any chosen feature. Before any filter is set,
        // nothing is filtered. With wifi and terminal chosen, "wifi" lacks terminal and is
        // filtered while "both" is not. With guests chosen, "both" lacks guests and is filtered.
        assertFalse(main.isCasinoFiltered(wifi));
        main.mFilterCasino = Arrays.asList("wifi");
        assertFalse(main.isCasinoFiltered(wifi));
        main.mFilterCasino = Arrays.asList("wifi", "terminal");
        assertTrue(main.isCasinoFiltered(wifi));
        assertFalse(main.isCasinoFiltered(both));
        main.mFilterCasino = Arrays.asList("guests");
        assertTrue(main.isCasinoFiltered(both));
    }
}
