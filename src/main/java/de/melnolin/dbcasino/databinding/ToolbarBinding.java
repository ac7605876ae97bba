/*
 * Binds the toolbar layout, whose root is itself an appcompat Toolbar, and exposes a back-arrow
 * image, a favourite image and a title text. bind resolves the children in a fixed order. It keeps
 * the root twice, as the private root and as the public toolbar field, so callers reach the same
 * object either way. A missing child aborts binding with that child's resource name.
 */
package de.melnolin.dbcasino.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melnolin.dbcasino.R;

public final class ToolbarBinding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  @NonNull
  public final ImageView arrowBackRed;

  @NonNull
  public final ImageView favourite;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarTitle;

  private ToolbarBinding(@NonNull Toolbar rootView, @NonNull ImageView arrowBackRed,
      @NonNull ImageView favourite, @NonNull Toolbar toolbar, @NonNull TextView toolbarTitle) {
    this.rootView = rootView;
    this.arrowBackRed = arrowBackRed;
    this.favourite = favourite;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
  }

  @NonNull
  @Override
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. With attachToParent true it must be non-null, since
    // addView is called on it.
    View root = inflater.inflate(R.layout.toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id, which is reported below.
    int id;
    missingId: {
      // Children are checked in the order back arrow, favourite, title, and the first absent one
      // is reported. For example, if only the title is missing, id ends as toolbar_title.
      id = R.id.arrow_back_red;
      ImageView arrowBackRed = ViewBindings.findChildViewById(rootView, id);
      if (arrowBackRed == null) {
        break missingId;
      }

      id = R.id.favourite;
      ImageView favourite = ViewBindings.findChildViewById(rootView, id);
      if (favourite == null) {
        break missingId;
      }

      // The root is cast rather than looked up, because the child lookup searches beneath the
      // root. This step cannot break and leaves id unchanged.
      Toolbar toolbar = (Toolbar) rootView;

      id = R.id.toolbar_title;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      // favourite and arrowBackRed are both ImageViews, so swapping them here would compile but
      // bind each field to the other view.
      return new ToolbarBinding((Toolbar) rootView, arrowBackRed, favourite, toolbar, toolbarTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
