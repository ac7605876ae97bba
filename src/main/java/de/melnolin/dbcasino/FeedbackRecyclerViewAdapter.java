package de.melnolin.dbcasino;

import android.view.LayoutInflater;
import android.view.ViewGroup;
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

    public FeedbackRecyclerViewAdapter(List<FeedbackListContent.ListItem> items) {
        // The list is kept as given. Its order defines question indexes.
        mValues = items;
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
        // The position is stored as text and read back by FeedbackFragment.toggleStars as the
        // index into its stars array. Positions therefore must match the order of the stars array.
        holder.mQuestionIndex.setText(String.valueOf(position));
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView mQuestion;
        public final TextView mQuestionIndex;
        public FeedbackListContent.ListItem mItem;

        public ViewHolder(FeedbackItemBinding binding) {
            super(binding.getRoot());
            mQuestion = binding.tvQuestion;
            mQuestionIndex = binding.tvQuestionIndex;
        }

        @NonNull
        @Override
        public String toString() {
            return super.toString() + " '" + mQuestion.getText() + "'";
        }
    }
}
