/*
 * Binds the teaser_popup layout. inflate builds the tree under an optional parent and passes the
 * root to bind. bind looks up the close and image views by id and keeps them with the
 * RelativeLayout root. If either view is absent, binding stops with a NullPointerException that
 * names that view's resource.
 */
package de.melnolin.dbcasino.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melnolin.dbcasino.R;

public final class TeaserPopupBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView closePopup;

  @NonNull
  public final ImageView teaserImage;

  private TeaserPopupBinding(@NonNull RelativeLayout rootView, @NonNull ImageView closePopup,
      @NonNull ImageView teaserImage) {
    this.rootView = rootView;
    this.closePopup = closePopup;
    this.teaserImage = teaserImage;
  }

  @NonNull
  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TeaserPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TeaserPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false while still passing the parent lets the parent's layout
    // params apply. addView then attaches the view only when asked to, and a null parent with
    // attachToParent true fails there.
    View root = inflater.inflate(R.layout.teaser_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TeaserPopupBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id, which is reported below.
    int id;
    missingId: {
      // Views are looked up in this order, so if both are absent the error names close_popup, the
      // first one checked.
      id = R.id.close_popup;
      ImageView closePopup = ViewBindings.findChildViewById(rootView, id);
      if (closePopup == null) {
        break missingId;
      }

      id = R.id.teaser_image;
      ImageView teaserImage = ViewBindings.findChildViewById(rootView, id);
      if (teaserImage == null) {
        break missingId;
      }

      return new TeaserPopupBinding((RelativeLayout) rootView, closePopup, teaserImage);
    }
    // getResourceName returns a package:type/entry string. A missing teaser_image therefore yields
    // a message ending in that id entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
