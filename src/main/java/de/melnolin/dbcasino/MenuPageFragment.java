/*
 * Shows the menu lines of one casino for one day, taking the casino id and a yyyy-MM-dd date from
 * the fragment arguments "id" and "date". onCreateView turns the date into a heading, shows or
 * hides the day-navigation arrows by comparing against the database's latest menu date and the
 * activity's today, then queries a menu cursor and hands it to showMenu. showMenu binds that
 * cursor to list rows through a SimpleCursorAdapter. Its view binder turns columns into icons,
 * view tags and prices, and getView reads those bound values back to collapse section rows and
 * grey out meals that match the activity's filters. The fragment owns the cursor and closes it
 * when a new one is queried and in onDestroy.
 */
package de.melnolin.dbcasino;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Page fragment showing the menu of one day
 */
public class MenuPageFragment extends Fragment {

    /**
     * Comes from the hosting MainActivity in onCreateView and answers both the menu query and the
     * latest-menu-date lookup.
     */
    private DatabaseManager mDatabaseManager;
    /**
     * Root of the inflated page, kept so that setArrows and showMenu can find their child views
     * after onCreateView has inflated it.
     */
    private View mView;
    /**
     * Cursor that backs the list adapter; it must stay open while the list shows it and is closed
     * in onDestroy.
     */
    private Cursor mMenuCursor;
    private MainActivity mMainActivity;
    /**
     * Set only when the parsed date is today; the view binder reads it so that the feedback icon
     * appears only on today's page.
     */
    private boolean isToday = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate view
        mView = inflater.inflate(R.layout.menu_page_fragment, container, false);
        // Get casino id and database manager
        String casinoId = getArguments().getString("id");
        // The cast assumes the fragment is hosted by MainActivity, whose filters, bitmaps, tooltip
        // window and database manager are all used below.
        mMainActivity = (MainActivity) getActivity();
        mDatabaseManager = mMainActivity.getDatabaseManager();

        // Get date
        String dateStr = getArguments().getString("date");

        // Parses the argument in the same yyyy-MM-dd form that is also passed unchanged to the
        // menu query.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Date d = new Date();
        // Starts from time zero, so if parsing fails the heading and arrows are computed for the
        // epoch day instead of failing on a null date.
        d.setTime(0L);
        try {
            // On success parse returns the local midnight of that day, which is the instant
            // DateUtils.isToday and setArrows compare against.
            d = simpleDateFormat.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE", Locale.getDefault());
        // "EEEE" yields the full localized weekday name, which is replaced by the "today" string
        // when the date is the current day.
        String dayOfTheWeek = sdf.format(d);
        if (DateUtils.isToday(d.getTime())) {
            dayOfTheWeek = getResources().getString(R.string.today);
            isToday = true;
        }

        DateFormat dateFormat = DateFormat.getDateInstance();
        // The heading is the weekday, or "today", joined with the locale's default date format by
        // a vertical bar.
        String dateString = dayOfTheWeek + " | " + dateFormat.format(d);

        // Set date String
        ((TextView) mView.findViewById(R.id.tv_menu_date)).setText(dateString);
        // Put date String into the not visible db date field
        ((TextView) mView.findViewById(R.id.tv_db_menu_date)).setText(dateStr);
        // Put casinoId into the not visible casino id field
        ((TextView) mView.findViewById(R.id.tv_casino_id)).setText(casinoId);

        try {
            // Needs mView to be inflated and mMainActivity to be set, because it looks up both
            // arrow views and the activity's today.
            setArrows(d);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Query menu for the casino and set to list; a cursor of an earlier view is closed first
        if (mMenuCursor != null) mMenuCursor.close();
        // The query uses the raw date string, not the parsed Date, so a date that failed to parse
        // still reaches the database unchanged.
        mMenuCursor = mDatabaseManager.getMenuCursor(casinoId, dateStr);
        // From cursor put Menu to list
        showMenu();
        // The list is already bound at this point; its rows are built lazily by the adapter as the
        // ListView asks for them.
        return mView;
    }

    /**
     * Works out whether the neighbouring days can be reached: the right arrow needs a menu on the
     * following day, and the left arrow needs the previous day to be no earlier than today.
     */
    private void setArrows(Date date) throws ParseException {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DATE, 1);
        Date tomorrow = calendar.getTime();
        // Stepping back two days from tomorrow gives the day before the shown date, so one
        // Calendar serves both neighbours.
        calendar.add(Calendar.DATE, -2);
        Date yesterday = calendar.getTime();
        Date latestMenuDate = mDatabaseManager.latestMenuDate();
        ImageView arrowRight = mView.findViewById(R.id.iv_arrow_right);
        ImageView arrowLeft = mView.findViewById(R.id.iv_arrow_left);
        // A missing latest date hides the right arrow; otherwise, if the shown day equals the
        // latest menu date, tomorrow lies after it and the arrow hides.
        if (latestMenuDate == null || tomorrow.after(latestMenuDate)) {
            arrowRight.setVisibility(View.INVISIBLE);
        } else {
            arrowRight.setVisibility(View.VISIBLE);
        }
        // Pages before today are not offered: when yesterday lies before the activity's today, the
        // left arrow hides.
        if (yesterday.before(mMainActivity.getToday())) {
            arrowLeft.setVisibility(View.INVISIBLE);
        } else {
            arrowLeft.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Maps fourteen cursor columns to row views; the two weight-price columns reuse the same views
     * as the plain prices, and because the adapter binds columns in array order, a non-negative
     * weight price overwrites the plain price shown before it.
     */
    private void showMenu() {
        //noinspection ConstantConditions
        SimpleCursorAdapter adapter = new SimpleCursorAdapter(getActivity(), R.layout.menu_list_item2, mMenuCursor,
                new String[]
                        {"menu_no", "title", "text", "additives", "allergens", "rated", "food_attribute", "sustainability", "energy", "prize_db", "prize_guest", "prize_weight_db", "prize_weight_guest", "plu"},
                new int[]
                        {R.id.tv_menu_no, R.id.tv_menu_title, R.id.tv_menu_text, R.id.tv_additives_list, R.id.tv_allergens_list, R.id.iv_feedback, R.id.iv_food_attribute, R.id.iv_sustainability, R.id.iv_energy, R.id.tv_prize_db_amount, R.id.tv_prize_guest_amount, R.id.tv_prize_db_amount, R.id.tv_prize_guest_amount, R.id.tv_menu_plu}, 1) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The superclass binds every mapped column first, so the headline, lists and tags
                // read below already hold this row's values.
                View view = super.getView(position, convertView, parent);

                // In case headline starts and ends with ### rendering is different
                TextView headline = view.findViewById(R.id.tv_menu_headline);
                String headline_text = (String) headline.getText();
                // A headline wrapped in ### marks a section row, so "###Soups###" shows as "Soups"
                // and the title, allergen and additive lists and bottom line are hidden.
                if (headline_text.startsWith("###") && headline_text.endsWith("###")) {
                    headline.setText(headline_text.substring(3, headline_text.length() - 3));
                    view.findViewById(R.id.ll_title_row).setVisibility(View.GONE);
                    view.findViewById(R.id.rl_allergens_additives).setVisibility(View.GONE);
                    view.findViewById(R.id.ll_bottom_line).setVisibility(View.GONE);

                } else {
                    // A recycled row may come from a section row or with collapsed lists.
                    view.findViewById(R.id.ll_title_row).setVisibility(View.VISIBLE);
                    // Every view the section branch hides is made visible again here, so a row
                    // that was reused from a section row still shows its full content.
                    view.findViewById(R.id.rl_allergens_additives).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.ll_bottom_line).setVisibility(View.VISIBLE);
                    // Heights are reset to WRAP_CONTENT before the empty checks below, because a
                    // reused row may still carry a zero height from an earlier meal without
                    // allergens or additives.
                    for (int id : new int[]{R.id.tv_allergens_list, R.id.tv_allergens, R.id.tv_additives_list, R.id.tv_additives}) {
                        View list = view.findViewById(id);
                        ViewGroup.LayoutParams layoutParams = list.getLayoutParams();
                        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        list.setLayoutParams(layoutParams);
                    }
                    // Remove Allergens headline if not present
                    TextView textView = view.findViewById(R.id.tv_allergens_list);
                    // An empty allergen list collapses to zero height, and so does its label, so
                    // no empty heading is left in the row.
                    if (textView.getText().length() == 0) {
                        ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
                        layoutParams.height = 0;
                        textView.setLayoutParams(layoutParams);
                        textView = view.findViewById(R.id.tv_allergens);
                        layoutParams = textView.getLayoutParams();
                        layoutParams.height = 0;
                        textView.setLayoutParams(layoutParams);
                    }
                    // Remove Additives headline if not present
                    textView = view.findViewById(R.id.tv_additives_list);
                    // Additives are collapsed the same way as allergens, list and label together.
                    if (textView.getText().length() == 0) {
                        ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
                        layoutParams.height = 0;
                        textView.setLayoutParams(layoutParams);
                        textView = view.findViewById(R.id.tv_additives);
                        layoutParams = textView.getLayoutParams();
                        layoutParams.height = 0;
                        textView.setLayoutParams(layoutParams);
                    }
                    // Test if menu line is sustainability (Nachhaltigkeit)
                    boolean isSustainability = true;
                    // The view binder tags the sustainability icon only when the meal's
                    // sustainability column is 1, so a null tag means the meal has no
                    // sustainability mark.
                    if (view.findViewById(R.id.iv_sustainability).getTag() == null) {
                        isSustainability = false;
                    }
                    // Test if sustainability is part of the food attribute filter
                    boolean foodAttributes = false;
                    // The food-attribute filter holds the attributes that stay active;
                    // sustainability takes part in it under its own id string.
                    if (mMainActivity.mFilterFoodAttributes.contains(getString(R.string.uuidSustainability))) {
                        foodAttributes = true;
                    }
                    // Allergens and additives are stored comma-separated, so "A,C" becomes the
                    // entries "A" and "C", which are compared with the activity's filter sets.
                    List<String> menuAllergens = Arrays.asList((((TextView) view.findViewById(R.id.tv_allergens_list)).getText().toString()).split(","));
                    List<String> menuAdditives = Arrays.asList((((TextView) view.findViewById(R.id.tv_additives_list)).getText().toString()).split(","));

                    // The binder puts the signet id on this tag only when a bitmap exists for it,
                    // so an unknown signet never greys a row.
                    String menuSignetUuid = (String) view.findViewById(R.id.iv_food_attribute).getTag();
                    // Grey line item if filter is matching
                    if (!Collections.disjoint(mMainActivity.mFilterAdditives, menuAdditives) || !Collections.disjoint(mMainActivity.mFilterAllergens, menuAllergens) || (menuSignetUuid != null && !mMainActivity.mFilterFoodAttributes.contains(menuSignetUuid)) || (isSustainability && !foodAttributes)) {
                        view.setAlpha(0.5f);
                    } else {
                        // Opacity is set back to full in the other case, as the view may be reused
                        // from a greyed row.
                        view.setAlpha(1.f);
                    }

                    // Tapping the attribute area opens the shared tooltip for the tapped view.
                    view.findViewById(R.id.ll_menu_attributes).setOnClickListener(v -> {
                        mMainActivity.mTooltipWindow.showToolTip(v);
                    });
                }

                return view;
            }
        };

        // For each column a true result means the binder has filled the view itself, while false
        // leaves the adapter's default text or image binding to run afterwards.
        adapter.setViewBinder((view, cursor, columnIndex) -> {

            boolean result = false;
            if (view.getId() == R.id.tv_menu_title) {
                // Hides the job-and-fit icon and shows it only when the title equals "job&fit" in
                // any case; the result stays false, so the title text is still set by default
                // binding.
                ImageView iv = view.getRootView().findViewById(R.id.iv_j_and_f);
                if (iv != null) {
                    iv.setVisibility(View.GONE);
                    if (cursor.getString(columnIndex).equalsIgnoreCase("job&fit")) {
                        iv.setVisibility(View.VISIBLE);
                        iv.setImageBitmap(mMainActivity.mIconBitmaps.get("job_and_fit"));
                    }
                }

            } else if (view.getId() == R.id.tv_menu_text) {
                // The first line of the text is displayed as subheadline
                List<String> list = Arrays.asList(cursor.getString(columnIndex).split("\n"));
                // split always returns at least one element, so the first line is always available
                // as the subheadline.
                if (!list.isEmpty()) {

                    // Set subheadline
                    ((TextView) ((View) view.getParent()).findViewById(R.id.tv_menu_headline)).setText(list.get(0));
                    // Remove subheadline from menu line
                    if (list.size() > 1) {
                        // A text of "Pasta\nwith sauce" gives the subheadline "Pasta" and the body
                        // "with sauce"; a single-line text leaves the body hidden.
                        view.setVisibility(View.VISIBLE);
                        ((TextView) view).setText(TextUtils.join("\n", list.subList(1, list.size())));
                    } else {
                        view.setVisibility(View.GONE);
                    }
                }
                // True here stops the default binder from writing the whole text, subheadline
                // included, back into the body.
                result = true;
            } else if (view.getId() == R.id.tv_additives_list) {
                // Set on click listener for tooltip that explains additive numbers
                ((View) view.getParent()).setOnClickListener(v -> {
                    // The listener sits on the list's parent, so tapping anywhere in the additives
                    // area opens the tooltip.
                    mMainActivity.mTooltipWindow.showToolTip(v);
                });
            } else if (view.getId() == R.id.iv_feedback) {
                // On days other than today the icon is hidden; any column value other than "0"
                // marks the meal as already rated and shows the inactive icon.
                if (!isToday) {
                    view.setVisibility(View.GONE);
                } else {
                    if (!cursor.getString(columnIndex).equals("0")) {
                        // The "rated" tag marks a meal that has already been rated in its feedback
                        // icon view.
                        view.setTag("rated");
                        ((ImageView) view).setImageResource(R.drawable.feedback_off);
                    } else {
                        // A recycled row may still show a rated meal.
                        view.setTag(null);
                        ((ImageView) view).setImageResource(R.drawable.feedback);
                        // Only unrated meals on today's page get a listener that opens the
                        // feedback questions.
                        view.setOnClickListener(v -> {
                            mMainActivity.showFeedbackQuestions(v);
                        });
                    }
                }
                // On other days the result is false, so the adapter's default image binding still
                // runs on the hidden view.
                result = isToday;
            } else if (view.getId() == R.id.iv_food_attribute) {
                // Hidden and untagged by default, so a reused row does not keep the signet of
                // another meal.
                view.setVisibility(View.GONE);
                view.setTag(null);
                String mealSignetsString = cursor.getString(columnIndex);
                if (mealSignetsString.length() > 0) {
                    // The column holds a signet id used as the key into the activity's signet
                    // bitmaps; an id with no bitmap leaves the icon hidden.
                    Bitmap signetBitmap = mMainActivity.mSignetsBitmaps.get(mealSignetsString);
                    if (signetBitmap != null) {
                        view.setVisibility(View.VISIBLE);
                        view.setTag(mealSignetsString);
                        ((ImageView) view).setImageBitmap(signetBitmap);
                    }
                }
                // Always true, so the default image binding never tries to use the signet id as an
                // image source.
                result = true;
            } else if (view.getId() == R.id.iv_sustainability) {
                view.setVisibility(View.GONE);
                view.setTag(null);
                int sustainabilityInt = cursor.getInt(columnIndex);
                // Only the value 1 shows the icon and sets the sustainability tag that getView
                // tests.
                if (sustainabilityInt == 1) {
                    String uuidNachhaltigkeit = getString(R.string.uuidSustainability);
                    Bitmap nachhaltigkeitBitmap = mMainActivity.mSignetsBitmaps.get(uuidNachhaltigkeit);
                    view.setVisibility(View.VISIBLE);
                    view.setTag(uuidNachhaltigkeit);
                    ((ImageView) view).setImageBitmap(nachhaltigkeitBitmap);
                }
                result = true;
            } else if (view.getId() == R.id.iv_energy) {
                // The codes "g", "y" and "r" each pick a drawable and replace the tag with a fixed
                // id string; any other code hides the icon but keeps the raw value as its tag.
                view.setVisibility(View.VISIBLE);
                view.setTag(cursor.getString(columnIndex));
                switch (cursor.getString(columnIndex)) {
                    case "g":
                        ((ImageView) view).setImageResource(R.drawable.energy_g);
                        view.setTag("0BD28028-446A-4305-8DA4-F6AF4B14C171");
                        break;
                    case "y":
                        ((ImageView) view).setImageResource(R.drawable.energy_y);
                        view.setTag("D8281704-46DF-4EBC-BDB2-4BFE1B210D52");
                        break;
                    case "r":
                        ((ImageView) view).setImageResource(R.drawable.energy_r);
                        view.setTag("A30357A2-B2B0-460F-B7D5-4FC7E04DC961");
                        break;
                    default:
                        view.setVisibility(View.GONE);
                }
                result = true;
            } else if (view.getId() == R.id.iv_j_and_f) {
                // Uses the same code-to-drawable and tag mapping as the energy icon.
                view.setVisibility(View.VISIBLE);
                view.setTag(cursor.getString(columnIndex));
                switch (cursor.getString(columnIndex)) {
                    case "g":
                        ((ImageView) view).setImageResource(R.drawable.energy_g);
                        view.setTag("0BD28028-446A-4305-8DA4-F6AF4B14C171");
                        break;
                    case "y":
                        ((ImageView) view).setImageResource(R.drawable.energy_y);
                        view.setTag("D8281704-46DF-4EBC-BDB2-4BFE1B210D52");
                        break;
                    case "r":
                        ((ImageView) view).setImageResource(R.drawable.energy_r);
                        view.setTag("A30357A2-B2B0-460F-B7D5-4FC7E04DC961");
                        break;
                    default:
                        view.setVisibility(View.GONE);
                }
                result = true;
            } else if (view.getId() == R.id.tv_prize_db_amount || view.getId() == R.id.tv_prize_guest_amount) {
                // Prices are always formatted as German euros, whatever the device locale, so 3.5
                // becomes "3,50 €".
                NumberFormat formatter = NumberFormat.getCurrencyInstance(Locale.GERMANY);
                float prizeFloat = cursor.getFloat(columnIndex);
                // A negative price leaves the view untouched, so for a weight price of -1 the
                // plain price and its weight-label state remain.
                if (prizeFloat >= 0) {
                    ((TextView) view).setText(formatter.format(prizeFloat));
                    String columnName = cursor.getColumnName(columnIndex);
                    // The weight label shows only when the value came from a weight-price column,
                    // which is bound after the plain price into the same view.
                    if (columnName.contains("weight")) {
                        ((RelativeLayout) view.getParent()).findViewById(R.id.tv_weight_prize).setVisibility(View.VISIBLE);
                    } else {
                        ((RelativeLayout) view.getParent()).findViewById(R.id.tv_weight_prize).setVisibility(View.GONE);
                    }
                }
                // True keeps the default binder from replacing the formatted price with the raw
                // number.
                result = true;

            }
            return result;
        });

        ListView listView = mView.findViewById(R.id.list_menu);
        // The empty view is shown in place of the list when the cursor has no rows.
        listView.setEmptyView(mView.findViewById(R.id.tv_empty_menu));
        listView.setAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        // The superclass is called before the fragment's own cleanup steps.
        super.onDestroy();
        // Both the activity and its tooltip window are checked first, since onCreateView may never
        // have run and the tooltip may never have been created.
        if (mMainActivity != null && mMainActivity.mTooltipWindow != null) {
            mMainActivity.mTooltipWindow.dismissTooltip();
        }
        // The cursor stays open as long as the list uses it, so it is released only here or when
        // onCreateView queries a new one.
        if (mMenuCursor != null) {
            mMenuCursor.close();
        }
    }

}
