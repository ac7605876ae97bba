/*
 * Binds the tooltip_item layout, exposing a frame, a container, two text views and the
 * RelativeLayout root, which also appears as rlLiItemTooltip. inflate produces the view tree and
 * bind collects the four children in order. bind stops at the first absent child with a
 * NullPointerException naming its resource.
 */
package de.melnolin.dbcasino.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melnolin.dbcasino.R;

public final class TooltipItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout frameLayout;

  /**
   * R.id.imageContainer05 is also used by TooltipBinding, since id constants are app-wide. Each
   * binding finds it only inside its own inflated tree, so the two fields never refer to the same
   * view unless bound to the same root.
   */
  @NonNull
  public final LinearLayout imageContainer05;

  @NonNull
  public final RelativeLayout rlLiItemTooltip;

  @NonNull
  public final TextView tvDetails;

  @NonNull
  public final TextView tvShortcut;

  private TooltipItemBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout frameLayout,
      @NonNull LinearLayout imageContainer05, @NonNull RelativeLayout rlLiItemTooltip,
      @NonNull TextView tvDetails, @NonNull TextView tvShortcut) {
    this.rootView = rootView;
    this.frameLayout = frameLayout;
    this.imageContainer05 = imageContainer05;
    this.rlLiItemTooltip = rlLiItemTooltip;
    this.tvDetails = tvDetails;
    this.tvShortcut = tvShortcut;
  }

  @NonNull
  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TooltipItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TooltipItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params. When attachToParent is true, it must be non-null for
    // addView.
    View root = inflater.inflate(R.layout.tooltip_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TooltipItemBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id, which is reported below.
    int id;
    missingId: {
      // Lookup order is frameLayout, imageContainer05, tv_details, tv_shortcut, and the first null
      // stops binding.
      id = R.id.frameLayout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.imageContainer05;
      LinearLayout imageContainer05 = ViewBindings.findChildViewById(rootView, id);
      if (imageContainer05 == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so rlLiItemTooltip and getRoot() return the same
      // object. id is not changed by this step.
      RelativeLayout rlLiItemTooltip = (RelativeLayout) rootView;

      id = R.id.tv_details;
      TextView tvDetails = ViewBindings.findChildViewById(rootView, id);
      if (tvDetails == null) {
        break missingId;
      }

      id = R.id.tv_shortcut;
      TextView tvShortcut = ViewBindings.findChildViewById(rootView, id);
      if (tvShortcut == null) {
        break missingId;
      }

      // Arguments must follow the constructor's order. The two TextViews share a type, so swapping
      // tvDetails and tvShortcut would compile but bind each field to the other view.
      return new TooltipItemBinding((RelativeLayout) rootView, frameLayout, imageContainer05,
          rlLiItemTooltip, tvDetails, tvShortcut);
    }
    // With tv_shortcut absent, id was last set to R.id.tv_shortcut, so the message ends with that
    // entry's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
