/*
 * Holds references to every view of a list row whose root is a RelativeLayout: a teaser area with
 * a ViewPager2 and previous/next images, text fields, a set of ImageViews, and nested favourite
 * and simple item layouts. Both inflate overloads create the root unattached, attach it by hand if
 * asked, and call bind. bind looks up all twenty-six children in a fixed order and treats each one
 * as required. The first null result stops the search and throws a NullPointerException naming
 * that ID, so views later in the order are not checked.
 */
package de.melnolin.dbcasino.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import de.melnolin.dbcasino.R;

public final class ListItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The field name starts with a capital letter while the resource ID it is looked up by is
   * _full_image, so searching the layout for the field name will not find it.
   */
  @NonNull
  public final ViewPager2 FullImage;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final ImageView arrowFav;

  @NonNull
  public final ImageView barrierFree;

  @NonNull
  public final ImageView cashPayment;

  @NonNull
  public final TextView casinoId;

  @NonNull
  public final TextView content;

  @NonNull
  public final ImageView dragger;

  @NonNull
  public final RelativeLayout favouriteListItem;

  @NonNull
  public final ImageView guests;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView ivFeedback;

  /**
   * Typed as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View listDivider;

  @NonNull
  public final RelativeLayout llButtonsLayout;

  @NonNull
  public final LinearLayout llInfos;

  @NonNull
  public final TextView openingHours;

  @NonNull
  public final RelativeLayout rlTeaserImage;

  @NonNull
  public final RelativeLayout rlTextLayout;

  @NonNull
  public final LinearLayout simpleListItem;

  @NonNull
  public final TextView street;

  @NonNull
  public final ImageView teaserImage;

  @NonNull
  public final ImageView teaserNext;

  @NonNull
  public final ImageView teaserPrev;

  @NonNull
  public final ImageView terminal;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView wifi;

  /**
   * Private, so instances come only from bind, which has already null-checked every argument
   * before calling it.
   */
  private ListItemBinding(@NonNull RelativeLayout rootView, @NonNull ViewPager2 FullImage,
      @NonNull ImageView arrow, @NonNull ImageView arrowFav, @NonNull ImageView barrierFree,
      @NonNull ImageView cashPayment, @NonNull TextView casinoId, @NonNull TextView content,
      @NonNull ImageView dragger, @NonNull RelativeLayout favouriteListItem,
      @NonNull ImageView guests, @NonNull ImageView icon, @NonNull ImageView ivFeedback,
      @NonNull View listDivider, @NonNull RelativeLayout llButtonsLayout,
      @NonNull LinearLayout llInfos, @NonNull TextView openingHours,
      @NonNull RelativeLayout rlTeaserImage, @NonNull RelativeLayout rlTextLayout,
      @NonNull LinearLayout simpleListItem, @NonNull TextView street,
      @NonNull ImageView teaserImage, @NonNull ImageView teaserNext, @NonNull ImageView teaserPrev,
      @NonNull ImageView terminal, @NonNull TextView title, @NonNull ImageView wifi) {
    this.rootView = rootView;
    this.FullImage = FullImage;
    this.arrow = arrow;
    this.arrowFav = arrowFav;
    this.barrierFree = barrierFree;
    this.cashPayment = cashPayment;
    this.casinoId = casinoId;
    this.content = content;
    this.dragger = dragger;
    this.favouriteListItem = favouriteListItem;
    this.guests = guests;
    this.icon = icon;
    this.ivFeedback = ivFeedback;
    this.listDivider = listDivider;
    this.llButtonsLayout = llButtonsLayout;
    this.llInfos = llInfos;
    this.openingHours = openingHours;
    this.rlTeaserImage = rlTeaserImage;
    this.rlTextLayout = rlTextLayout;
    this.simpleListItem = simpleListItem;
    this.street = street;
    this.teaserImage = teaserImage;
    this.teaserNext = teaserNext;
    this.teaserPrev = teaserPrev;
    this.terminal = terminal;
    this.title = title;
    this.wifi = wifi;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload with no parent. When the inflater gets a null parent, the root's
    // layout_ attributes are not turned into layout params and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attach is false lets the inflater build the root's layout params from
    // parent without adding the row to it.
    View root = inflater.inflate(R.layout.list_item, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true. The row is added before bind
      // runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemBinding bind(@NonNull View rootView) {
    // Assigned before each lookup so that, at any break, it names the view that was not found.
    int id;
    missingId: {
      // The lookups run in this fixed order. When several views are missing, only the first in
      // this order is reported; for example, if both arrow and wifi are absent, the message names
      // arrow.
      id = R.id._full_image;
      ViewPager2 FullImage = ViewBindings.findChildViewById(rootView, id);
      if (FullImage == null) {
        break missingId;
      }

      id = R.id.arrow;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.arrow_fav;
      ImageView arrowFav = ViewBindings.findChildViewById(rootView, id);
      if (arrowFav == null) {
        break missingId;
      }

      id = R.id.barrier_free;
      ImageView barrierFree = ViewBindings.findChildViewById(rootView, id);
      if (barrierFree == null) {
        break missingId;
      }

      id = R.id.cash_payment;
      ImageView cashPayment = ViewBindings.findChildViewById(rootView, id);
      if (cashPayment == null) {
        break missingId;
      }

      id = R.id.casino_id;
      TextView casinoId = ViewBindings.findChildViewById(rootView, id);
      if (casinoId == null) {
        break missingId;
      }

      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.dragger;
      ImageView dragger = ViewBindings.findChildViewById(rootView, id);
      if (dragger == null) {
        break missingId;
      }

      id = R.id.favourite_list_item;
      RelativeLayout favouriteListItem = ViewBindings.findChildViewById(rootView, id);
      if (favouriteListItem == null) {
        break missingId;
      }

      id = R.id.guests;
      ImageView guests = ViewBindings.findChildViewById(rootView, id);
      if (guests == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.iv_feedback;
      ImageView ivFeedback = ViewBindings.findChildViewById(rootView, id);
      if (ivFeedback == null) {
        break missingId;
      }

      id = R.id.list_divider;
      View listDivider = ViewBindings.findChildViewById(rootView, id);
      if (listDivider == null) {
        break missingId;
      }

      id = R.id.ll_buttons_layout;
      RelativeLayout llButtonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (llButtonsLayout == null) {
        break missingId;
      }

      id = R.id.ll_infos;
      LinearLayout llInfos = ViewBindings.findChildViewById(rootView, id);
      if (llInfos == null) {
        break missingId;
      }

      id = R.id.opening_hours;
      TextView openingHours = ViewBindings.findChildViewById(rootView, id);
      if (openingHours == null) {
        break missingId;
      }

      id = R.id.rl_teaser_image;
      RelativeLayout rlTeaserImage = ViewBindings.findChildViewById(rootView, id);
      if (rlTeaserImage == null) {
        break missingId;
      }

      id = R.id.rl_text_layout;
      RelativeLayout rlTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (rlTextLayout == null) {
        break missingId;
      }

      id = R.id.simple_list_item;
      LinearLayout simpleListItem = ViewBindings.findChildViewById(rootView, id);
      if (simpleListItem == null) {
        break missingId;
      }

      id = R.id.street;
      TextView street = ViewBindings.findChildViewById(rootView, id);
      if (street == null) {
        break missingId;
      }

      // The teaser IDs also occur in the map fragment layout. The lookup searches only below this
      // row's root, so those views do not interfere.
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

      id = R.id.terminal;
      ImageView terminal = ViewBindings.findChildViewById(rootView, id);
      if (terminal == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.wifi;
      ImageView wifi = ViewBindings.findChildViewById(rootView, id);
      if (wifi == null) {
        break missingId;
      }

      // Reached only when all twenty-six lookups returned non-null. The cast requires the root to
      // be a RelativeLayout, otherwise a ClassCastException is thrown.
      return new ListItemBinding((RelativeLayout) rootView, FullImage, arrow, arrowFav,
          barrierFree, cashPayment, casinoId, content, dragger, favouriteListItem, guests, icon,
          ivFeedback, listDivider, llButtonsLayout, llInfos, openingHours, rlTeaserImage,
          rlTextLayout, simpleListItem, street, teaserImage, teaserNext, teaserPrev, terminal,
          title, wifi);
    }
    // getResourceName returns the package-qualified form package:id/name, which makes the message
    // identify the layout resource unambiguously.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown from outside the labeled block, so no binding object is ever returned with a null
    // field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
