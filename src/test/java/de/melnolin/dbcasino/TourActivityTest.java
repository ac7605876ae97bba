/*
 * Drives the tour's ViewPager2 with fake drags and reads each page's WebView URL and indicator
 * drawable through Robolectric shadows. The pages show only the current page's content, blank the
 * one left behind and switch the dots with it. goBack either starts MainActivity in a fresh task
 * and finishes, on the first tour, or only finishes when the tour was already shown.
 */
package de.melnolin.dbcasino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.navigation.NavigationView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TourActivityTest {

    private static String page(int number) {
        return "file:///android_asset/tour/0" + number + "/index.html";
    }

    private static String loaded(TourActivity tour, int position) {
        // "f" plus the position is the tag FragmentStateAdapter gives its fragments when item ids
        // equal positions.
        WebView page = tour.getSupportFragmentManager().findFragmentByTag("f" + position).requireView().findViewById(R.id.webview);
        return shadowOf(page).getLastLoadedUrl();
    }

    private static int dot(TourActivity tour, int position) {
        LinearLayout dots = tour.findViewById(R.id.ll_indicator);
        // getCreatedFromResId gives the resource the dot's drawable came from, which is compared
        // with indicator_on and indicator_off.
        return shadowOf(((ImageView) dots.getChildAt(position)).getDrawable()).getCreatedFromResId();
    }

    /** Swipes the pager a page on (direction -1) or back (1), as the user does. */
    private static void swipe(TourActivity tour, int direction) {
        ViewPager2 pager = tour.findViewById(R.id.tour_viewpager);
        pager.beginFakeDrag();
        // Dragging 60% of the width, past half, makes the pager settle on the neighbouring page
        // instead of snapping back; on a 320-pixel pager, direction -1 drags by -192 pixels.
        pager.fakeDragBy(direction * pager.getWidth() * 0.6f);
        pager.endFakeDrag();
        // Two seconds on the paused main looper let the settle animation and page-change callbacks
        // finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void firstTourShowsPagesThenOpensMain() throws Exception {
        TourActivity tour = Robolectric.buildActivity(TourActivity.class).setup().get();
        // Runs the posted fragment creation and first page load before anything is asserted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, ((LinearLayout) tour.findViewById(R.id.ll_indicator)).getChildCount());
        assertEquals(page(1), loaded(tour, 0));
        assertEquals(R.drawable.indicator_on, dot(tour, 0));
        assertEquals(R.drawable.indicator_off, dot(tour, 1));

        // the user swipes to page 2
        swipe(tour, -1);
        assertEquals(1, ((ViewPager2) tour.findViewById(R.id.tour_viewpager)).getCurrentItem());
        assertEquals(page(2), loaded(tour, 1));
        // The page left behind is blanked, so only the current page keeps its content.
        assertEquals("about:blank", loaded(tour, 0));
        assertEquals(R.drawable.indicator_off, dot(tour, 0));
        assertEquals(R.drawable.indicator_on, dot(tour, 1));

        tour.goBack(null);
        // goBack stores the tour as shown, which later starts read to skip the tour.
        assertTrue(tour.mPreferences.getBoolean(tour.getString(R.string.tourShown), false));
        Intent main = shadowOf(tour).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Masking with the two flags checks that the new task replaces the old one, whatever other
        // flags are set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, main.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        assertTrue(tour.isFinishing());
    }

    @Test
    public void pagesStillLoadAfterRotation() {
        ActivityController<TourActivity> controller = Robolectric.buildActivity(TourActivity.class).setup();
        swipe(controller.get(), -1);
        swipe(controller.get(), -1);
        // Recreating on position 2 rebuilds the fragments the way a rotation does.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        TourActivity tour = controller.get();
        swipe(tour, 1);
        assertEquals(1, ((ViewPager2) tour.findViewById(R.id.tour_viewpager)).getCurrentItem());
        // Position 1 loads its page again in the recreated fragments.
        assertEquals(page(2), loaded(tour, 1));
    }

    @Test
    public void tourFromDrawerGoesBack() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Marks the tour as shown, so the tour opened from the drawer counts as a repeat visit.
        main.mPreferences.edit().putBoolean(main.getString(R.string.tourShown), true).commit();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.tour, 0);
        TourActivity tour = AppHost.launch(shadowOf(main).getNextStartedActivity());

        tour.goBack(null);
        // No new activity is started; finishing returns to the MainActivity already open.
        assertNull(shadowOf(tour).getNextStartedActivity());
        assertTrue(tour.isFinishing());
    }
}
