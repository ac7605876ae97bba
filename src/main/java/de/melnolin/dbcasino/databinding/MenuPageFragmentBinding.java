/*
 * Binds the menu_page_fragment layout, a RelativeLayout root holding a ListView, two arrow images,
 * a bar and four text views. inflate builds the tree and passes it to bind, which resolves each
 * child by id in a fixed order and throws a NullPointerException naming the first id it cannot
 * find. The root is reachable both through getRoot and through rlFragmentMenu.
 */
package de.melnolin.dbcasino.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melnolin.dbcasino.R;

/**
 * Binding für eine Menü-Seite mit Menü-Liste
 * bindet res/layout/menu_page_fragment.xml
 */
public final class MenuPageFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivArrowLeft;

  @NonNull
  public final ImageView ivArrowRight;

  @NonNull
  public final ListView listMenu;

  /**
   * Not looked up by id; bind sets it to the root view itself, so it and getRoot() are one object.
   */
  @NonNull
  public final RelativeLayout rlFragmentMenu;

  @NonNull
  public final RelativeLayout rlMenuBar;

  @NonNull
  public final TextView tvCasinoId;

  @NonNull
  public final TextView tvDbMenuDate;

  @NonNull
  public final TextView tvEmptyMenu;

  @NonNull
  public final TextView tvMenuDate;

  /**
   * Private; only bind constructs instances, after every lookup has returned non-null.
   */
  private MenuPageFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivArrowLeft, @NonNull ImageView ivArrowRight, @NonNull ListView listMenu,
      @NonNull RelativeLayout rlFragmentMenu, @NonNull RelativeLayout rlMenuBar,
      @NonNull TextView tvCasinoId, @NonNull TextView tvDbMenuDate, @NonNull TextView tvEmptyMenu,
      @NonNull TextView tvMenuDate) {
    this.rootView = rootView;
    this.ivArrowLeft = ivArrowLeft;
    this.ivArrowRight = ivArrowRight;
    this.listMenu = listMenu;
    this.rlFragmentMenu = rlFragmentMenu;
    this.rlMenuBar = rlMenuBar;
    this.tvCasinoId = tvCasinoId;
    this.tvDbMenuDate = tvDbMenuDate;
    this.tvEmptyMenu = tvEmptyMenu;
    this.tvMenuDate = tvMenuDate;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuPageFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuPageFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false builds the root's layout parameters for that parent; attaching
    // happens only below, and then parent must not be null because addView is called on it.
    View root = inflater.inflate(R.layout.menu_page_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuPageFragmentBinding bind(@NonNull View rootView) {
    // Bei der ersten fehlenden View wird mit deren ID abgebrochen.
    int id;
    // A break jumps past the return to the throw, with id holding the failed lookup's id; lookups
    // run in this order, so if list_menu and tv_menu_date are both absent, list_menu is the one
    // reported.
    missingId: {
      id = R.id.iv_arrow_left;
      ImageView ivArrowLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivArrowLeft == null) {
        break missingId;
      }

      id = R.id.iv_arrow_right;
      ImageView ivArrowRight = ViewBindings.findChildViewById(rootView, id);
      if (ivArrowRight == null) {
        break missingId;
      }

      id = R.id.list_menu;
      ListView listMenu = ViewBindings.findChildViewById(rootView, id);
      if (listMenu == null) {
        break missingId;
      }

      // A cast, not a lookup: a root that is not a RelativeLayout causes ClassCastException rather
      // than the missing-view exception.
      RelativeLayout rlFragmentMenu = (RelativeLayout) rootView;

      id = R.id.rl_menu_bar;
      RelativeLayout rlMenuBar = ViewBindings.findChildViewById(rootView, id);
      if (rlMenuBar == null) {
        break missingId;
      }

      id = R.id.tv_casino_id;
      TextView tvCasinoId = ViewBindings.findChildViewById(rootView, id);
      if (tvCasinoId == null) {
        break missingId;
      }

      id = R.id.tv_db_menu_date;
      TextView tvDbMenuDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDbMenuDate == null) {
        break missingId;
      }

      id = R.id.tv_empty_menu;
      TextView tvEmptyMenu = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyMenu == null) {
        break missingId;
      }

      id = R.id.tv_menu_date;
      TextView tvMenuDate = ViewBindings.findChildViewById(rootView, id);
      if (tvMenuDate == null) {
        break missingId;
      }

      return new MenuPageFragmentBinding((RelativeLayout) rootView, ivArrowLeft, ivArrowRight,
          listMenu, rlFragmentMenu, rlMenuBar, tvCasinoId, tvDbMenuDate, tvEmptyMenu, tvMenuDate);
    }
    // Reached only through a break; the exception message names the resource, not the raw integer
    // id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
