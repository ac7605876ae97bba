/*
 * Binds the menu_viewpager layout, whose root is itself the ViewPager2, so there are no child
 * lookups. bind casts the given view and stores it twice, as root and as menuViewpager.
 */
package de.melnolin.dbcasino.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import de.melnolin.dbcasino.R;

/**
 * Binding für Container zur Aufnahme mehrerer Seiten
 * bindet res/layout/menu_viewpager.xml
 */
public final class MenuViewpagerBinding implements ViewBinding {
  @NonNull
  private final ViewPager2 rootView;

  @NonNull
  public final ViewPager2 menuViewpager;

  private MenuViewpagerBinding(@NonNull ViewPager2 rootView, @NonNull ViewPager2 menuViewpager) {
    this.rootView = rootView;
    this.menuViewpager = menuViewpager;
  }

  @Override
  @NonNull
  public ViewPager2 getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuViewpagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuViewpagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.menu_viewpager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuViewpagerBinding bind(@NonNull View rootView) {
    // Unlike lookups in larger layouts, there are no child ids to report, so a null root is
    // rejected here by name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any view that is not a ViewPager2 throws ClassCastException here; menuViewpager and the
    // stored root end up as the same object.
    ViewPager2 menuViewpager = (ViewPager2) rootView;

    return new MenuViewpagerBinding((ViewPager2) rootView, menuViewpager);
  }
}
