package de.melnolin.dbcasino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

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
    @Rule
    public TemporaryFolder content = new TemporaryFolder();

    private static View row(MainActivity main, String tag, int position) {
        RecyclerView list = main.getSupportFragmentManager().findFragmentByTag(main.getString(tag.equals("city") ? R.string.fragtag_city : R.string.fragtag_casino))
                .requireView().findViewById(R.id.recycler_view_list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static View page(MainActivity main, int day) {
        Fragment menu = main.getSupportFragmentManager().findFragmentByTag(main.getString(R.string.fragtag_menu));
        return menu.getChildFragmentManager().findFragmentByTag("f" + day).requireView();
    }

    private static void closeTooltip() {
        tooltip().getContentView().findViewById(R.id.iv_close).performClick();
    }

    private static PopupWindow tooltip() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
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
        assertEquals("off", westhafen.findViewById(R.id.cash_payment).getTag());
        silberturm.findViewById(R.id.ll_infos).performClick();
        assertEquals("WLAN für Gäste", text(tooltip().getContentView(), R.id.txt_wifi));
        assertEquals(View.GONE, tooltip().getContentView().findViewById(R.id.rl_cash_payment_no).getVisibility());
        closeTooltip();

        silberturm.performClick();
        AppHost.idle();
        assertEquals(main.getString(R.string.burgermenu_hint), text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.R.id.message));
        assertEquals("Casino Silberturm", text(main.mToolbar, R.id.toolbar_title));
        assertEquals(View.VISIBLE, main.mToolbar.findViewById(R.id.favourite).getVisibility());
        main.mToolbar.findViewById(R.id.favourite).performClick();
        assertEquals(0, main.getFavouritePosition("101"));
        assertEquals(3, main.mPageCount);

        View today = page(main, 0);
        assertTrue(text(today, R.id.tv_menu_date).startsWith(main.getString(R.string.today) + " | "));
        assertEquals(View.INVISIBLE, today.findViewById(R.id.iv_arrow_left).getVisibility());
        assertEquals(View.VISIBLE, today.findViewById(R.id.iv_arrow_right).getVisibility());
        ListView menus = today.findViewById(R.id.list_menu);
        assertEquals(4, menus.getCount());
        View menu1 = menus.getChildAt(0);
        assertEquals("Rinderroulade mit Rotkohl", text(menu1, R.id.tv_menu_headline));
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
        menu1.findViewById(R.id.ll_menu_attributes).performClick();
        assertEquals("Vegan", text(tooltip().getContentView(), R.id.txt_terminal));
        assertEquals("Nachhaltig erzeugt", text(tooltip().getContentView(), R.id.txt_wifi));
        assertEquals("Energie grün: ausgewogen", text(tooltip().getContentView(), R.id.txt_guests));

        main.nextDay(null);
        AppHost.idle();
        main.nextDay(null);
        AppHost.idle();
        View lastDay = page(main, 2);
        assertEquals(View.VISIBLE, lastDay.findViewById(R.id.iv_arrow_left).getVisibility());
        assertEquals(View.INVISIBLE, lastDay.findViewById(R.id.iv_arrow_right).getVisibility());
        assertEquals(View.GONE, ((ListView) lastDay.findViewById(R.id.list_menu)).getChildAt(0).findViewById(R.id.iv_feedback).getVisibility());
    }

    @Test
    public void onePageWithoutMenusAndFirstTextLineAsHeadline() {
        AppHost.setClockToNow();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View page = AppHost.openMenu(main, "c1");
        assertEquals(1, main.mPageCount);
        assertEquals(View.INVISIBLE, page.findViewById(R.id.iv_arrow_left).getVisibility());
        assertEquals(View.INVISIBLE, page.findViewById(R.id.iv_arrow_right).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_empty_menu).getVisibility());

        HashMap<String, String> menu = new HashMap<>();
        String[][] values = {{"date", new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date())}, {"menu_no", "1"},
                {"casino", "c1"}, {"title", "Menü 1"}, {"text", "Kopf\nZeile 2\nZeile 3"}, {"additives", ""}, {"allergens", ""},
                {"sustainability", "0"}, {"energy", ""}, {"prize_db", "2.5"}, {"prize_guest", "-1"}, {"prize_weight_db", "-1"},
                {"prize_weight_guest", "-1"}, {"plu", "7"}, {"food_attribute", ""}};
        for (String[] value : values) menu.put(value[0], value[1]);
        HashMap<String, HashMap<String, String>> menus = new HashMap<>();
        menus.put(values[0][1] + "#1#c1", menu);
        main.getDatabaseManager().updateMenus(menus);

        View row = ((ListView) AppHost.openMenu(main, "c1").findViewById(R.id.list_menu)).getChildAt(0);
        assertEquals("Kopf", text(row, R.id.tv_menu_headline));
        assertEquals("Zeile 2\nZeile 3", text(row, R.id.tv_menu_text));
        assertEquals("2,50 €", text(row, R.id.tv_prize_db_amount).replace('\u00a0', ' '));
        assertEquals("", text(row, R.id.tv_prize_guest_amount));
        // no allergens, no additives: both lists fold away
        assertEquals(0, row.findViewById(R.id.tv_allergens).getLayoutParams().height);
        assertEquals(0, row.findViewById(R.id.tv_additives_list).getLayoutParams().height);
    }
}
