/*
 * Wraps the arrow_right layout, whose root must be an ImageView, and exposes only that root
 * through getRoot. inflate builds the view and hands it to bind, which rejects null and casts.
 */
package de.melnolin.dbcasino.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import de.melnolin.dbcasino.R;

public final class ArrowRightBinding implements ViewBinding {
    @NonNull
    private final ImageView rootView;

    private ArrowRightBinding(@NonNull ImageView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public ImageView getRoot() {
        return rootView;
    }

    @NonNull
    public static ArrowRightBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout params from a container and is left
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ArrowRightBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.arrow_right, parent, false);
        // Attaching is done by hand because false was passed to the inflater; attachToParent true
        // with a null parent throws NullPointerException at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ArrowRightBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException if the view is not an ImageView.
        return new ArrowRightBinding((ImageView) rootView);
    }
}
