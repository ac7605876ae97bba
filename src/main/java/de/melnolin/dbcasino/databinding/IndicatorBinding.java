/*
 * Wraps the indicator layout, a single ImageView, and exposes it twice: as the root and as
 * drawable. inflate creates the view and passes it to bind, which looks up no children.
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

public final class IndicatorBinding implements ViewBinding {
    @NonNull
    private final ImageView rootView;

    /**
     * Same object as rootView; bind casts the root once for each field.
     */
    @NonNull
    public final ImageView drawable;

    private IndicatorBinding(@NonNull ImageView rootView, @NonNull ImageView drawable) {
        this.rootView = rootView;
        this.drawable = drawable;
    }

    @Override
    @NonNull
    public ImageView getRoot() {
        return rootView;
    }

    @NonNull
    public static IndicatorBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static IndicatorBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached, then added to parent only if asked; a null parent with attachToParent
        // true throws NullPointerException.
        View root = inflater.inflate(R.layout.indicator, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static IndicatorBinding bind(@NonNull View rootView) {
        // The only input check here: no children are looked up, so a null root is rejected at once
        // with the message rootView.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException if the root is not an ImageView.
        ImageView drawable = (ImageView) rootView;

        return new IndicatorBinding((ImageView) rootView, drawable);
    }
}
