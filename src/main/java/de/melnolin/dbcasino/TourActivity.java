/*
 * Shows a swipeable tour whose pages are HTML files bundled under the tour asset folder, with a
 * row of indicator dots. onCreate counts the asset entries and builds one WebViewFragment and one
 * dot per page. The pager's adapter hands out those same fragments. On each page change every page
 * is blanked and only the selected one reloads its URL. goBack either ends the first-time tour by
 * starting MainActivity in a new task or simply goes back.
 */
package de.melnolin.dbcasino;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class TourActivity extends FragmentActivity {

    /**
     * Number of entries in the tour asset folder; stays 0 if listing fails, which gives an empty
     * pager.
     */
    private int mPageCount = 0;
    SharedPreferences mPreferences;
    /**
     * One fragment per page, indexed by position; shared by the adapter and the page-change
     * callback.
     */
    private final List<WebViewFragment> mWebviews = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tour_viewpager);
        mPreferences = getSharedPreferences(StartActivity.PREFERENCES, MODE_PRIVATE);
        AssetManager assetManager = this.getAssets();
        String[] assets;
        try {
            assets = assetManager.list("tour");
            mPageCount = assets != null ? assets.length : 0;
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Instantiate a ViewPager and a PagerAdapter
        ViewPager2 pager = findViewById(R.id.tour_viewpager);
        ScreenSlidePagerAdapter pagerAdapter = new ScreenSlidePagerAdapter(this);
        pager.setAdapter(pagerAdapter);
        View tourLayout = findViewById(R.id.rl_tour_viewpager);
        for (int i=0; i<mPageCount; i++) {
            // get the indicator layout
            ImageView iv = (ImageView) View.inflate(this, R.layout.indicator, null);
            if (i==0) {
                iv.setImageResource(R.drawable.indicator_on);
            }
            LinearLayout indicatorLayout = tourLayout.findViewById(R.id.ll_indicator);
            indicatorLayout.addView(iv);
            Bundle bundle = new Bundle();
            // Page folders are named with a leading zero: position 0 loads tour/01/index.html and
            // position 2 loads tour/03/index.html.
            bundle.putString("url", "file:///android_asset/tour/0" + (i + 1) + "/index.html");
            // Only the first page loads its content on creation; the others load when selected.
            bundle.putBoolean("loadURL", i == 0);
            // After a recreation the pager has restored its own fragment (tag "f" + position); that
            // one is shown, so it is the one kept here.
            Fragment restored = getSupportFragmentManager().findFragmentByTag("f" + i);
            WebViewFragment fragment = restored != null ? (WebViewFragment) restored : new WebViewFragment();
            fragment.setArguments(bundle);
            mWebviews.add(fragment);
        }
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                LinearLayout indicatorLayout = tourLayout.findViewById(R.id.ll_indicator);
                // Dots and pages must line up: child i of the indicator layout is the dot for page
                // i.
                if (indicatorLayout != null && indicatorLayout.getChildCount() > 0) {
                    for (int i = 0; i < mPageCount; i++) {
                        ImageView image = (ImageView) indicatorLayout.getChildAt(i);
                        image.setImageResource(R.drawable.indicator_off);
                        // clear the content of all pages
                        if (mWebviews.get(i).mWebView != null) {
                            mWebviews.get(i).mWebView.loadUrl("about:blank");
                        }
                    }
                    ImageView image = (ImageView) indicatorLayout.getChildAt(position);
                    image.setImageResource(R.drawable.indicator_on);
                    // reload the current page
                    if (mWebviews.get(position).mWebView != null) {
                        mWebviews.get(position).mWebView.loadUrl(Objects.requireNonNull(mWebviews.get(position).requireArguments().getString("url")));
                    }
                }
            }
        });
    }

    private class ScreenSlidePagerAdapter extends FragmentStateAdapter {
        ScreenSlidePagerAdapter(FragmentActivity fa) {
            super(fa);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            // Returns the instance kept in onCreate, so mWebviews and the pager refer to the same
            // fragments.
            return mWebviews.get(position);
        }

        @Override
        public int getItemCount() {
            // Same count as the dots and fragments built in onCreate.
            return mPageCount;
        }
    }


    public void goBack(View view) {
        // The first time the tour is left, the flag is stored and MainActivity starts as the root
        // of a new task, clearing the tour; later visits just go back.
        if(!mPreferences.getBoolean(getString(R.string.tourShown), false)) {
            mPreferences.edit().putBoolean(getString(R.string.tourShown), true).apply();
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
            finish();
        }
        else {
            onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finish();
    }
}
