/*
 * Binds the list screen layout: a LinearLayout root that also serves as the list container and
 * holds a filter intro row with its TextView and a RecyclerView. The inflate overloads inflate
 * without attaching, attach to parent on request, and pass the root to bind. bind checks three
 * children in order and throws a NullPointerException naming the first absent ID.
 */
package de.melnolin.dbcasino.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melnolin.dbcasino.R;

public final class ListLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView, not a child found by lookup.
   */
  @NonNull
  public final LinearLayout listContainer;

  @NonNull
  public final LinearLayout llFilterIntro;

  @NonNull
  public final RecyclerView recyclerViewList;

  @NonNull
  public final TextView tvFilterIntro;

  private ListLayoutBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout listContainer,
      @NonNull LinearLayout llFilterIntro, @NonNull RecyclerView recyclerViewList,
      @NonNull TextView tvFilterIntro) {
    this.rootView = rootView;
    this.listContainer = listContainer;
    this.llFilterIntro = llFilterIntro;
    this.recyclerViewList = recyclerViewList;
    this.tvFilterIntro = tvFilterIntro;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListLayoutBinding bind(@NonNull View rootView) {
    // Declared without a value; the use after the block still compiles because every break comes
    // after an assignment to id.
    int id;
    missingId: {
      // Taken by casting the root before any lookup, so a root that is not a LinearLayout fails
      // with a ClassCastException before any child is checked.
      LinearLayout listContainer = (LinearLayout) rootView;

      // First required child; if it is missing, the message names ll_filter_intro even when the
      // later views are missing too.
      id = R.id.ll_filter_intro;
      LinearLayout llFilterIntro = ViewBindings.findChildViewById(rootView, id);
      if (llFilterIntro == null) {
        break missingId;
      }

      id = R.id.recycler_view_list;
      RecyclerView recyclerViewList = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewList == null) {
        break missingId;
      }

      id = R.id.tv_filter_intro;
      TextView tvFilterIntro = ViewBindings.findChildViewById(rootView, id);
      if (tvFilterIntro == null) {
        break missingId;
      }

      // Reached only when all three lookups returned non-null views.
      return new ListLayoutBinding((LinearLayout) rootView, listContainer, llFilterIntro,
          recyclerViewList, tvFilterIntro);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
