/*
 * Exercises the city, casino and day-menu screens of MainActivity under Robolectric on a tall
 * screen; the helpers reach rows through findViewHolderForAdapterPosition and getChildAt, which
 * find only rows that are laid out. The first test goes through AppHost.openMain, which serves the
 * sample content, runs one start and signs in. The other tests build a bare MainActivity, insert
 * menus for casino c1 through menu and store, and open the menu screen with AppHost.openMenu.
 * Lookups of rows, pages and popups need the fragment committed and the main looper idled first.
 * The last test changes the JVM's default time zone and restores it in a finally block.
 */
package de.melnolin.dbcasino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.time.zone.ZoneOffsetTransition;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class CasinoMenuTest {
    /**
     * A fresh folder for each test, removed afterwards; openMain copies the sample content into it
     * and serves it from there.
     */
    @Rule
    public TemporaryFolder content = new TemporaryFolder();

    /**
     * Tag "city" selects the city list fragment and any other tag selects the casino list
     * fragment. A position that is not laid out yields a null holder and a NullPointerException
     * here.
     */
    private static View row(MainActivity main, String tag, int position) {
        RecyclerView list = main.getSupportFragmentManager().findFragmentByTag(main.getString(tag.equals("city") ? R.string.fragtag_city : R.string.fragtag_casino))
                .requireView().findViewById(R.id.recycler_view_list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Day pages are child fragments of the menu fragment, tagged "f" followed by the day index, as
     * AppHost.openMenu's "f0" for today; the page's view must already exist.
     */
    private static View page(MainActivity main, int day) {
        Fragment menu = main.getSupportFragmentManager().findFragmentByTag(main.getString(R.string.fragtag_menu));
        return menu.getChildFragmentManager().findFragmentByTag("f" + day).requireView();
    }

    /**
     * Closes the latest popup through its close icon, so that popup must contain an iv_close view.
     */
    private static void closeTooltip() {
        tooltip().getContentView().findViewById(R.id.iv_close).performClick();
    }

    /**
     * The popup that Robolectric last recorded as shown by the application.
     */
    private static PopupWindow tooltip() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * Formats the JVM's current date as yyyy-MM-dd in the default time zone, which is the date
     * form that store keys on and that setMenuAsRated takes.
     */
    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
    }

    /** A menu of casino c1 as the content update stores it. */
    private static HashMap<String, String> menu(String date, String no, String text, String allergens, String sustainability, String signet) {
        // The fixed fields set the DB price to 2.5, and the guest and weight prices to -1, with
        // empty additives and energy and plu 7; onePageWithoutMenusAndFirstTextLineAsHeadline
        // shows 2.5 as "2,50 €" and the guest price -1 as empty text.
        HashMap<String, String> menu = new HashMap<>();
        String[][] values = {{"date", date}, {"menu_no", no}, {"casino", "c1"}, {"title", "Menü " + no}, {"text", text}, {"additives", ""},
                {"allergens", allergens}, {"sustainability", sustainability}, {"energy", ""}, {"prize_db", "2.5"}, {"prize_guest", "-1"},
                {"prize_weight_db", "-1"}, {"prize_weight_guest", "-1"}, {"plu", "7"}, {"food_attribute", signet}};
        for (String[] value : values) menu.put(value[0], value[1]);
        return menu;
    }

    @SafeVarargs
    private static void store(MainActivity main, HashMap<String, String>... menus) {
        HashMap<String, HashMap<String, String>> all = new HashMap<>();
        // Each menu is keyed "<date>#<menu_no>#c1", so two menus with the same date and number
        // leave only the later one in the map passed to updateMenus.
        for (HashMap<String, String> menu : menus) all.put(menu.get("date") + "#" + menu.get("menu_no") + "#c1", menu);
        main.getDatabaseManager().updateMenus(all);
    }

    @Test
    public void citiesCasinosAndDayMenus() throws Exception {
        MainActivity main = AppHost.openMain(content.getRoot().toPath());
        ((RecyclerView) main.findViewById(R.id.recycler_view_main)).findViewHolderForAdapterPosition(1).itemView.performClick();
        AppHost.idle();
        assertEquals("Berlin", text(row(main, "city", 0), R.id.content));
        row(main, "city", 1).performClick();
        AppHost.idle();

        assertEquals("Frankfurt", text(main.mToolbar, R.id.toolbar_title));
        View silberturm = row(main, "casino", 0);
        View westhafen = row(main, "casino", 1);
        assertEquals("Casino Silberturm", text(silberturm, R.id.title));
        assertEquals(View.VISIBLE, silberturm.findViewById(R.id.wifi).getVisibility());
        assertEquals(View.GONE, westhafen.findViewById(R.id.wifi).getVisibility());
        // Missing Wi-Fi hides the icon, while missing cash payment keeps the icon and marks it
        // with the tag "off".
        assertEquals("off", westhafen.findViewById(R.id.cash_payment).getTag());
        silberturm.findViewById(R.id.ll_infos).performClick();
        assertEquals("WLAN für Gäste", text(tooltip().getContentView(), R.id.txt_wifi));
        assertEquals(View.GONE, tooltip().getContentView().findViewById(R.id.rl_cash_payment_no).getVisibility());
        closeTooltip();

        // Opening a casino shows the burger-menu hint dialog, puts the casino's name in the
        // toolbar and shows the favourite star.
        silberturm.performClick();
        AppHost.idle();
        assertEquals(main.getString(R.string.burgermenu_hint), text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.R.id.message));
        assertEquals("Casino Silberturm", text(main.mToolbar, R.id.toolbar_title));
        assertEquals(View.VISIBLE, main.mToolbar.findViewById(R.id.favourite).getVisibility());
        main.mToolbar.findViewById(R.id.favourite).performClick();
        // Silberturm has id "101" and, as the only favourite, sits at position 0; the sample
        // content gives it three menu days, hence three pages.
        assertEquals(0, main.getFavouritePosition("101"));
        assertEquals(3, main.mPageCount);

        View today = page(main, 0);
        assertTrue(text(today, R.id.tv_menu_date).startsWith(main.getString(R.string.today) + " | "));
        // On the first page the left arrow is invisible and the right one visible, because two
        // more pages follow.
        assertEquals(View.INVISIBLE, today.findViewById(R.id.iv_arrow_left).getVisibility());
        assertEquals(View.VISIBLE, today.findViewById(R.id.iv_arrow_right).getVisibility());
        ListView menus = today.findViewById(R.id.list_menu);
        // The count includes section headings: two menus, the Desserts heading, then one more
        // menu.
        assertEquals(4, menus.getCount());
        View menu1 = menus.getChildAt(0);
        assertEquals("Rinderroulade mit Rotkohl", text(menu1, R.id.tv_menu_headline));
        // Prices use German formatting with a no-break space before the euro sign, which is
        // replaced so the text compares with a plain space.
        assertEquals("3,50 €", text(menu1, R.id.tv_prize_db_amount).replace('\u00a0', ' '));
        assertEquals(View.GONE, menu1.findViewById(R.id.tv_weight_prize).getVisibility());
        assertEquals(View.VISIBLE, menu1.findViewById(R.id.iv_feedback).getVisibility());
        assertEquals(View.VISIBLE, menu1.findViewById(R.id.iv_food_attribute).getVisibility());
        assertEquals(View.VISIBLE, menu1.findViewById(R.id.iv_sustainability).getVisibility());
        View jobAndFit = menus.getChildAt(1);
        assertEquals(View.VISIBLE, jobAndFit.findViewById(R.id.iv_j_and_f).getVisibility());
        assertEquals("1,10 €", text(jobAndFit, R.id.tv_prize_db_amount).replace('\u00a0', ' '));
        assertEquals(View.VISIBLE, jobAndFit.findViewById(R.id.tv_weight_prize).getVisibility());
        View section = menus.getChildAt(2);
        assertEquals("Desserts", text(section, R.id.tv_menu_headline));
        assertEquals(View.GONE, section.findViewById(R.id.ll_title_row).getVisibility());

        menu1.findViewById(R.id.rl_allergens_additives).performClick();
        ListView codes = tooltip().getContentView().findViewById(R.id.lv_details);
        // a heading and A, A1, C; a heading and 1, 12.1
        assertEquals(7, codes.getAdapter().getCount());
        closeTooltip();
        // The attributes tooltip reuses view ids from the casino tooltip: txt_terminal holds the
        // signet, txt_wifi the sustainability line and txt_guests the energy rating.
        menu1.findViewById(R.id.ll_menu_attributes).performClick();
        assertEquals("Vegan", text(tooltip().getContentView(), R.id.txt_terminal));
        assertEquals("Nachhaltig erzeugt", text(tooltip().getContentView(), R.id.txt_wifi));
        assertEquals("Energie grün: ausgewogen", text(tooltip().getContentView(), R.id.txt_guests));

        // Two steps move from page 0 to page 2, the last of three; idling after each step lets the
        // pager create the page.
        main.nextDay(null);
        AppHost.idle();
        main.nextDay(null);
        AppHost.idle();
        View lastDay = page(main, 2);
        assertEquals(View.VISIBLE, lastDay.findViewById(R.id.iv_arrow_left).getVisibility());
        assertEquals(View.INVISIBLE, lastDay.findViewById(R.id.iv_arrow_right).getVisibility());
        // On the last day the first menu hides its feedback icon, while on today's page it is
        // shown.
        assertEquals(View.GONE, ((ListView) lastDay.findViewById(R.id.list_menu)).getChildAt(0).findViewById(R.id.iv_feedback).getVisibility());
    }

    @Test
    public void onePageWithoutMenusAndFirstTextLineAsHeadline() {
        // today() reads the JVM clock through new Date(); setting the device clock to the same
        // time keeps dates from both clocks on the same day.
        AppHost.setClockToNow();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // a city without casinos lists none
        CasinoFragment casinos = new CasinoFragment();
        Bundle city = new Bundle();
        city.putString("city", "Hamburg");
        casinos.setArguments(city);
        main.getSupportFragmentManager().beginTransaction().replace(R.id.main_container, casinos).commitNow();
        // This activity has no served content, so the Hamburg list has no casinos.
        assertEquals(0, casinos.mAdapter.getItemCount());

        // With no stored menus for c1 there is a single page: both arrows are hidden and the
        // empty-menu text is shown.
        View page = AppHost.openMenu(main, "c1");
        assertEquals(1, main.mPageCount);
        assertEquals(View.INVISIBLE, page.findViewById(R.id.iv_arrow_left).getVisibility());
        assertEquals(View.INVISIBLE, page.findViewById(R.id.iv_arrow_right).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_empty_menu).getVisibility());

        // Three text lines and no allergens: the first line becomes the headline and the remaining
        // two become the menu text.
        store(main, menu(today(), "1", "Kopf\nZeile 2\nZeile 3", "", "0", ""));

        // openMenu replaces the fragment, and the new fragment reads the menu just stored.
        View row = ((ListView) AppHost.openMenu(main, "c1").findViewById(R.id.list_menu)).getChildAt(0);
        assertEquals("Kopf", text(row, R.id.tv_menu_headline));
        assertEquals("Zeile 2\nZeile 3", text(row, R.id.tv_menu_text));
        assertEquals("2,50 €", text(row, R.id.tv_prize_db_amount).replace('\u00a0', ' '));
        // A guest price of -1 shows as empty text.
        assertEquals("", text(row, R.id.tv_prize_guest_amount));
        // no allergens, no additives: both lists fold away
        assertEquals(0, row.findViewById(R.id.tv_allergens).getLayoutParams().height);
        assertEquals(0, row.findViewById(R.id.tv_additives_list).getLayoutParams().height);
    }

    @Test
    public void recycledRowsShowTheirOwnMenu() {
        AppHost.setClockToNow();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A one-pixel bitmap under "S1" gives menu 1's signet an image to draw.
        main.mSignetsBitmaps.put("S1", Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        // Text wrapped in ### marks a section heading, so menu 3 is shown as the "Desserts"
        // heading row.
        store(main, menu(today(), "1", "Kopf\nZeile 2", "A", "1", "S1"), menu(today(), "2", "Suppe", "", "0", ""),
                menu(today(), "3", "###Desserts###", "", "0", ""));
        main.getDatabaseManager().setMenuAsRated("c1", 1, today());
        ListView menus = AppHost.openMenu(main, "c1").findViewById(R.id.list_menu);
        View rated = menus.getChildAt(0);
        View soup = menus.getChildAt(1);
        View section = menus.getChildAt(2);
        assertEquals(0.5f, rated.getAlpha(), 0);

        // the rated, sustainable row with a signet and allergens shows the soup: unrated, not greyed
        menus.getAdapter().getView(1, rated, menus);
        // The feedback icon's tag is null again after the rebind, and the opacity returns to 1.
        assertEquals(null, rated.findViewById(R.id.iv_feedback).getTag());
        assertEquals(1f, rated.getAlpha(), 0);
        // the soup's row (one text line, no allergens) shows menu 1: second line and allergens back
        menus.getAdapter().getView(0, soup, menus);
        assertEquals(View.VISIBLE, soup.findViewById(R.id.tv_menu_text).getVisibility());
        assertTrue(soup.findViewById(R.id.tv_allergens_list).getLayoutParams().height != 0);
        // the section row shows a menu with its title row
        menus.getAdapter().getView(1, section, menus);
        assertEquals(View.VISIBLE, section.findViewById(R.id.ll_title_row).getVisibility());
    }

    @Test
    public void lastMenuDayAfterClockChangeHasItsPage() {
        // The default zone is global to the JVM, so it is saved here and restored in finally,
        // where later tests see it again.
        TimeZone zone = TimeZone.getDefault();
        ZoneId berlin = ZoneId.of("Europe/Berlin");
        TimeZone.setDefault(TimeZone.getTimeZone(berlin));
        try {
            // the last menu day follows the next spring clock change, a day of 23 hours
            ZoneOffsetTransition change = berlin.getRules().nextTransition(Instant.now());
            // An overlap is the autumn change; the transition after it is then the spring gap of
            // the Berlin rules.
            if (!change.isGap()) change = berlin.getRules().nextTransition(change.getInstant());
            // The day after the 23-hour day. For example, if the change is two days ahead, last is
            // three days ahead and four pages are expected.
            LocalDate last = change.getDateTimeAfter().toLocalDate().plusDays(1);
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            store(main, menu(last.toString(), "1", "Suppe", "", "0", ""));
            AppHost.openMenu(main, "c1");
            // The count is in calendar days from today through last inclusive. Counting whole
            // 24-hour spans from today's midnight would give 71 hours / 24 = 2 days in that
            // example, and one page too few.
            assertEquals(ChronoUnit.DAYS.between(LocalDate.now(berlin), last) + 1, main.mPageCount);
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
