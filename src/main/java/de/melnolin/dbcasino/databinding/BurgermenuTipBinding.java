/*
 * Wraps the burgermenu_tip layout, whose root must be a LinearLayout, and exposes only that root;
 * no child views are looked up. inflate creates the view and passes it to bind, which checks for
 * null and casts.
 */
package de.melnolin.dbcasino.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import de.melnolin.dbcasino.R;

public final class BurgermenuTipBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    private BurgermenuTipBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BurgermenuTipBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflated with no parent, so there are no container layout params and nothing is
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BurgermenuTipBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.burgermenu_tip, parent, false);
        // Attaching needs a non-null parent; with null it throws NullPointerException at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BurgermenuTipBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException when the root is not a LinearLayout.
        return new BurgermenuTipBinding((LinearLayout) rootView);
    }
}
