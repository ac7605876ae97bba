/*
 * Shows the casinos of one city as a list and lets the user open a casino, mark it as a favourite
 * or see info tooltips. When the view is built, the fragment registers itself with the host
 * MainActivity, sets the toolbar title to the city argument and copies the city's database rows
 * into ListItem values. The inner adapter binds those values to rows, reading the activity's
 * filter selection, icon bitmaps and favourite state on each bind. Row clicks hand control back to
 * the activity, which opens a menu fragment or toggles a favourite.
 */
package de.melnolin.dbcasino;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class CasinoFragment extends Fragment {

    /**
     * Read by the adapter; it is assigned in onCreateView before the adapter is attached, so
     * getItemCount has a list to count.
     */
    private List<CasinoListContent.ListItem> mValues;
    private MainActivity mMainActivity;
    SimpleItemRecyclerViewAdapter mAdapter;

    public CasinoFragment() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle save) {
        final View view = inflater.inflate(R.layout.list_layout, container, false);

        // The host must be a MainActivity, because the cast and the toolbar, filter and icon
        // fields used below depend on it. Setting mLeftFragment gives the activity a reference to
        // this list.
        mMainActivity = (MainActivity)getActivity();
        mMainActivity.mLeftFragment = this;
        // The fragment needs a "city" argument; the same string titles the toolbar and selects the
        // database rows.
        String city = getArguments().getString("city");

        TextView title_view = mMainActivity.mToolbar.findViewById(R.id.toolbar_title);
        title_view.setText(city);

        Cursor cursor = mMainActivity.getDatabaseManager().getCityCasinoCursor(city);
        // CasinoListContent reads every row into plain items, so the adapter never touches the
        // cursor.
        CasinoListContent casinoListContent = new CasinoListContent(cursor);
        cursor.close();

        mValues = casinoListContent.ITEMS;

        RecyclerView recyclerView = view.findViewById(R.id.recycler_view_list);
        // The adapter is kept in mAdapter so it can still be reached after the view is built.
        recyclerView.setAdapter(mAdapter = new SimpleItemRecyclerViewAdapter());

        return view;
    }

    class SimpleItemRecyclerViewAdapter extends RecyclerView.Adapter<SimpleItemRecyclerViewAdapter.ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.casino_list_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
            // Rows are recycled, so every view state below is set in both branches; otherwise a
            // row would keep icons, visibility or tags from the casino it showed before.
            holder.mItem = mValues.get(position);
            holder.mId.setText(holder.mItem.id);

            holder.mTitle.setText(holder.mItem.title);

            holder.mStreet.setText(holder.mItem.street);

            holder.mOpeningHours.setText(holder.mItem.opening_hours);

            ImageView iv_favourite = holder.mView.findViewById(R.id.favourite);
            // A favourite position above -1 means the casino is among the favourites.
            if (mMainActivity.getFavouritePosition(holder.mItem.id) > -1) {
                iv_favourite.setImageResource(R.drawable.favourite_on);
            } else {
                iv_favourite.setImageResource(R.drawable.favourite_off);
            }

            // Counts how many selected filters this casino meets, and the row stays fully opaque
            // only when it meets all of them. With wifi and terminal selected and a casino that
            // has wifi but no terminal, the count is 1 against a size of 2, so the row is drawn at
            // half opacity. With no filter selected both values are 0 and the row is opaque.
            int filterCount = 0;
            if (mMainActivity.mFilterCasino.contains("terminal") && holder.mItem.terminal) {
                filterCount++;
            }
            if (mMainActivity.mFilterCasino.contains("wifi") && holder.mItem.wifi) {
                filterCount++;
            }
            if (mMainActivity.mFilterCasino.contains("guests") && holder.mItem.guests) {
                filterCount++;
            }
            if (mMainActivity.mFilterCasino.contains("cash_payment") && holder.mItem.cashPayment) {
                filterCount++;
            }
            if (mMainActivity.mFilterCasino.contains("barrier_free") && holder.mItem.barrierFree) {
                filterCount++;
            }
            holder.mView.setAlpha(mMainActivity.mFilterCasino.size() == filterCount ? 1 : 0.5f);

            // VISIBLE must be set again because a recycled row may have been hidden for a casino
            // without a terminal.
            if (holder.mItem.terminal) {
                holder.mTerminal.setImageBitmap(mMainActivity.mIconBitmaps.get("terminal"));
                holder.mTerminal.setVisibility(View.VISIBLE);
            } else {
                holder.mTerminal.setVisibility(View.GONE);
            }

            if (holder.mItem.wifi) {
                holder.mWifi.setImageBitmap(mMainActivity.mIconBitmaps.get("wifi"));
                holder.mWifi.setVisibility(View.VISIBLE);
            } else {
                holder.mWifi.setVisibility(View.GONE);
            }

            if (holder.mItem.guests) {
                holder.mGuests.setImageBitmap(mMainActivity.mIconBitmaps.get("guests"));
                holder.mGuests.setVisibility(View.VISIBLE);
            } else {
                holder.mGuests.setVisibility(View.GONE);
            }

            // Unlike the other features, cash payment is always shown, as a yes or a no icon, and
            // the tag records which one is showing.
            if (holder.mItem.cashPayment) {
                holder.mCashPayment.setImageBitmap(mMainActivity.mIconBitmaps.get("cash_payment"));
                holder.mCashPayment.setTag("on");
            } else {
                holder.mCashPayment.setImageBitmap(mMainActivity.mIconBitmaps.get("cash_payment_no"));
                holder.mCashPayment.setTag("off");
            }

            if (holder.mItem.barrierFree) {
                holder.mBarrierFree.setImageBitmap(mMainActivity.mIconBitmaps.get("barrier_free"));
                holder.mBarrierFree.setVisibility(View.VISIBLE);
            } else {
                holder.mBarrierFree.setVisibility(View.GONE);
            }

            // The tag marks a rated casino; resetting it to null clears a mark left by the row's
            // previous casino.
            if (holder.mItem.rated) {
                holder.mFeedback.setTag("rated");
                holder.mFeedback.setImageResource(R.drawable.feedback_off);
            } else {
                holder.mFeedback.setTag(null);
                holder.mFeedback.setImageResource(R.drawable.feedback);
            }

            // The listener reads holder.mItem when tapped, so it acts on the casino bound at that
            // moment.
            holder.mView.setOnClickListener((v) -> {
                Fragment fragment = new MenuFragment();
                Bundle args = new Bundle();
                args.putString("id", holder.mItem.id);
                args.putString("title", holder.mItem.title);
                fragment.setArguments(args);
                // In two-pane layout the menu opens beside the list; otherwise it replaces the
                // list in the main container.
                int container = mMainActivity.mTwoPane ? R.id.second_container : R.id.main_container;

                // Stores the opened casino's id in the activity before the menu fragment is
                // committed.
                mMainActivity.setCasinoIdToToggleFavourite(holder.mItem.id);
                // Adding the transaction to the back stack under the menu tag lets Back return to
                // the list, and the same tag lets the menu fragment be found later.
                mMainActivity.getSupportFragmentManager()
                        .beginTransaction()
                        .setTransition(FragmentTransaction.TRANSIT_NONE)
                        .addToBackStack(getString(R.string.fragtag_menu))
                        .replace(container, fragment, getString(R.string.fragtag_menu))
                        .commit();
            });

            holder.mView.findViewById(R.id.ll_infos).setOnClickListener((v) -> {
                // The tooltip is anchored to the tapped info area.
                mMainActivity.mTooltipWindow.showToolTip(v);
            });

            iv_favourite.setOnClickListener((v) -> {
                // A result above -1 means the casino is now a favourite. The icon is updated in
                // place without rebinding the row.
                if (mMainActivity.toggleFavourite(holder.mItem.id) > -1) {
                    ((ImageView) v).setImageResource(R.drawable.favourite_on);
                } else {
                    ((ImageView) v).setImageResource(R.drawable.favourite_off);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mValues.size();
        }

        /**
         * Holds each row's view references, looked up once when the row is inflated so binding
         * does not search the layout again.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            final View mView;
            final TextView mId;
            final TextView mTitle;
            final TextView mStreet;
            final TextView mOpeningHours;
            final ImageView mTerminal;
            final ImageView mWifi;
            final ImageView mGuests;
            final ImageView mCashPayment;
            final ImageView mBarrierFree;
            final ImageView mFeedback;
            /**
             * Reassigned on every bind; it is the only non-final field because a holder is reused
             * for different casinos.
             */
            CasinoListContent.ListItem mItem;

            ViewHolder(View view) {
                super(view);
                mView = view;
                mId = view.getRootView().findViewById(R.id.casino_id);
                mTitle = view.getRootView().findViewById(R.id.title);
                mStreet = view.findViewById(R.id.street);
                mOpeningHours = view.findViewById(R.id.opening_hours);
                mTerminal = view.findViewById(R.id.terminal);
                mWifi = view.findViewById(R.id.wifi);
                mGuests = view.findViewById(R.id.guests);
                mCashPayment = view.findViewById(R.id.cash_payment);
                mBarrierFree = view.findViewById(R.id.barrier_free);
                mFeedback = view.findViewById(R.id.iv_feedback);
            }

            @NonNull
            @Override
            public String toString() {
                return super.toString() + " '" + mTitle.getText() + "'";
            }
        }
    }
}
