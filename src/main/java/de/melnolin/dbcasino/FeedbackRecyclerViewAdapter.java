/*
 * Binds each feedback question to a row showing its text, its position as text, and star icons lit
 * from a shared rating array. FeedbackFragment.toggleStars reads the position text back to find
 * which array slot to update.
 */
package de.melnolin.dbcasino;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import de.melnolin.dbcasino.databinding.FeedbackItemBinding;

import java.util.List;

/**
 * General class to handle all feedback item lists
 */
public class FeedbackRecyclerViewAdapter extends RecyclerView.Adapter<FeedbackRecyclerViewAdapter.ViewHolder> {

    private final List<FeedbackListContent.ListItem> mValues;
    /**
     * The same array object FeedbackFragment writes into, not a copy; it must have a slot for
     * every item.
     */
    private final int[] mStars;

    public FeedbackRecyclerViewAdapter(List<FeedbackListContent.ListItem> items, int[] stars) {
        mValues = items;
        // The stars chosen per question, as FeedbackFragment stores them.
        mStars = stars;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(FeedbackItemBinding.inflate(LayoutInflater.from(parent.getContext()),
                parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.mItem = mValues.get(position);
        holder.mQuestion.setText(holder.mItem.question);
        // The position text is what toggleStars parses as the question index. The star loop lights
        // children below mStars[position]; a stored 3 lights stars 0 to 2, matching toggleStars' i
        // <= star_index with star_index 2.
        holder.mQuestionIndex.setText(String.valueOf(position));
        // A recycled row shows the stars stored for its new question.
        for (int i = 0; i < holder.mStars.getChildCount(); i++) {
            ((ImageView) holder.mStars.getChildAt(i)).setImageResource(i < mStars[position] ? R.drawable.star_on : R.drawable.star_off);
        }
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * Holds the question, index and star-container views from FeedbackItemBinding so binding does
     * not look them up again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView mQuestion;
        public final TextView mQuestionIndex;
        public final LinearLayout mStars;
        public FeedbackListContent.ListItem mItem;

        public ViewHolder(FeedbackItemBinding binding) {
            super(binding.getRoot());
            mQuestion = binding.tvQuestion;
            mQuestionIndex = binding.tvQuestionIndex;
            mStars = binding.starsContainer;
        }

        @NonNull
        @Override
        public String toString() {
            return super.toString() + " '" + mQuestion.getText() + "'";
        }
    }
}
