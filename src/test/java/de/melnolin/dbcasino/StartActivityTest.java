/*
 * Drives StartActivity under Robolectric and checks where it leads: the next started activity,
 * whether the download-error toast appears, and how many casinos reach the database. Each test
 * sets up served content, network, Play services and stored preferences through AppHost first,
 * then builds the activity with setup(), so these conditions already hold when it starts.
 */
package de.melnolin.dbcasino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import de.melnolin.dbcasino.stubs.ContentServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    /**
     * JUnit gives each test a fresh directory and deletes it afterwards, so sample content served
     * in one test is not seen by another.
     */
    @Rule
    public TemporaryFolder content = new TemporaryFolder();

    @Test
    public void startUpdatesAndReachesMainListThroughTour() throws Exception {
        AppHost.serveSampleContent(content.getRoot().toPath());
        AppHost.goOnline();
        AppHost.installPlayServices();
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();

        // With the tour not yet marked shown, the start leads to TourActivity; a null latest toast
        // means no download error was reported, unlike in the offline test.
        TourActivity tour = AppHost.launch(AppHost.nextStartedActivity(start, 20));
        assertNull(ShadowToast.getTextOfLatestToast());
        tour.goBack(null);
        Intent main = AppHost.nextStartedActivity(tour, 1);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        MainActivity activity = AppHost.launch(main);
        // Three rows from the sample content prove the update was stored, not just started.
        assertEquals(3, activity.getDatabaseManager().getCasinoCursor("").getCount());
        RecyclerView list = activity.findViewById(R.id.recycler_view_main);
        // teaser header, all casinos, nearby, favourites title
        assertEquals(4, list.getAdapter().getItemCount());
    }

    @Test
    public void laterStartOpensMainWithoutTour() throws Exception {
        AppHost.serveSampleContent(content.getRoot().toPath());
        AppHost.installPlayServices();
        // commit() writes synchronously, so the flag is stored before StartActivity is built; with
        // it set, the start goes straight to MainActivity.
        RuntimeEnvironment.getApplication().getSharedPreferences(StartActivity.PREFERENCES, 0).edit()
                .putBoolean("tourShown", true).commit();
        AppHost.goOnline();
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), AppHost.nextStartedActivity(start, 20).getComponent().getClassName());
    }

    @Test
    public void failedUpdateShowsErrorAndOpensMain() throws Exception {
        AppHost.installPlayServices();
        // offline
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertEquals(TourActivity.class.getName(), AppHost.nextStartedActivity(start, 20).getComponent().getClassName());
        assertEquals(start.getString(R.string.error_download), ShadowToast.getTextOfLatestToast());

        // online, with the server down
        ShadowToast.reset();
        AppHost.goOnline();
        ContentServer.stop();
        start = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertEquals(TourActivity.class.getName(), AppHost.nextStartedActivity(start, 20).getComponent().getClassName());
        assertEquals(start.getString(R.string.error_download), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutPlayServicesDialogShowsAndNothingIsFetched() throws Exception {
        AppHost.serveSampleContent(content.getRoot().toPath());
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Without installPlayServices, no activity is started within the wait and an alert dialog
        // is shown instead.
        assertNull(AppHost.nextStartedActivity(start, 2));
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // A new DatabaseManager over the activity reports zero casinos, showing no content was
        // stored.
        assertEquals(0, new DatabaseManager(start).getCasinoCursor("").getCount());
    }
}
