/*
 * Shows one casino's menus as a horizontally swiped ViewPager2, with one MenuPageFragment per day
 * starting today. onCreateView stores the database manager before building SlidePagerAdapter,
 * whose constructor calls calculatePageCount to read the latest menu date. createFragment then
 * gives each page the casino id and its date. The fragment also writes the casino id, the pager
 * and the page count into fields of MainActivity.
 */
package de.melnolin.dbcasino;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * A ViewPager fragment that creates a horizontally scrolling screen with MenuPageFragments (days).
 */
public class MenuFragment extends Fragment {

    private MainActivity mMainActivity;
    private int mPageCount;
    private RecyclerView.Adapter mPagerAdapter;
    private DatabaseManager mDatabaseManager;
    private String mCasinoId;

    // public empty constructor required
    public MenuFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.menu_viewpager, container, false);
        mMainActivity = (MainActivity) getActivity();
        // Must be set before the adapter is built below, because calculatePageCount reads it.
        mDatabaseManager = mMainActivity.getDatabaseManager();
        mCasinoId = getArguments().getString("id");
        // MainActivity uses this id when the favourite toggle is pressed.
        mMainActivity.mCasinoIdToToggleFavourite = mCasinoId;
        String title = getArguments().getString("title");
        TextView toolbarTitle = mMainActivity.mToolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText(title);

        mMainActivity.mViewPager = view.findViewById(R.id.menu_viewpager);
        mMainActivity.mViewPager.setTag(getString(R.string.fragtag_menu));
        try {
            // If a ParseException is thrown, mPagerAdapter stays null and the pager is given no
            // adapter.
            mPagerAdapter = new SlidePagerAdapter(this);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        mMainActivity.mViewPager.setAdapter(mPagerAdapter);

        // show hint about menu in burger icon ?
        if (!mMainActivity.mPreferences.getBoolean(getString(R.string.hintShown), false)) {
            // The flag is saved before the dialog is shown, so the hint appears on only one visit.
            mMainActivity.mPreferences.edit().putBoolean(getString(R.string.hintShown), true).apply();
            AlertDialog dialog = new AlertDialog.Builder(mMainActivity).setMessage(getString(R.string.burgermenu_hint)).setPositiveButton(R.string.ok,
                            (dialogInterface, i) -> {
                            /*Dismiss dialog*/
                            }).create();
            dialog.show();
        }

        return view;
    }

    /**
     * A simple pager adapter that represents days (MenuPageFragment objects)
     */
    private class SlidePagerAdapter extends FragmentStateAdapter {

        /**
         * The page count is fixed here and does not change if new menu dates arrive later.
         */
        SlidePagerAdapter(Fragment fm) throws ParseException {
            super(fm);
            calculatePageCount();
        }

        @Override
        public Fragment createFragment(int position) {

            // determine date depending on the page position
            Calendar cal = Calendar.getInstance();
            // Starts from midnight today, so adding whole days gives calendar dates.
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            // add the page position in days to today
            cal.add(Calendar.DAY_OF_MONTH, position);
            Date date = cal.getTime();
            // Page 0 gets today's date and page 2 the day after tomorrow, as "yyyy-MM-dd".
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            Bundle args = new Bundle();
            args.putString("id", mCasinoId);
            args.putString("date", dateFormat.format(date));

            Fragment pageFragment = new MenuPageFragment();
            pageFragment.setArguments(args);
            return pageFragment;
        }

        @Override
        public int getItemCount() {
            return mPageCount;
        }
    }

    /**
     * Sets mPageCount to the whole days from today to the latest menu date, plus one, and never
     * less than 1.
     */
    private void calculatePageCount() throws ParseException {

        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        // get difference in days to max(date)
        Date today = cal.getTime();
        Date max = mDatabaseManager.latestMenuDate();
        // With no menu date, a single page for today remains.
        mPageCount = 1;
        if (max != null) {
            long diff = max.getTime() - today.getTime();
            // Rounded to whole days, since a day across a clock change has 23 or 25 hours. If the
            // latest date is 3 days after today, this gives 3 + 1 = 4 pages, today through that
            // date.
            mPageCount = (int) Math.round((double) diff / DateUtils.DAY_IN_MILLIS) + 1;
        }
        // A latest date in the past gives a count below 1, e.g. two days ago gives -2 + 1 = -1,
        // which is raised to 1.
        mPageCount = Math.max(mPageCount, 1);
        // MainActivity gets its own copy of the count.
        mMainActivity.mPageCount = mPageCount;
    }
}
