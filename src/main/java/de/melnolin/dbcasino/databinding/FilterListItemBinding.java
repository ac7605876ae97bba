/*
 * Binds one filter row from the filter_list_item layout: a LinearLayout root with an ID text, a
 * title, a divider, an inner RelativeLayout and a SwitchCompat. bind looks up the five children by
 * ID in a fixed order and, only when all exist, casts the root and builds the binding; otherwise
 * the first missing ID is reported in a NullPointerException. inflate creates the row and routes
 * it through bind, so both entry points share the same checks.
 */
package de.melnolin.dbcasino.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melnolin.dbcasino.R;

public final class FilterListItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * A TextView found by ID like the rest; this class only exposes it and writes no text into it.
     */
    @NonNull
    public final TextView filterId;

    /**
     * Typed as plain View, so a view of any type with this ID is accepted.
     */
    @NonNull
    public final View listDivider;

    @NonNull
    public final RelativeLayout rlListListItem;

    /**
     * Must be an androidx SwitchCompat; a platform Switch with this ID is not one and fails the
     * assignment with ClassCastException.
     */
    @NonNull
    public final SwitchCompat switch1;

    @NonNull
    public final TextView title;

    private FilterListItemBinding(@NonNull LinearLayout rootView, @NonNull TextView filterId,
            @NonNull View listDivider, @NonNull RelativeLayout rlListListItem,
            @NonNull SwitchCompat switch1, @NonNull TextView title) {
        this.rootView = rootView;
        this.filterId = filterId;
        this.listDivider = listDivider;
        this.rlListListItem = rlListListItem;
        this.switch1 = switch1;
        this.title = title;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FilterListItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FilterListItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params; false leaves attaching to the next lines, which
        // throw NullPointerException if parent is null.
        View root = inflater.inflate(R.layout.filter_list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FilterListItemBinding bind(@NonNull View rootView) {
        // Leaves the block at the first missing view; its ID is reported below.
        int id;
        missingId: {
            // Example: if switch1 is absent but filter_id, list_divider and rl_list_list_item
            // exist, three lookups succeed, id is left at R.id.switch1 and the message names it.
            id = R.id.filter_id;
            TextView filterId = ViewBindings.findChildViewById(rootView, id);
            if (filterId == null) {
                break missingId;
            }

            id = R.id.list_divider;
            View listDivider = ViewBindings.findChildViewById(rootView, id);
            if (listDivider == null) {
                break missingId;
            }

            id = R.id.rl_list_list_item;
            RelativeLayout rlListListItem = ViewBindings.findChildViewById(rootView, id);
            if (rlListListItem == null) {
                break missingId;
            }

            id = R.id.switch1;
            SwitchCompat switch1 = ViewBindings.findChildViewById(rootView, id);
            if (switch1 == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // The root is cast only after all five lookups, so a wrong root type shows up as
            // ClassCastException, not as a missing ID.
            return new FilterListItemBinding((LinearLayout) rootView, filterId, listDivider,
                    rlListListItem, switch1, title);
        }
        // Turns the ID left in id into its full package:id/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
