/*
 * Binds one feedback question row from the feedback_item layout: a LinearLayout root holding a
 * question text, its index text and a container for stars. bind finds the three children by ID in
 * a fixed order and builds the object only if all exist; otherwise it throws a
 * NullPointerException naming the first ID it could not find.
 */
package de.melnolin.dbcasino.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melnolin.dbcasino.R;

public final class FeedbackItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Holds the star views; this class only finds the container and adds nothing to it.
     */
    @NonNull
    public final LinearLayout starsContainer;

    @NonNull
    public final TextView tvQuestion;

    @NonNull
    public final TextView tvQuestionIndex;

    private FeedbackItemBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout starsContainer, @NonNull TextView tvQuestion,
            @NonNull TextView tvQuestionIndex) {
        this.rootView = rootView;
        this.starsContainer = starsContainer;
        this.tvQuestion = tvQuestion;
        this.tvQuestionIndex = tvQuestionIndex;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FeedbackItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FeedbackItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout params; attaching, if asked, happens on the next lines and
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.feedback_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FeedbackItemBinding bind(@NonNull View rootView) {
        // Leaves the block at the first missing view; its ID is reported below.
        int id;
        missingId: {
            // The order of lookups decides which ID is reported: with both stars_container and
            // tv_question absent, the message names stars_container.
            id = R.id.stars_container;
            LinearLayout starsContainer = ViewBindings.findChildViewById(rootView, id);
            if (starsContainer == null) {
                break missingId;
            }

            id = R.id.tv_question;
            TextView tvQuestion = ViewBindings.findChildViewById(rootView, id);
            if (tvQuestion == null) {
                break missingId;
            }

            id = R.id.tv_question_index;
            TextView tvQuestionIndex = ViewBindings.findChildViewById(rootView, id);
            if (tvQuestionIndex == null) {
                break missingId;
            }

            // rootView is cast only here, after all lookups, so a root that is not a LinearLayout
            // but has all three children throws ClassCastException instead of the missing-view
            // error.
            return new FeedbackItemBinding((LinearLayout) rootView, starsContainer, tvQuestion,
                    tvQuestionIndex);
        }
        // getResourceName gives the full package:id/entry name of the last ID tried.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
