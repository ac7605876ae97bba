package de.melnolin.dbcasino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Test
    public void startReachesMainListThroughTour() throws Exception {
        AppHost.installPlayServices();
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();

        TourActivity tour = AppHost.launch(AppHost.nextStartedActivity(start, 10));
        tour.goBack(null);
        Intent main = AppHost.nextStartedActivity(tour, 1);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        MainActivity activity = AppHost.launch(main);
        RecyclerView list = activity.findViewById(R.id.recycler_view_main);
        // teaser header, all casinos, favourites title at least
        assertTrue(list.getAdapter().getItemCount() >= 3);
        assertTrue(list.getChildCount() >= 3);
    }
}
