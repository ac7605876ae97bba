/*
 * Binds the teaser_slide layout, whose LinearLayout root holds one required ImageView. inflate
 * creates the tree and bind resolves that view, throwing with its resource name if it is absent.
 */
package de.melnolin.dbcasino.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melnolin.dbcasino.R;

public final class TeaserSlideBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView teaserSlide;

  private TeaserSlideBinding(@NonNull LinearLayout rootView, @NonNull ImageView teaserSlide) {
    this.rootView = rootView;
    this.teaserSlide = teaserSlide;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TeaserSlideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TeaserSlideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. It must be non-null when attachToParent is
    // true, because addView is then called on it.
    View root = inflater.inflate(R.layout.teaser_slide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TeaserSlideBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id, which is reported below.
    int id;
    missingId: {
      // With a single required view, the block can only be left for this id, so the error always
      // names the teaserSlide resource.
      id = R.id.teaserSlide;
      ImageView teaserSlide = ViewBindings.findChildViewById(rootView, id);
      if (teaserSlide == null) {
        break missingId;
      }

      // The cast assumes the inflated root is a LinearLayout. Any other root type raises
      // ClassCastException here instead of the missing-view error.
      return new TeaserSlideBinding((LinearLayout) rootView, teaserSlide);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
