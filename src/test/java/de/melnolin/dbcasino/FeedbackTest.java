/*
 * Tests casino and menu ratings from the star rows through the confirmation dialogs to the stored
 * rated marks and the JSON lines the content server writes to its feedback file. Both tests start
 * from AppHost.openMain with the sample content in a temporary folder. posted polls that file, for
 * up to 100 rounds of 50 ms, until it holds the expected number of lines. The second test stops
 * the server and rates anyway. It then moves the stored rating back one day and runs another
 * start, expecting the rated mark to be cleared.
 */
package de.melnolin.dbcasino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import de.melnolin.dbcasino.stubs.ContentServer;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class FeedbackTest {
    @Rule
    public TemporaryFolder content = new TemporaryFolder();

    /** Taps the given star of each question, then send; confirms the dialog that follows. */
    private static void rate(MainActivity main, int... stars) {
        // Question i is the laid-out row at adapter position i, and its stars are numbered from 1,
        // so 4 clicks child index 3. The send button is found by its tag "send" in the list's
        // parent.
        RecyclerView questions = main.mLeftFragment.requireView().findViewById(R.id.recycler_view_feedback);
        for (int i = 0; i < stars.length; i++) {
            ViewGroup row = questions.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.stars_container);
            row.getChildAt(stars[i] - 1).performClick();
        }
        ((View) questions.getParent()).findViewWithTag("send").performClick();
        AppHost.idle();
    }

    private static String message() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.idle();
    }

    /**
     * After about five seconds without count lines it reads the file anyway, so a file that never
     * appears throws NoSuchFileException.
     */
    private static List<String> posted(Path folder, int count) throws Exception {
        Path file = folder.resolve(ContentServer.FEEDBACK_FILE);
        for (int i = 0; i < 100 && (!Files.exists(file) || Files.readAllLines(file).size() < count); i++) Thread.sleep(50);
        return Files.readAllLines(file, StandardCharsets.UTF_8);
    }

    @Test
    public void casinoAndMenuFeedbackAreStoredAndPosted() throws Exception {
        Path folder = content.getRoot().toPath();
        MainActivity main = AppHost.openMain(folder);
        // Making "101" a favourite adds Casino Silberturm to the main list, where its row is at
        // position 4.
        main.toggleFavourite("101");
        AppHost.idle();
        RecyclerView list = main.findViewById(R.id.recycler_view_main);
        ImageView casinoIcon = list.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.iv_feedback);
        casinoIcon.performClick();
        AppHost.idle();
        assertEquals("Casino Silberturm", ((TextView) main.mToolbar.findViewById(R.id.toolbar_title)).getText().toString());
        // Two questions, rated with 4 and 2 stars; the save dialog follows, and confirming it
        // closes the left fragment and posts one JSON line.
        rate(main, 4, 2);
        assertEquals(main.getString(R.string.dailyFeedbackSaveDialog), message());
        confirm();
        assertTrue(main.mLeftFragment == null);
        assertEquals(List.of("{\"target\":\"casino\",\"casinoId\":\"101\",\"stars\":[4,2]}"), posted(folder, 1));
        assertTrue(main.getDatabaseManager().isCasinoRated("101"));
        // A rated casino's icon carries the tag "rated" and is drawn from feedback_off; a second
        // tap shows the already-rated message instead of the form.
        assertEquals("rated", casinoIcon.getTag());
        assertEquals(R.drawable.feedback_off, shadowOf(casinoIcon.getDrawable()).getCreatedFromResId());

        casinoIcon.performClick();
        assertEquals(main.getString(R.string.rated_casino), message());
        confirm();

        ListView menus = AppHost.openMenu(main, "101").findViewById(R.id.list_menu);
        menus.getChildAt(0).findViewById(R.id.iv_feedback).performClick();
        AppHost.idle();
        rate(main, 5, 3);
        confirm();
        // The menu rating is the second line in the file and adds the menu's plu, 1001.
        assertEquals("{\"target\":\"menu\",\"casinoId\":\"101\",\"stars\":[5,3],\"plu\":1001}", posted(folder, 2).get(1));
        // The date key is today's date from getToday in the system time zone.
        Cursor rated = main.getDatabaseManager().getMenuCursor("101", main.getToday().toInstant().atZone(java.time.ZoneId.systemDefault()).toLocalDate().toString());
        assertEquals(1, rated.getInt(rated.getColumnIndexOrThrow("rated")));
    }

    @Test
    public void ratingIsKeptOfflineAndOpensAgainOnANewDay() throws Exception {
        MainActivity main = AppHost.openMain(content.getRoot().toPath());
        ContentServer.stop();
        Bundle args = new Bundle();
        args.putString("target", "casino");
        args.putString("feedbackTarget", "Casino Westhafen");
        args.putString("casinoId", "102");
        FeedbackFragment feedback = new FeedbackFragment();
        feedback.setArguments(args);
        main.getSupportFragmentManager().beginTransaction().replace(R.id.main_container, feedback).addToBackStack(null).commit();
        AppHost.idle();
        // a row recycled for another question shows that question's stars
        RecyclerView questions = feedback.requireView().findViewById(R.id.recycler_view_feedback);
        FeedbackRecyclerViewAdapter adapter = (FeedbackRecyclerViewAdapter) questions.getAdapter();
        FeedbackRecyclerViewAdapter.ViewHolder row = (FeedbackRecyclerViewAdapter.ViewHolder) questions.findViewHolderForAdapterPosition(0);
        ViewGroup stars = row.itemView.findViewById(R.id.stars_container);
        // Tapping the third star of question 0 and then rebinding the row to question 1 shows no
        // stars. Binding it back to question 0 shows the third star on, so the stars follow the
        // question, not the reused row.
        stars.getChildAt(2).performClick();
        adapter.bindViewHolder(row, 1);
        assertEquals(R.drawable.star_off, shadowOf(((ImageView) stars.getChildAt(0)).getDrawable()).getCreatedFromResId());
        adapter.bindViewHolder(row, 0);
        assertEquals(R.drawable.star_on, shadowOf(((ImageView) stars.getChildAt(2)).getDrawable()).getCreatedFromResId());
        rate(main, 1, 1);
        confirm();
        assertTrue(main.getDatabaseManager().isCasinoRated("102"));

        // rated yesterday: open again after the next start
        main.getDatabaseManager().getWritableDatabase().execSQL("UPDATE casino SET rated = ? WHERE _id = ?",
                new Object[]{main.getDatabaseManager().getTodayTimestamp() - 86400, "102"});
        AppHost.serveSampleContent(content.getRoot().toPath());
        // Serving the content again lets the new start complete its update; afterwards the rating
        // from the day before no longer counts as rated.
        AppHost.startApp();
        assertFalse(main.getDatabaseManager().isCasinoRated("102"));
    }
}
