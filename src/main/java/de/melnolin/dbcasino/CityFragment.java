/*
 * Shows every city from the database as a scrolling list, and tapping a city opens its casino
 * list. When the view is built, the fragment registers itself with MainActivity, sets the toolbar
 * title, and copies the city cursor into ListContent items. It then closes the cursor and attaches
 * the inner adapter, which reads only those items. A tap commits a CasinoFragment that carries the
 * city name as its "city" argument. In the two-pane layout the casinos appear beside the list;
 * otherwise they replace it.
 */
package de.melnolin.dbcasino;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A Fragment representing a list of cities
 */
public class CityFragment extends Fragment {

    /**
     * The hosting activity, cast in onCreateView; the inner adapter also uses it for the pane
     * check and the fragment manager.
     */
    private MainActivity mMainActivity;
    /**
     * Items for each row position, taken from ListContent before the cursor is closed;
     * getItemCount and onBindViewHolder read only this list.
     */
    private List<ListContent.ListItem> mValues;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.list_layout, container, false);
        mMainActivity = (MainActivity) getActivity();
        mMainActivity.mLeftFragment = this;

        // Update toolbar title
        TextView tb_title = mMainActivity.mToolbar.findViewById(R.id.toolbar_title);
        tb_title.setText(R.string.all_casinos);

        // Load cursor from SQL database and store cursor data in a list
        DatabaseManager databaseManager = mMainActivity.getDatabaseManager();
        Cursor c = databaseManager.getCityCursor();
        ListContent list = new ListContent(mMainActivity, c, "city", false);
        mValues = list.ITEMS;
        // The cursor is closed right after ListContent is built, so nothing later in this class
        // touches it.
        c.close();

        // Set the adapter
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(mMainActivity, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(new SimpleItemRecyclerViewAdapter());

        return view;
    }

    private class SimpleItemRecyclerViewAdapter
            extends RecyclerView.Adapter<SimpleItemRecyclerViewAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public int getItemViewType(int position) {
            // The item's own viewType is reported, but onCreateViewHolder ignores it and inflates
            // list_item for every row.
            return mValues.get(position).viewType;
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            holder.mItem = mValues.get(position);
            holder.mContentView.setText(holder.mItem.title);
            // City rows never show the favourite marker, so it is hidden on each bind, including
            // recycled rows.
            holder.mFavouriteListItem.setVisibility(View.GONE);

            // Open CasinoFragment for the chosen city
            final Fragment fragment = new CasinoFragment();
            Bundle args = new Bundle();
            args.putString("city", holder.mItem.title);
            fragment.setArguments(args);

            // Change screen depending on layout version
            final int fragmentContainer = (mMainActivity.mTwoPane) ? R.id.second_container : R.id.main_container;

            // Adding the transaction to the back stack under the casino tag means Back returns to
            // the city list.
            holder.mView.setOnClickListener(v -> mMainActivity.getSupportFragmentManager().beginTransaction()
                    .addToBackStack(getString(R.string.fragtag_casino))
                    .replace(fragmentContainer, fragment, getString(R.string.fragtag_casino))
                    .commit());
        }

        @Override
        public int getItemCount() {
            return mValues.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            final View mView;
            final TextView mContentView;
            final View mFavouriteListItem;
            /**
             * Set in onBindViewHolder, so it always names the item the row shows now.
             */
            ListContent.ListItem mItem;

            ViewHolder(View view) {
                super(view);
                mView = view;
                mContentView = view.findViewById(R.id.content);
                mFavouriteListItem = view.findViewById(R.id.favourite_list_item);
            }

            @Override
            public String toString() {
                return super.toString() + " '" + mContentView.getText() + "'";
            }
        }
    }
}
