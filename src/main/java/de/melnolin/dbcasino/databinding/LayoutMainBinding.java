/*
 * Holds typed references to the views of the main layout, whose root is a DrawerLayout. Both
 * inflate overloads inflate the layout without attaching it, attach the root to parent by hand
 * when asked, and then call bind; callers holding an already inflated root can call bind directly.
 * bind searches the root for each child by resource ID. Four children (disclaimer, main container,
 * navigation view, main RecyclerView) are required, and the first one found absent aborts binding
 * with a NullPointerException naming its ID. The six nullable views are stored as found, so
 * callers must null-check them.
 */
package de.melnolin.dbcasino.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.navigation.NavigationView;

import de.melnolin.dbcasino.R;

public final class LayoutMainBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final TextView disclaimer;

  /**
   * Nullable, unlike the required fields: bind stores whatever the lookup returns without checking
   * it, so this is null when the root has no child with this ID.
   */
  @Nullable
  public final View divider;

  /**
   * Same object as rootView; bind casts the root itself into this field instead of searching for a
   * child.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @Nullable
  public final RelativeLayout footer;

  @NonNull
  public final View mainContainer;

  @Nullable
  public final RelativeLayout mainContainer2;

  @NonNull
  public final NavigationView navView;

  @NonNull
  public final RecyclerView recyclerViewMain;

  @Nullable
  public final FrameLayout secondContainer;

  @Nullable
  public final TextView toListview;

  @Nullable
  public final TextView toMapview;

  private LayoutMainBinding(@NonNull DrawerLayout rootView, @NonNull TextView disclaimer,
      @Nullable View divider, @NonNull DrawerLayout drawerLayout, @Nullable RelativeLayout footer,
      @NonNull View mainContainer, @Nullable RelativeLayout mainContainer2,
      @NonNull NavigationView navView, @NonNull RecyclerView recyclerViewMain,
      @Nullable FrameLayout secondContainer, @Nullable TextView toListview,
      @Nullable TextView toMapview) {
    this.rootView = rootView;
    this.disclaimer = disclaimer;
    this.divider = divider;
    this.drawerLayout = drawerLayout;
    this.footer = footer;
    this.mainContainer = mainContainer;
    this.mainContainer2 = mainContainer2;
    this.navView = navView;
    this.recyclerViewMain = recyclerViewMain;
    this.secondContainer = secondContainer;
    this.toListview = toListview;
    this.toMapview = toMapview;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false whatever the argument says, so the inflater returns the
    // new root and not the parent; that keeps bind working on the layout's own root.
    View root = inflater.inflate(R.layout.layout_main, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true; parent must then be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMainBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: each failed required lookup breaks out with id still holding the ID that
    // failed, so the code after the block can report exactly which view was absent.
    missingId: {
      id = R.id.disclaimer;
      TextView disclaimer = ViewBindings.findChildViewById(rootView, id);
      if (disclaimer == null) {
        break missingId;
      }

      // Optional view: with no null check, a missing divider leaves the field null instead of
      // failing the bind.
      View divider = ViewBindings.findChildViewById(rootView, R.id.divider);

      // The cast assumes the root is a DrawerLayout; any other root type fails here with a
      // ClassCastException.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      RelativeLayout footer = ViewBindings.findChildViewById(rootView, R.id.footer);

      id = R.id.main_container;
      View mainContainer = ViewBindings.findChildViewById(rootView, id);
      if (mainContainer == null) {
        break missingId;
      }

      RelativeLayout mainContainer2 = ViewBindings.findChildViewById(rootView, R.id.main_container2);

      id = R.id.nav_view;
      NavigationView navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      id = R.id.recycler_view_main;
      RecyclerView recyclerViewMain = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewMain == null) {
        break missingId;
      }

      FrameLayout secondContainer = ViewBindings.findChildViewById(rootView, R.id.second_container);

      TextView toListview = ViewBindings.findChildViewById(rootView, R.id.to_listview);

      TextView toMapview = ViewBindings.findChildViewById(rootView, R.id.to_mapview);

      return new LayoutMainBinding((DrawerLayout) rootView, disclaimer, divider, drawerLayout,
          footer, mainContainer, mainContainer2, navView, recyclerViewMain, secondContainer,
          toListview, toMapview);
    }
    // Turns the numeric ID left in id into its resource name for the message; for example, a
    // missing navigation view ends the block with id set to R.id.nav_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
