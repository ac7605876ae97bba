/*
 * Binds the map screen: a RelativeLayout root containing a switch, a FragmentContainerView, and a
 * teaser panel with an image, previous/next images and an arrow image. Either inflate form
 * inflates the root unattached, attaches it to parent if asked, and feeds it to bind. bind looks
 * up all seven children in order. The first null stops it with a NullPointerException carrying
 * that ID's resource name; otherwise the private constructor receives every reference.
 */
package de.melnolin.dbcasino.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melnolin.dbcasino.R;

public final class MapFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SwitchCompat favSwitch;

  /**
   * The container view that hosts a fragment. This field gives the host view only, not the
   * fragment placed inside it.
   */
  @NonNull
  public final FragmentContainerView map;

  @NonNull
  public final ImageView mapTeaserArrow;

  @NonNull
  public final RelativeLayout rlTeaser;

  @NonNull
  public final ImageView teaserImage;

  @NonNull
  public final ImageView teaserNext;

  @NonNull
  public final ImageView teaserPrev;

  private MapFragmentBinding(@NonNull RelativeLayout rootView, @NonNull SwitchCompat favSwitch,
      @NonNull FragmentContainerView map, @NonNull ImageView mapTeaserArrow,
      @NonNull RelativeLayout rlTeaser, @NonNull ImageView teaserImage,
      @NonNull ImageView teaserNext, @NonNull ImageView teaserPrev) {
    this.rootView = rootView;
    this.favSwitch = favSwitch;
    this.map = map;
    this.mapTeaserArrow = mapTeaserArrow;
    this.rlTeaser = rlTeaser;
    this.teaserImage = teaserImage;
    this.teaserNext = teaserNext;
    this.teaserPrev = teaserPrev;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MapFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build the root's layout params
    // from parent without adding the view.
    View root = inflater.inflate(R.layout.map_fragment, parent, false);
    if (attachToParent) {
      // Manual attach; parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // First lookup in the fixed order, so if fav_switch is absent the message names it even when
      // later views are missing as well.
      id = R.id.fav_switch;
      SwitchCompat favSwitch = ViewBindings.findChildViewById(rootView, id);
      if (favSwitch == null) {
        break missingId;
      }

      id = R.id.map;
      FragmentContainerView map = ViewBindings.findChildViewById(rootView, id);
      if (map == null) {
        break missingId;
      }

      id = R.id.map_teaser_arrow;
      ImageView mapTeaserArrow = ViewBindings.findChildViewById(rootView, id);
      if (mapTeaserArrow == null) {
        break missingId;
      }

      id = R.id.rl_teaser;
      RelativeLayout rlTeaser = ViewBindings.findChildViewById(rootView, id);
      if (rlTeaser == null) {
        break missingId;
      }

      // These teaser IDs also occur in the list row layout. The lookup searches only below this
      // root, so the other layout's views are never matched.
      id = R.id.teaser_image;
      ImageView teaserImage = ViewBindings.findChildViewById(rootView, id);
      if (teaserImage == null) {
        break missingId;
      }

      id = R.id.teaser_next;
      ImageView teaserNext = ViewBindings.findChildViewById(rootView, id);
      if (teaserNext == null) {
        break missingId;
      }

      id = R.id.teaser_prev;
      ImageView teaserPrev = ViewBindings.findChildViewById(rootView, id);
      if (teaserPrev == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded. The cast requires the root to be a
      // RelativeLayout.
      return new MapFragmentBinding((RelativeLayout) rootView, favSwitch, map, mapTeaserArrow,
          rlTeaser, teaserImage, teaserNext, teaserPrev);
    }
    // Resolves the ID left in id from the failed lookup, such as R.id.map, into its
    // package-qualified resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
