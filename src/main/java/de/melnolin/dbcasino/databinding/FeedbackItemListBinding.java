/*
 * Binds the feedback list screen from the feedback_item_list layout, whose root is a ScrollView
 * holding a RecyclerView and two texts. bind treats the root itself as feedbackListContainer and
 * looks up the other three views by ID, in order. It returns a binding only when all three are
 * found, and otherwise throws a NullPointerException naming the first missing ID.
 */
package de.melnolin.dbcasino.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melnolin.dbcasino.R;

public final class FeedbackItemListBinding implements ViewBinding {
    /**
     * Same object as feedbackListContainer, since bind passes the root for both.
     */
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final ScrollView feedbackListContainer;

    /**
     * Found and exposed only; this class sets no adapter or layout manager on it.
     */
    @NonNull
    public final RecyclerView recyclerViewFeedback;

    @NonNull
    public final TextView tvFeedbackDisclaimer;

    @NonNull
    public final TextView tvFeedbackIntro;

    private FeedbackItemListBinding(@NonNull ScrollView rootView,
            @NonNull ScrollView feedbackListContainer,
            @NonNull RecyclerView recyclerViewFeedback, @NonNull TextView tvFeedbackDisclaimer,
            @NonNull TextView tvFeedbackIntro) {
        this.rootView = rootView;
        this.feedbackListContainer = feedbackListContainer;
        this.recyclerViewFeedback = recyclerViewFeedback;
        this.tvFeedbackDisclaimer = tvFeedbackDisclaimer;
        this.tvFeedbackIntro = tvFeedbackIntro;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static FeedbackItemListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FeedbackItemListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout params to the inflater; the view is attached by hand below,
        // which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.feedback_item_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FeedbackItemListBinding bind(@NonNull View rootView) {
        // Leaves the block at the first missing view; its ID is reported below.
        int id;
        missingId: {
            // The cast comes first, so a root that is not a ScrollView fails with
            // ClassCastException before any lookup; the later throw still sees id assigned,
            // because every break follows an assignment to it.
            ScrollView feedbackListContainer = (ScrollView) rootView;

            id = R.id.recycler_view_feedback;
            RecyclerView recyclerViewFeedback = ViewBindings.findChildViewById(rootView, id);
            if (recyclerViewFeedback == null) {
                break missingId;
            }

            id = R.id.tv_feedback_disclaimer;
            TextView tvFeedbackDisclaimer = ViewBindings.findChildViewById(rootView, id);
            if (tvFeedbackDisclaimer == null) {
                break missingId;
            }

            id = R.id.tv_feedback_intro;
            TextView tvFeedbackIntro = ViewBindings.findChildViewById(rootView, id);
            if (tvFeedbackIntro == null) {
                break missingId;
            }

            // Casts rootView again; the result is the same object as feedbackListContainer.
            return new FeedbackItemListBinding((ScrollView) rootView, feedbackListContainer,
                    recyclerViewFeedback, tvFeedbackDisclaimer, tvFeedbackIntro);
        }
        // Reached only after a break, so id names one of the three looked-up views, never the
        // root.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
