/*
 * Runs the app's home screen: a recycler list from ListContent with a rotating teaser header,
 * plain entries and draggable favourite rows, plus a drawer opening filter, imprint and tour
 * screens. Other screens are fragments swapped in by showScreen, on phones into the main container
 * and on tablets into the second one. A back-stack listener resets title, arrow, star and list
 * once the stack is empty. Filters and bitmaps are read from DatabaseManager at start and kept in
 * fields shared with fragments and layout onClick handlers. Access must be verified before popups
 * and the update notice appear.
 */
package de.melnolin.dbcasino;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import de.melnolin.dbcasino.databinding.LayoutMainBinding;
import de.melnolin.dbcasino.databinding.ListItemBinding;
import de.melnolin.dbcasino.databinding.TeaserPopupBinding;
import de.melnolin.dbcasino.databinding.TeaserSlideBinding;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;

/**
 * Home of the app: the main list (teasers, all casinos, nearby, favourites), the toolbar, the
 * drawer with filters, tour and imprint, and the containers the other screens are shown in.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * True on tablet layouts; decides which container showScreen fills and where
     * updateFavouriteStar looks for the top fragment.
     */
    boolean mTwoPane;
    /**
     * Set when a map screen is pushed and cleared in updateScreen once the back stack is empty.
     */
    boolean mDrawMap = false;
    Toolbar mToolbar;
    SharedPreferences mPreferences;
    Timer mTeaserTimer;
    /**
     * Held open for the activity's life; its row position is the index of the teaser shown on the
     * map, in the same order as mTeaserImagesBitmaps.
     */
    Cursor mTeaserImageCursor;
    final List<Bitmap> mTeaserImagesBitmaps = new ArrayList<>();
    /**
     * Keyed by the icon id column; bindFavourite looks up names such as "terminal" and
     * "cash_payment_no" here, and a missing key yields a null bitmap.
     */
    final HashMap<String, Bitmap> mIconBitmaps = new HashMap<>();
    /**
     * This map and the tooltip texts below share the signet uuid as key.
     */
    final HashMap<String, Bitmap> mSignetsBitmaps = new HashMap<>();
    final HashMap<String, String> mSignetsTooltipTexts = new HashMap<>();
    TooltipWindow mTooltipWindow;
    WebView mWebView;
    /**
     * Empty means no casino screen is open; the toolbar star is shown and toggled only while this
     * holds an id.
     */
    String mCasinoIdToToggleFavourite = "";
    ViewPager2 mViewPager;
    int mPageCount;
    Fragment mLeftFragment;
    /**
     * Feature names chosen in the casino filter, which isCasinoFiltered compares against; the
     * other three lists hold the ids stored for their filter types.
     */
    List<String> mFilterCasino = new ArrayList<>();
    List<String> mFilterAllergens = new ArrayList<>();
    List<String> mFilterAdditives = new ArrayList<>();
    List<String> mFilterFoodAttributes = new ArrayList<>();

    private DatabaseManager mDatabaseManager;
    private LayoutMainBinding mLayout;
    private SimpleItemRecyclerViewAdapter mAdapter;
    private ItemTouchHelper mTouchHelper;
    private AlertDialog mPushDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        mPreferences = getSharedPreferences(StartActivity.PREFERENCES, Context.MODE_PRIVATE);
        mDatabaseManager = new DatabaseManager(this);
        mTwoPane = getResources().getBoolean(R.bool.isTablet);
        mTooltipWindow = new TooltipWindow(this);

        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        //noinspection ConstantConditions
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Binds the drawer layout itself, so drawer, nav view, list and footer are all reached
        // through one binding.
        mLayout = LayoutMainBinding.bind(findViewById(R.id.drawer_layout));
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, mLayout.drawerLayout, mToolbar, R.string.app_name, R.string.close);
        mLayout.drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        // The drawer closes before the entry opens so it does not cover the new screen; returning
        // true marks the item as handled.
        mLayout.navView.setNavigationItemSelectedListener(item -> {
            mLayout.drawerLayout.closeDrawers();
            openDrawerEntry(item.getItemId());
            return true;
        });
        mLayout.disclaimer.setText("Version " + BuildConfig.VERSION_NAME);

        // Filters and bitmaps must be in place before the adapter binds any row, because binding
        // reads the icon and teaser collections.
        loadFilters();
        loadBitmaps();

        mAdapter = new SimpleItemRecyclerViewAdapter();
        mLayout.recyclerViewMain.setAdapter(mAdapter);
        // FavouriteTouchCallback limits dragging and swiping to favourite rows.
        mTouchHelper = new ItemTouchHelper(new FavouriteTouchCallback());
        mTouchHelper.attachToRecyclerView(mLayout.recyclerViewMain);
        refreshMainList();

        // Each push or pop of the back stack runs updateScreen, keeping list visibility, arrow,
        // title and star in step with the top fragment.
        getSupportFragmentManager().addOnBackStackChangedListener(this::updateScreen);
        // With saved state the fragment manager restores the map itself, so it is only added on a
        // fresh start.
        if (mTwoPane && savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.second_container, new MapFragment(), getString(R.string.fragtag_map)).commit();
        }

        // Popups and the update notice wait for access; after a correct login askForAccess calls
        // showPopupsAndUpdate itself.
        if (!mDatabaseManager.isVerified()) {
            askForAccess();
        } else {
            showPopupsAndUpdate();
        }
        // The launching intent may carry a push message; intents arriving later come through
        // onNewIntent.
        showPushMessage(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Handles push messages delivered while this activity already exists.
        showPushMessage(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the teaser rotation so its timer thread no longer posts to a destroyed activity.
        if (mTeaserTimer != null) mTeaserTimer.cancel();
    }

    DatabaseManager getDatabaseManager() {
        return mDatabaseManager;
    }

    /**
     * Reads the stored filters of the four filter types.
     */
    private void loadFilters() {
        // Each list replaces the previous one; cursorToList closes every cursor it reads.
        mFilterCasino = cursorToList(mDatabaseManager.getFilterOfTypeCursor(getString(R.string.fragtag_casinos)));
        mFilterAllergens = cursorToList(mDatabaseManager.getFilterOfTypeCursor(getString(R.string.fragtag_allergens)));
        mFilterAdditives = cursorToList(mDatabaseManager.getFilterOfTypeCursor(getString(R.string.fragtag_additives)));
        mFilterFoodAttributes = cursorToList(mDatabaseManager.getFilterOfTypeCursor(getString(R.string.fragtag_signets)));
    }

    /**
     * Decodes the icons, signets and current teasers stored by the content update.
     */
    private void loadBitmaps() {
        // Each blob is decoded once here and reused by every row bind.
        Cursor c = mDatabaseManager.getAllIconsCursor();
        while (!c.isAfterLast()) {
            mIconBitmaps.put(c.getString(c.getColumnIndexOrThrow("id")), decode(c.getBlob(c.getColumnIndexOrThrow("image"))));
            c.moveToNext();
        }
        c.close();
        c = mDatabaseManager.getAllSignetsCursor();
        while (!c.isAfterLast()) {
            String uuid = c.getString(c.getColumnIndexOrThrow("uuid"));
            mSignetsBitmaps.put(uuid, decode(c.getBlob(c.getColumnIndexOrThrow("image"))));
            mSignetsTooltipTexts.put(uuid, c.getString(c.getColumnIndexOrThrow("text_popup")));
            c.moveToNext();
        }
        c.close();
        // Only the non-popup teasers; this cursor stays open because moveTeaser walks it later.
        mTeaserImageCursor = mDatabaseManager.getTeaserImageCursor(false);
        while (!mTeaserImageCursor.isAfterLast()) {
            mTeaserImagesBitmaps.add(decode(mTeaserImageCursor.getBlob(mTeaserImageCursor.getColumnIndexOrThrow("image"))));
            mTeaserImageCursor.moveToNext();
        }
        // Rewinding puts the cursor on the first teaser, so cursor position and bitmap index both
        // start at 0.
        mTeaserImageCursor.moveToFirst();
    }

    private static Bitmap decode(byte[] image) {
        // BitmapFactory returns null for bytes it cannot decode, and that null is what gets
        // stored.
        return BitmapFactory.decodeByteArray(image, 0, image.length);
    }

    /**
     * Starts from the first row whatever the cursor's position, reads column 0 of each row and
     * closes the cursor; an empty cursor gives an empty list.
     */
    List<String> cursorToList(Cursor cursor) {
        List<String> list = new ArrayList<>();
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            list.add(cursor.getString(0));
            cursor.moveToNext();
        }
        cursor.close();
        return list;
    }

    Date getToday() {
        return mDatabaseManager.getTodayCalendar().getTime();
    }

    /**
     * Position of the casino among the favourites, -1 when it is none.
     */
    int getFavouritePosition(String casinoId) {
        // Scans every favourite row; if an id appeared on several rows, the last match's position
        // would win.
        Cursor c = mDatabaseManager.getFavouriteCursor();
        int position = -1;
        while (!c.isAfterLast()) {
            if (c.getString(c.getColumnIndexOrThrow("_id")).equals(casinoId)) {
                position = c.getInt(c.getColumnIndexOrThrow("position"));
            }
            c.moveToNext();
        }
        c.close();
        return position;
    }

    /**
     * Makes the casino a favourite or removes it; returns its new position, -1 when removed.
     */
    int toggleFavourite(String casinoId) {
        // A position above -1 means the casino is already a favourite, so the call removes it.
        int position = getFavouritePosition(casinoId);
        if (position > -1) {
            // Removal goes by stored position, not by id.
            mDatabaseManager.removeFavourite(position);
            position = -1;
        } else {
            mDatabaseManager.addFavourite(casinoId);
            // The database assigns the new position, so it is read back rather than computed here.
            position = getFavouritePosition(casinoId);
        }
        // List, toolbar star and any map marker are all refreshed so they show the new state
        // together.
        refreshMainList();
        updateFavouriteStar();
        Fragment map = getSupportFragmentManager().findFragmentByTag(getString(R.string.fragtag_map));
        if (map != null && map.isAdded()) {
            ((MapFragment) map).setMarkerIcon(casinoId);
        }
        return position;
    }

    void setCasinoIdToToggleFavourite(String casinoId) {
        mCasinoIdToToggleFavourite = casinoId;
        updateFavouriteStar();
    }

    private void updateFavouriteStar() {
        ImageView star = mToolbar.findViewById(R.id.favourite);
        Fragment top = getSupportFragmentManager().findFragmentById(mTwoPane ? R.id.second_container : R.id.main_container);
        // The star applies only while a menu or map screen for a chosen casino is on top.
        boolean casinoOpen = !mCasinoIdToToggleFavourite.isEmpty() && (top instanceof MenuFragment || top instanceof MapFragment);
        star.setVisibility(casinoOpen ? View.VISIBLE : View.INVISIBLE);
        star.setImageResource(getFavouritePosition(mCasinoIdToToggleFavourite) > -1 ? R.drawable.favourite_on : R.drawable.favourite_off);
    }

    /**
     * The rule of CasinoFragment's dimming: filtered unless the casino has every chosen feature.
     */
    boolean isCasinoFiltered(Cursor casino) {
        // Counts chosen features the casino has. Example: filter [wifi, guests], casino wifi 1 and
        // guests 0 gives 1, unequal to 2, so it is filtered; with no filter chosen 0 equals 0 and
        // nothing is filtered.
        int matching = 0;
        for (String feature : new String[]{"terminal", "wifi", "guests", "cash_payment", "barrier_free"}) {
            // Only these five columns can count; the cursor must sit on the casino's row and
            // contain all five.
            if (mFilterCasino.contains(feature) && casino.getInt(casino.getColumnIndexOrThrow(feature)) == 1) {
                matching++;
            }
        }
        return matching != mFilterCasino.size();
    }

    void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    void showDialog(String text, boolean goBack, View view) {
        // The view stays disabled while the dialog is open, so it cannot open a second one; OK
        // enables it again and, with goBack set, goes back one step.
        view.setEnabled(false);
        new AlertDialog.Builder(this).setMessage(text).setCancelable(false)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    view.setEnabled(true);
                    if (goBack) onBackPressed();
                }).show();
    }

    int getFooterHeight() {
        // Gives 0 when the layout has no footer or it is hidden, so callers can subtract the
        // result without checking.
        return (mLayout.footer != null && mLayout.footer.getVisibility() == View.VISIBLE) ? mLayout.footer.getHeight() : 0;
    }

    static Point getNavigationBarSize(Context context) {
        // The real size includes system bars, the app size does not; example: real 1080x2340 and
        // app 1080x2214 give (0, 126).
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point appSize = new Point();
        display.getSize(appSize);
        Point realSize = new Point();
        display.getRealSize(realSize);
        return new Point(realSize.x - appSize.x, realSize.y - appSize.y);
    }

    /**
     * Shows a screen in the main container (phone) or beside the list (tablet), on the back stack.
     */
    private void showScreen(Fragment fragment, String tag) {
        // The tag serves as both back-stack name and fragment tag, so findFragmentByTag finds the
        // screen later, as toggleFilter does with a filter type.
        getSupportFragmentManager().beginTransaction()
                .addToBackStack(tag)
                .replace(mTwoPane ? R.id.second_container : R.id.main_container, fragment, tag)
                .commit();
    }

    /**
     * Follows the back stack: list or screen, back arrow, title and star.
     */
    private void updateScreen() {
        FragmentManager fm = getSupportFragmentManager();
        // An empty back stack means the home list is the current screen.
        boolean atRoot = fm.getBackStackEntryCount() == 0;
        // On tablets showScreen fills the second container, so the list stays visible beside the
        // screens it opens.
        mLayout.recyclerViewMain.setVisibility(fm.findFragmentById(R.id.main_container) == null ? View.VISIBLE : View.GONE);
        mToolbar.findViewById(R.id.arrow_back_red).setVisibility(atRoot ? View.GONE : View.VISIBLE);
        // Back at the root the open-casino state is cleared and the list rebuilt, which picks up
        // favourite changes made on other screens.
        if (atRoot) {
            mDrawMap = false;
            mLeftFragment = null;
            mCasinoIdToToggleFavourite = "";
            ((TextView) mToolbar.findViewById(R.id.toolbar_title)).setText(R.string.app_name);
            refreshMainList();
        }
        // Runs last so the star reads the state cleared above.
        updateFavouriteStar();
    }

    private void openDrawerEntry(int itemId) {
        Bundle args = new Bundle();
        // The tour is a separate activity and leaves the back stack untouched.
        if (itemId == R.id.tour) {
            startActivity(new Intent(this, TourActivity.class));
            return;
        }
        if (itemId == R.id.imprint) {
            args.putString("url", "file:///android_asset/imprint.html");
            args.putBoolean("loadURL", true);
            WebViewFragment imprint = new WebViewFragment();
            imprint.setArguments(args);
            ((TextView) mToolbar.findViewById(R.id.toolbar_title)).setText(R.string.imprint);
            showScreen(imprint, getString(R.string.fragtag_imprint));
            return;
        }
        // Any item that is not one of the three named filters falls through to the signet filter;
        // the type also becomes the fragment tag.
        String type = getString(R.string.fragtag_signets);
        if (itemId == R.id.casino_filter) {
            type = getString(R.string.fragtag_casinos);
        } else if (itemId == R.id.allergens_filter) {
            type = getString(R.string.fragtag_allergens);
        } else if (itemId == R.id.additives_filter) {
            type = getString(R.string.fragtag_additives);
        }
        args.putString("type", type);
        FilterFragment filter = new FilterFragment();
        filter.setArguments(args);
        showScreen(filter, type);
    }

    @Override
    public void onBackPressed() {
        // Back goes through layers in order: drawer, web page history, back stack, then a question
        // before finishing.
        if (mLayout.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            mLayout.drawerLayout.closeDrawers();
        } else if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            // The tooltip is dismissed before popping so it does not stay over the next screen.
            mTooltipWindow.dismissTooltip();
            super.onBackPressed();
        } else {
            new AlertDialog.Builder(this).setMessage(R.string.exitApp)
                    .setPositiveButton(R.string.ok, (dialog, which) -> finish())
                    .setNegativeButton(R.string.no, null)
                    .show();
        }
    }

    /*
     * Main list
     */

    private void refreshMainList() {
        Cursor favourites = mDatabaseManager.getFavouriteCursor();
        // Builds a fresh item list from the current favourites and whether location is enabled,
        // then redraws the whole list.
        mAdapter.mValues = new ListContent(this, favourites, "main", MapFragment.isLocationEnabled(this)).ITEMS;
        mAdapter.notifyDataSetChanged();
    }

    private void startTeaserTimer(ViewPager2 pager) {
        // The header calls this on every bind; cancelling first keeps a single timer running.
        if (mTeaserTimer != null) mTeaserTimer.cancel();
        mTeaserTimer = new Timer();
        // First step after 5 s, then every 5 s; the task runs on the timer's own thread, so paging
        // is posted to the UI thread.
        mTeaserTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(() -> showTeaser(pager, pager.getCurrentItem() + 1));
            }
        }, 5000, 5000);
    }

    private void showTeaser(ViewPager2 pager, int position) {
        // With no teasers nothing moves, which also avoids a modulo by zero.
        int count = mTeaserImagesBitmaps.size();
        if (count > 0) {
            // Wraps both ends for positions from -count up; with 3 teasers, 3 gives 0 and -1 gives
            // (-1+3)%3 = 2.
            pager.setCurrentItem((position + count) % count);
        }
    }

    /**
     * Binds ListContent items by view type: 0 the teaser header, 1 and 2 plain entries (2 with an
     * arrow), anything else a favourite row; one layout holds all three parts and binding shows
     * only the matching one.
     */
    class SimpleItemRecyclerViewAdapter extends RecyclerView.Adapter<SimpleItemRecyclerViewAdapter.ViewHolder> {
        List<ListContent.ListItem> mValues = new ArrayList<>();

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(ListItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }

        @Override
        public int getItemViewType(int position) {
            return mValues.get(position).viewType;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.mItem = mValues.get(position);
            ListItemBinding b = holder.mBinding;
            int viewType = holder.mItem.viewType;
            b.rlTeaserImage.setVisibility(viewType == 0 ? View.VISIBLE : View.GONE);
            b.simpleListItem.setVisibility(viewType == 1 || viewType == 2 ? View.VISIBLE : View.GONE);
            b.favouriteListItem.setVisibility(viewType == 3 ? View.VISIBLE : View.GONE);
            // Holders are recycled across types, so a listener left from an earlier bind is
            // removed first.
            b.getRoot().setOnClickListener(null);
            if (viewType == 0) {
                b.teaserImage.setImageResource(holder.mItem.imageResource);
                boolean teasers = !mTeaserImagesBitmaps.isEmpty();
                b.FullImage.setVisibility(teasers ? View.VISIBLE : View.GONE);
                b.teaserPrev.setVisibility(mTeaserImagesBitmaps.size() > 1 ? View.VISIBLE : View.GONE);
                b.teaserNext.setVisibility(mTeaserImagesBitmaps.size() > 1 ? View.VISIBLE : View.GONE);
                // Each header bind attaches a new TeaserAdapter over the shared bitmap list.
                b.FullImage.setAdapter(new TeaserAdapter());
                if (teasers) startTeaserTimer(b.FullImage);
            } else if (viewType == 1 || viewType == 2) {
                b.icon.setImageResource(holder.mItem.imageResource);
                b.content.setText(holder.mItem.title);
                b.arrow.setVisibility(viewType == 2 ? View.VISIBLE : View.INVISIBLE);
                // The entry with id "Alle" opens the city list whatever its type; other type 2
                // entries open the map.
                if (holder.mItem.id.equals("Alle")) {
                    b.getRoot().setOnClickListener(v -> showScreen(new CityFragment(), getString(R.string.fragtag_city)));
                } else if (viewType == 2) {
                    b.getRoot().setOnClickListener(v -> showMapView(v));
                }
            } else {
                bindFavourite(holder, b);
            }
        }

        private void bindFavourite(ViewHolder holder, ListItemBinding b) {
            ListContent.ListItem item = holder.mItem;
            b.casinoId.setText(item.id);
            b.title.setText(item.title);
            b.street.setText(item.street);
            b.openingHours.setText(item.openingHours);
            setIcon(b.terminal, item.terminal == 1, "terminal");
            setIcon(b.wifi, item.wifi == 1, "wifi");
            setIcon(b.guests, item.guests == 1, "guests");
            setIcon(b.barrierFree, item.barrierFree == 1, "barrier_free");
            // Cash payment is always shown, using the "no" icon when the casino lacks it; the tag
            // records which icon is set.
            b.cashPayment.setImageBitmap(mIconBitmaps.get(item.cashPayment == 1 ? "cash_payment" : "cash_payment_no"));
            b.cashPayment.setTag(item.cashPayment == 1 ? "on" : "off");
            // The "rated" tag makes showFeedbackQuestions show a notice instead of a new
            // questionnaire.
            holder.mFeedback.setTag(item.rated > 0 ? "rated" : null);
            holder.mFeedback.setImageResource(item.rated > 0 ? R.drawable.feedback_off : R.drawable.feedback);
            b.llInfos.setOnClickListener(v -> mTooltipWindow.showToolTip(v));
            // Long-press dragging is off, so a touch down on the handle starts the drag; returning
            // false lets the touch continue to other handlers.
            b.dragger.setOnTouchListener((v, event) -> {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) mTouchHelper.startDrag(holder);
                return false;
            });
            // Recording the casino id before the menu opens lets the star show and toggle that
            // casino.
            b.getRoot().setOnClickListener(v -> {
                Fragment fragment = new MenuFragment();
                Bundle args = new Bundle();
                args.putString("id", item.id);
                args.putString("title", item.title);
                fragment.setArguments(args);
                setCasinoIdToToggleFavourite(item.id);
                showScreen(fragment, getString(R.string.fragtag_menu));
            });
        }

        private void setIcon(ImageView icon, boolean shown, String name) {
            icon.setImageBitmap(mIconBitmaps.get(name));
            icon.setVisibility(shown ? View.VISIBLE : View.GONE);
        }

        @Override
        public int getItemCount() {
            return mValues.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            final ListItemBinding mBinding;
            final ImageView mFeedback;
            /**
             * Set on each bind; onSwiped reads the casino id from it.
             */
            ListContent.ListItem mItem;

            ViewHolder(ListItemBinding binding) {
                super(binding.getRoot());
                mBinding = binding;
                mFeedback = binding.ivFeedback;
            }
        }
    }

    /**
     * The slides of the teaser header.
     */
    private class TeaserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TeaserSlideBinding slide = TeaserSlideBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            // An empty anonymous subclass, since RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(slide.getRoot()) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            TeaserSlideBinding.bind(holder.itemView).teaserSlide.setImageBitmap(mTeaserImagesBitmaps.get(position));
        }

        @Override
        public int getItemCount() {
            return mTeaserImagesBitmaps.size();
        }
    }

    /**
     * Drags favourites to a new place and removes them by a swipe, after asking.
     */
    private class FavouriteTouchCallback extends ItemTouchHelper.Callback {
        @Override
        public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            // Only favourite rows, type 3, get movement; every other row can be neither dragged
            // nor swiped.
            if (viewHolder.getItemViewType() != 3) return 0;
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.START | ItemTouchHelper.END);
        }

        @Override
        public boolean isLongPressDragEnabled() {
            return false;
        }

        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder from, @NonNull RecyclerView.ViewHolder to) {
            // Refuses a target that is not a favourite, so a drag stays inside the favourites
            // block.
            if (to.getItemViewType() != 3) return false;
            // Treats favourites as the last rows of the list; example: 7 rows with 4 favourites
            // give first = 3, so moving row 5 to row 4 moves favourite 2 to 1.
            int first = mAdapter.getItemCount() - getFavouriteCount();
            // The database move happens first; the swap and notifyItemMoved then mirror it in the
            // adapter without rebuilding the list.
            mDatabaseManager.moveFavourite(from.getAdapterPosition() - first, to.getAdapterPosition() - first);
            Collections.swap(mAdapter.mValues, from.getAdapterPosition(), to.getAdapterPosition());
            mAdapter.notifyItemMoved(from.getAdapterPosition(), to.getAdapterPosition());
            return true;
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
            String casinoId = ((SimpleItemRecyclerViewAdapter.ViewHolder) viewHolder).mItem.id;
            // The swiped row stays off screen until answered, and setCancelable(false) forces an
            // answer; No redraws the row in place, OK deletes and rebuilds.
            new AlertDialog.Builder(MainActivity.this).setMessage(R.string.delete_favorite).setCancelable(false)
                    .setPositiveButton(R.string.ok, (dialog, which) -> {
                        // The position is looked up by id at the moment OK is pressed.
                        mDatabaseManager.removeFavourite(getFavouritePosition(casinoId));
                        refreshMainList();
                    })
                    .setNegativeButton(R.string.no, (dialog, which) -> mAdapter.notifyItemChanged(viewHolder.getAdapterPosition()))
                    .show();
        }

        private int getFavouriteCount() {
            // Counted fresh from the database on every move and the cursor closed after.
            Cursor favourites = mDatabaseManager.getFavouriteCursor();
            int count = favourites.getCount();
            favourites.close();
            return count;
        }
    }

    /*
     * android:onClick handlers of the layouts
     */

    public void toolbarBack(View view) {
        // The toolbar arrow behaves exactly like the system back key.
        onBackPressed();
    }

    public void toolbarFavourite(View view) {
        // Does nothing while no casino screen is open.
        if (!mCasinoIdToToggleFavourite.isEmpty()) toggleFavourite(mCasinoIdToToggleFavourite);
    }

    public void showListView(View view) {
        // A null name with the inclusive flag pops the whole back stack, and updateScreen then
        // restores the home list.
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    public void showMapView(View view) {
        mDrawMap = true;
        showScreen(new MapFragment(), getString(R.string.fragtag_map));
    }

    /**
     * The navigation icon of a casino row: the map of that one casino.
     */
    public void showCasinoOnMap(View view) {
        Bundle args = new Bundle();
        // Climbs from the tapped icon to the row holding casino_id and passes that id, so the map
        // shows only that casino.
        args.putString("id", ((TextView) rowOf(view, R.id.casino_id).findViewById(R.id.casino_id)).getText().toString());
        MapFragment map = new MapFragment();
        map.setArguments(args);
        mDrawMap = true;
        showScreen(map, getString(R.string.fragtag_map));
    }

    /**
     * The nearest ancestor of view that holds a view with the given id.
     */
    private static View rowOf(View view, int id) {
        View row = view;
        while (row.findViewById(id) == null) row = (View) row.getParent();
        return row;
    }

    /**
     * The feedback icon of a casino row or of a menu of today.
     */
    public void showFeedbackQuestions(View view) {
        View row = view;
        // Stops at the first ancestor holding a casino id or a menu PLU; finding the PLU means the
        // tap came from a menu.
        while (row.findViewById(R.id.casino_id) == null && row.findViewById(R.id.tv_menu_plu) == null) {
            row = (View) row.getParent();
        }
        boolean menu = row.findViewById(R.id.tv_menu_plu) != null;
        // A target already rated only gets a notice, with the icon disabled until OK.
        if ("rated".equals(view.getTag())) {
            showDialog(getString(menu ? R.string.rated_menu : R.string.rated_casino), false, view);
            return;
        }
        Bundle args = new Bundle();
        if (menu) {
            // Casino id and date sit on the day page above the menu row, so the search climbs
            // further to the view holding the date.
            View page = rowOf(row, R.id.tv_db_menu_date);
            args.putString("target", "menu");
            args.putString("feedbackTarget", ((TextView) row.findViewById(R.id.tv_menu_headline)).getText().toString());
            args.putString("casinoId", ((TextView) page.findViewById(R.id.tv_casino_id)).getText().toString());
            // Menu number and PLU texts must be plain integers, or Integer.parseInt throws
            // NumberFormatException.
            args.putInt("menuNo", Integer.parseInt(((TextView) row.findViewById(R.id.tv_menu_no)).getText().toString()));
            args.putString("menuDate", ((TextView) page.findViewById(R.id.tv_db_menu_date)).getText().toString());
            args.putInt("menuPlu", Integer.parseInt(((TextView) row.findViewById(R.id.tv_menu_plu)).getText().toString()));
        } else {
            args.putString("target", "casino");
            args.putString("feedbackTarget", ((TextView) row.findViewById(R.id.title)).getText().toString());
            args.putString("casinoId", ((TextView) row.findViewById(R.id.casino_id)).getText().toString());
        }
        FeedbackFragment feedback = new FeedbackFragment();
        feedback.setArguments(args);
        showScreen(feedback, getString(R.string.fragtag_feedback));
    }

    /**
     * This and saveFeedback need mLeftFragment to be the FeedbackFragment on screen; the cast
     * fails for any other fragment.
     */
    public void toggleStars(View view) {
        ((FeedbackFragment) mLeftFragment).toggleStars(view);
    }

    public void saveFeedback(View view) {
        ((FeedbackFragment) mLeftFragment).saveFeedback(view);
    }

    public void previousDay(View view) {
        // previousDay and nextDay move the day pager one page back or forward.
        mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1);
    }

    public void nextDay(View view) {
        mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
    }

    public void previousTeaser(View view) {
        moveTeaser(view, -1);
    }

    public void nextTeaser(View view) {
        moveTeaser(view, 1);
    }

    /**
     * Moves the teaser of the list header or of the map on by step.
     */
    private void moveTeaser(View arrow, int step) {
        // The list header's arrow sits beside a pager; the map's teaser has only an image, so the
        // shared cursor drives it instead.
        ViewPager2 pager = ((View) arrow.getParent()).findViewById(R.id._full_image);
        if (pager != null) {
            showTeaser(pager, pager.getCurrentItem() + step);
        } else if (mTeaserImageCursor.getCount() > 0) {
            int count = mTeaserImageCursor.getCount();
            // Same wrap as showTeaser: with 4 teasers at position 0, step -1 gives (0-1+4)%4 = 3.
            mTeaserImageCursor.moveToPosition((mTeaserImageCursor.getPosition() + step + count) % count);
            ((ImageView) ((View) arrow.getParent()).findViewById(R.id.teaser_image))
                    .setImageBitmap(mTeaserImagesBitmaps.get(mTeaserImageCursor.getPosition()));
        }
    }

    /**
     * Slides the map's teaser in, or out when it is shown.
     */
    public void toggleTeaserOnMap(View view) {
        View teaser = (View) view.getParent();
        ImageView arrow = teaser.findViewById(R.id.map_teaser_arrow);
        // A y of 0 or more means the teaser is shown; hiding moves it up by the image height, for
        // example to -300 for a 300 px image.
        if (teaser.getY() >= 0) {
            teaser.setY(-teaser.findViewById(R.id.teaser_image).getHeight());
            arrow.setImageResource(R.drawable.teaser_mapview_down);
        } else {
            // Showing resets y to 0 and plays the slide-up animation.
            teaser.setY(0);
            teaser.startAnimation(AnimationUtils.loadAnimation(this, R.anim.teaser_on_map_up));
            arrow.setImageResource(R.drawable.teaser_mapview_up);
        }
    }

    public void toggleFavSwitch(View view) {
        boolean onlyFavourites = ((SwitchCompat) view).isChecked();
        // The choice persists in the preferences and is passed on to a map fragment that already
        // exists.
        mPreferences.edit().putBoolean(getString(R.string.fav_swicth_text), onlyFavourites).apply();
        Fragment map = getSupportFragmentManager().findFragmentByTag(getString(R.string.fragtag_map));
        if (map != null) ((MapFragment) map).showOnlyFavs(onlyFavourites);
    }

    /**
     * A switch of the filter list: stores the filter and brings its group along.
     */
    public void toggleFilter(View view) {
        // filter_id holds "type,id"; the limit of 2 keeps commas inside the id, so "A,b,c" splits
        // into "A" and "b,c".
        String[] typeAndId = ((TextView) ((View) view.getParent()).findViewById(R.id.filter_id)).getText().toString().split(",", 2);
        if (((SwitchCompat) view).isChecked()) {
            mDatabaseManager.addFilter(typeAndId[0], typeAndId[1]);
        } else {
            mDatabaseManager.removeFilter(typeAndId[0], typeAndId[1]);
        }
        // Reloaded so isCasinoFiltered and the lists see the change at once.
        loadFilters();
        // The filter screen was pushed with its type as tag and is found by it; its switches are
        // refreshed from the stored filters of that type.
        FilterFragment filter = (FilterFragment) getSupportFragmentManager().findFragmentByTag(typeAndId[0]);
        filter.setItemSwitches(cursorToList(mDatabaseManager.getFilterOfTypeCursor(typeAndId[0])), typeAndId[1]);
    }

    public void closePopup(View view) {
        // Null until a push message has been shown.
        if (mPushDialog != null) mPushDialog.dismiss();
    }

    /*
     * Access, popups, update notice and push messages
     */

    private void askForAccess() {
        // OK gets no listener here so its handler can be replaced once the dialog is shown.
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle(R.string.verification)
                .setView(R.layout.verification).setCancelable(false)
                .setPositiveButton(R.string.ok, null).create();
        dialog.show();
        // A handler set after show() replaces the button's default dismiss, so a wrong login keeps
        // the dialog open and shows the error.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            String user = ((EditText) dialog.findViewById(R.id.username)).getText().toString();
            String password = ((EditText) dialog.findViewById(R.id.password)).getText().toString();
            if (mDatabaseManager.verifyAccess(user, password)) {
                dialog.dismiss();
                showPopupsAndUpdate();
            } else {
                dialog.findViewById(R.id.error_message).setVisibility(View.VISIBLE);
            }
        });
    }

    private void showPopupsAndUpdate() {
        Cursor popups = mDatabaseManager.getTeaserImageCursor(true);
        // Opens one dialog per popup teaser at once; each marks its teaser shown when dismissed in
        // any way.
        while (!popups.isAfterLast()) {
            String id = popups.getString(popups.getColumnIndexOrThrow("_id"));
            new AlertDialog.Builder(this).setMessage(popups.getString(popups.getColumnIndexOrThrow("link")))
                    .setPositiveButton(R.string.ok, null)
                    .setOnDismissListener(dialog -> mDatabaseManager.setTeaserImageAsShown(id))
                    .show();
            popups.moveToNext();
        }
        popups.close();

        Cursor update = mDatabaseManager.getToUpdateCursor();
        // Needs a row, not shown yet, with _id above this build's version code; example: version
        // code 12 shows _id 13 but not _id 12.
        if (update.getCount() > 0 && update.getInt(update.getColumnIndexOrThrow("shown")) == 0
                && update.getInt(update.getColumnIndexOrThrow("_id")) > BuildConfig.VERSION_CODE) {
            int updateId = update.getInt(update.getColumnIndexOrThrow("_id"));
            // Confirm opens the store page for this application id; dismissing either way marks
            // the notice shown, so it appears only once.
            new AlertDialog.Builder(this).setTitle(R.string.updateTitle)
                    .setMessage(update.getString(update.getColumnIndexOrThrow("text")))
                    .setPositiveButton(R.string.updateConfirm, (dialog, which) -> startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + BuildConfig.APPLICATION_ID))))
                    .setNegativeButton(R.string.updateCancel, null)
                    .setOnDismissListener(dialog -> mDatabaseManager.setToUpdateAsShown(updateId))
                    .show();
        }
        update.close();
    }

    /**
     * Shows the push message that CasinoMessagingService put into the intent: title, text, image.
     */
    private void showPushMessage(Intent intent) {
        // The extra holds title, text and image URL at indexes 0 to 2; without it nothing is
        // shown.
        String[] push = intent.getStringArrayExtra(getString(R.string.pushId));
        if (push == null) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(push[0]).setMessage(push[1])
                .setPositiveButton(R.string.ok, null);
        TeaserPopupBinding popup = null;
        // An empty URL means the dialog gets no image view.
        if (!push[2].isEmpty()) {
            popup = TeaserPopupBinding.inflate(getLayoutInflater());
            builder.setView(popup.getRoot());
        }
        // Kept so closePopup can dismiss it from the popup layout.
        mPushDialog = builder.show();
        if (popup != null) {
            ImageView image = popup.teaserImage;
            // The image is fetched off the UI thread and set back on it; on an IOException the
            // dialog stays open without an image.
            Executors.newSingleThreadExecutor().execute(() -> {
                try (InputStream in = new URL(push[2]).openStream()) {
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    runOnUiThread(() -> image.setImageBitmap(bitmap));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            });
        }
    }
}
