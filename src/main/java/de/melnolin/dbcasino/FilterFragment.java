/*
 * Shows a list of on/off switches for one filter type, given as the "type" argument: additives,
 * signets, allergens or casino features. onCreateView reads the stored active filters of that type
 * and the full set of entries from the database manager, turns them into ListItems in mItems, and
 * hands those to a RecyclerView adapter. While binding rows, the adapter groups switches under
 * their top-level entry in mAllSwitches. setItemSwitches later uses those groups and mItems to
 * keep a parent switch and its sub-entries in step, so it relies on the rows having been bound
 * first.
 */
package de.melnolin.dbcasino;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * A fragment representing a list of Items.
 */
public class FilterFragment extends Fragment {

    /**
     * Filter type from the arguments; comparing it with the fragtag string resources picks the
     * data source, the hierarchy rule, the intro text and the title.
     */
    private String mType;
    /**
     * Rows in display order; each sub-item must follow its parent directly, because
     * setItemSwitches walks forward from a parent to reach its children.
     */
    private final List<ListItem> mItems = new ArrayList<>();
    private Cursor mCursorAll = null;
    /**
     * Maps a top-level entry id to its switches: index 0 is the parent's own switch, and later
     * entries are its sub-items' switches, appended as they are bound.
     */
    private final HashMap<String, List<SwitchCompat>> mAllSwitches = new HashMap<>();

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public FilterFragment() {
    }


    /**
     * Fills mItems on each view creation, then attaches the adapter, sets the intro text and, when
     * not in two-pane mode, the toolbar title.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MainActivity act = (MainActivity) getActivity();
        View view = inflater.inflate(R.layout.list_layout, container, false);
        view.setBackgroundColor(ContextCompat.getColor(act, R.color.colorPrimaryDark));

        String title = null;
        List<String> activeFilters = null;

        mType = getArguments().getString("type");
        if (mType != null) {
            // get filter values from db for comparison with this filter list
            Cursor cursor = act.getDatabaseManager().getFilterOfTypeCursor(mType);
            // Ids currently switched on; each row starts checked exactly when its id is in this
            // list.
            activeFilters = act.cursorToList(cursor);

            if (mType.equals(getString(R.string.fragtag_additives))) {
                mCursorAll = act.getDatabaseManager().getAllAdditivesCursor();
                title = getString(R.string.additives_filter_title);
            }
            else if (mType.equals(getString(R.string.fragtag_signets))) {
                mCursorAll = act.getDatabaseManager().getAllSignetsCursor();
                title = getString(R.string.food_attribute_filter_title);
            }
            else if (mType.equals(getString(R.string.fragtag_allergens))) {
                mCursorAll = act.getDatabaseManager().getAllAllergensCursor();
                title = getString(R.string.allergens_filter_title);
            }
            else if (mType.equals(getString(R.string.fragtag_casinos))) {
                // Casino filters have no table of entries: the five feature keys are fixed, and
                // their labels come from getPopUpTextIcons.
                mItems.add(new ListItem("terminal", act.getDatabaseManager().getPopUpTextIcons("terminal"), false, activeFilters.contains("terminal")));
                mItems.add(new ListItem("wifi", act.getDatabaseManager().getPopUpTextIcons("wifi"), false, activeFilters.contains("wifi")));
                mItems.add(new ListItem("guests", act.getDatabaseManager().getPopUpTextIcons("guests"), false, activeFilters.contains("guests")));
                mItems.add(new ListItem("cash_payment", act.getDatabaseManager().getPopUpTextIcons("cash_payment"), false, activeFilters.contains("cash_payment")));
                mItems.add(new ListItem("barrier_free", act.getDatabaseManager().getPopUpTextIcons("barrier_free"), false, activeFilters.contains("barrier_free")));

                title = getString(R.string.casino_filter_title);
            }
        }

        // The casino type leaves mCursorAll null, so this loop only runs for the three table-based
        // types. The do-while reads the current row before moving, so the cursor must already sit
        // on its first row.
        if (mCursorAll != null && mCursorAll.getCount() > 0) {
            String key = "_id";
            String value = "text";
            // Signets are keyed and labelled by different columns than additives and allergens.
            if (mType.equals(getString(R.string.fragtag_signets))) {
                key = "uuid";
                value = "text_filter";
            }
            do {
                String code = mCursorAll.getString(mCursorAll.getColumnIndexOrThrow(key));
                boolean subItem = true;
                // An allergen with a one-character code, an additive code without a dot, and every
                // signet are top-level rows; other codes are sub-items, e.g. additive "4.1" sits
                // under "4".
                if ((mType.equals(getString(R.string.fragtag_allergens)) && code.length() == 1)
                    || (mType.equals(getString(R.string.fragtag_additives)) && !code.contains(".")))
                    subItem = false;
                else if (mType.equals(getString(R.string.fragtag_signets)))
                    subItem = false;

                String val = mCursorAll.getString(mCursorAll.getColumnIndexOrThrow(value));

                if (activeFilters != null) {
                    if (mType.equals(getString(R.string.fragtag_signets))
                            && mCursorAll.getInt(mCursorAll.getColumnIndexOrThrow("pos_filter")) <= 0) {
                        // Inside a do-while, continue jumps to the moveToNext condition, so
                        // skipping a signet whose pos_filter is zero or less still advances the
                        // cursor.
                        continue;
                    }
                    mItems.add(new ListItem(code, val, subItem, activeFilters.contains(code)));
                }

            } while (mCursorAll.moveToNext());

            mCursorAll.close();
        }

        view.findViewById(R.id.ll_filter_intro).setVisibility(View.VISIBLE);
        TextView introView = view.findViewById(R.id.tv_filter_intro);
        if (mType != null) {
            if (mType.equals(getString(R.string.fragtag_signets)))
                introView.setText(getString(R.string.filter_intro_signets));
            else if (mType.equals(getString(R.string.fragtag_allergens)))
                introView.setText(getString(R.string.filter_intro_allergens));
            else if (mType.equals(getString(R.string.fragtag_additives)))
                introView.setText(getString(R.string.filter_intro_additives));
            else if (mType.equals(getString(R.string.fragtag_casinos)))
                introView.setText(getString(R.string.filter_intro_casino));
        }

        // Set the adapter
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view_list);
        recyclerView.setAdapter(new SimpleItemRecyclerViewAdapter());

        if (!act.mTwoPane)
            ((TextView) act.mToolbar.findViewById(R.id.toolbar_title)).setText(title);

        return view;
    }

    /**
     * Binds mItems to filter_list_item rows and records each row's switch in mAllSwitches, so a
     * group can later be found by its parent id.
     */
    private class SimpleItemRecyclerViewAdapter
            extends RecyclerView.Adapter<SimpleItemRecyclerViewAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.filter_list_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            holder.mItem = mItems.get(position);
            // The id view gets "type,id", e.g. the fragtag value, a comma and an additive code.
            String displayID = mType + "," + holder.mItem.id;
            holder.mId.setText(displayID);
            holder.mTitle.setText(holder.mItem.title);
            // Sub-items are indented by 64 pixels; top-level rows get no left padding.
            holder.mTitle.setPadding(holder.mItem.isSubItem? 64: 0, 0, 0,0);
            holder.mSwitch.setChecked(holder.mItem.isOn);

            // The tag holds the entry id; setItemSwitches uses it to skip the parent's own switch
            // when updating a group.
            holder.mSwitch.setTag(holder.mItem.id);
            // Only the first bind of a top-level id creates its group, which keeps the parent's
            // switch at index 0.
            if (!holder.mItem.isSubItem && !mAllSwitches.containsKey(holder.mItem.id)) {
                List<SwitchCompat> switches = new ArrayList<>();
                switches.add(holder.mSwitch);
                mAllSwitches.put(holder.mItem.id, switches);
            }

            if (holder.mItem.isSubItem) {
                // Parent id of a sub-item: its first character for allergens, e.g. "AB" under "A",
                // or the part before the first dot for additives, e.g. "12.3" under "12".
                String id = holder.mItem.id.substring(0, 1);
                if (mType.equals(getString(R.string.fragtag_additives))) {
                    String[] key = holder.mItem.id.split("\\.");
                    id = key[0];
                }
                // Requires the parent's row to have been bound earlier; otherwise no group exists
                // and requireNonNull throws a NullPointerException.
                Objects.requireNonNull(mAllSwitches.get(id)).add(holder.mSwitch);
            }
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }

         class ViewHolder extends RecyclerView.ViewHolder  {
            final TextView mId;
            final TextView mTitle;
            final SwitchCompat mSwitch;
            ListItem mItem;

            ViewHolder(View view) {
                super(view);
                mId = view.findViewById(R.id.filter_id);
                mTitle = view.findViewById(R.id.title);
                mSwitch = view.findViewById(R.id.switch1);
            }

        }
    }
    /**
     * One filter row: id is the entry code or feature key, title its label, isSubItem whether it
     * nests under a parent, and isOn the switch state that setItemSwitches rewrites.
     */
    static private class ListItem {
        public final String id;
        public final String title;
        boolean isOn;
        final boolean isSubItem;

        ListItem(String id, String text, boolean isSubItem, boolean isOn) {
            this.id = id;
            this.title = text;
            this.isSubItem = isSubItem;
            this.isOn = isOn;
        }

        @Override
        public String toString() {
            return title;
        }
    }

    /**
     * Sets the row whose id is key to match activeFilters and, for allergens and additives,
     * spreads the change through its group. The key must be in mItems; otherwise the search stops
     * at the list size and get throws IndexOutOfBoundsException.
     */
    void setItemSwitches(List<String> activeFilters, String key) {
        int pos = 0;
        while (pos < mItems.size() && !key.equals(mItems.get(pos).id)) pos++;
        ListItem item = mItems.get(pos);
        item.isOn = activeFilters.contains(key);

        if (mType.equals(getString(R.string.fragtag_allergens)) || mType.equals(getString(R.string.fragtag_additives))) {
            if (!item.isSubItem) {
                // A parent's state is copied to the consecutive sub-items after it, stopping at
                // the next top-level row.
                pos++;
                while (pos < mItems.size() && mItems.get(pos).isSubItem) {
                    mItems.get(pos).isOn = item.isOn;
                    pos++;
                }
                // Every switch in the group except the parent's own (tag equal to key) takes the
                // parent's state; only those that differ are changed.
                for (SwitchCompat sw : mAllSwitches.get(key)) {
                    if (sw.getTag().equals(key)) continue;
                    if (sw.isChecked() != item.isOn) sw.setChecked(item.isOn);
                }
            }
            else {
                // determine parent item
                String id = item.id.substring(0,1); // allergens
                if (mType.equals(getString(R.string.fragtag_additives))) {
                    id = item.id.split("\\.")[0];
                }
                List<SwitchCompat> allSwitches = mAllSwitches.get(id);
                // Counts checked child switches, starting at 1 to skip the parent at index 0.
                int on = 0;
                for (int i = 1; i < allSwitches.size(); i++)
                    on += allSwitches.get(i).isChecked() ? 1 : 0;
                //noinspection ConstantConditions
                if ((!allSwitches.get(0).isChecked() && on == allSwitches.size() - 1)
                        || (allSwitches.get(0).isChecked() && on < allSwitches.size() - 1)) {
                    // The parent changes only when it disagrees with its children. With three
                    // children (size 4), if the parent is off and all three are on (on == 3), it
                    // is turned on; if it is on and one child is off (on == 2), it takes this
                    // item's state, off.
                    allSwitches.get(0).setChecked(item.isOn);
                    // Keeps the parent's ListItem equal to its switch, so a later rebind shows the
                    // same state.
                    for (pos = 0; pos < mItems.size(); pos++) {
                        if (mItems.get(pos).id.equals(id))
                            mItems.get(pos).isOn = item.isOn;
                    }
                }
            }
        }
    }
}
