/*
 * Wraps the views of the menu_list_item layout, whose root is a RelativeLayout, in one object of
 * final fields. inflate creates the tree from the layout and passes the root to bind. bind
 * resolves each required child by id in a fixed order before calling the private constructor, so a
 * returned binding always has every field set. A failed lookup stops bind at once with a
 * NullPointerException carrying the resource name of the id that was not found.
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

import de.melnolin.dbcasino.R;

/**
 * Binding für Menu-List-Item
 * bindet res/layout/menu_list_item.xml
 */
public final class MenuListItemBinding implements ViewBinding {
  /**
   * Holds the same object as rlLiMenu, since bind hands the root view to both constructor
   * parameters.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Found by id like the other children, so it must sit below the root; the root itself would not
   * be found under this id.
   */
  @NonNull
  public final RelativeLayout firstRow;

  @NonNull
  public final ImageView ivEnergy;

  @NonNull
  public final ImageView ivFeedback;

  @NonNull
  public final ImageView ivSustainability;

  @NonNull
  public final LinearLayout llMenuAttributes;

  @NonNull
  public final RelativeLayout rlAllergensAdditives;

  /**
   * Filled from the root view by a cast rather than by id, so it never triggers the missing-view
   * path.
   */
  @NonNull
  public final RelativeLayout rlLiMenu;

  @NonNull
  public final RelativeLayout rlMenuText;

  @NonNull
  public final RelativeLayout rlPrizes;

  @NonNull
  public final TextView tvAdditives;

  @NonNull
  public final TextView tvAdditivesList;

  @NonNull
  public final TextView tvAllergens;

  @NonNull
  public final TextView tvAllergensList;

  @NonNull
  public final TextView tvMenuHeadline;

  @NonNull
  public final TextView tvMenuNo;

  @NonNull
  public final TextView tvMenuPlu;

  @NonNull
  public final TextView tvMenuText;

  @NonNull
  public final TextView tvMenuTitle;

  @NonNull
  public final TextView tvPrizeDb;

  @NonNull
  public final TextView tvPrizeDbAmount;

  @NonNull
  public final TextView tvPrizeGuest;

  @NonNull
  public final TextView tvPrizeGuestAmount;

  @NonNull
  public final TextView tvWeightPrize;

  /**
   * Only bind calls this, after every lookup has succeeded; the constructor itself stores the
   * arguments without checks.
   */
  private MenuListItemBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout firstRow,
      @NonNull ImageView ivEnergy, @NonNull ImageView ivFeedback,
      @NonNull ImageView ivSustainability, @NonNull LinearLayout llMenuAttributes,
      @NonNull RelativeLayout rlAllergensAdditives, @NonNull RelativeLayout rlLiMenu,
      @NonNull RelativeLayout rlMenuText, @NonNull RelativeLayout rlPrizes,
      @NonNull TextView tvAdditives, @NonNull TextView tvAdditivesList,
      @NonNull TextView tvAllergens, @NonNull TextView tvAllergensList,
      @NonNull TextView tvMenuHeadline, @NonNull TextView tvMenuNo, @NonNull TextView tvMenuPlu,
      @NonNull TextView tvMenuText, @NonNull TextView tvMenuTitle, @NonNull TextView tvPrizeDb,
      @NonNull TextView tvPrizeDbAmount, @NonNull TextView tvPrizeGuest,
      @NonNull TextView tvPrizeGuestAmount, @NonNull TextView tvWeightPrize) {
    this.rootView = rootView;
    this.firstRow = firstRow;
    this.ivEnergy = ivEnergy;
    this.ivFeedback = ivFeedback;
    this.ivSustainability = ivSustainability;
    this.llMenuAttributes = llMenuAttributes;
    this.rlAllergensAdditives = rlAllergensAdditives;
    this.rlLiMenu = rlLiMenu;
    this.rlMenuText = rlMenuText;
    this.rlPrizes = rlPrizes;
    this.tvAdditives = tvAdditives;
    this.tvAdditivesList = tvAdditivesList;
    this.tvAllergens = tvAllergens;
    this.tvAllergensList = tvAllergensList;
    this.tvMenuHeadline = tvMenuHeadline;
    this.tvMenuNo = tvMenuNo;
    this.tvMenuPlu = tvMenuPlu;
    this.tvMenuText = tvMenuText;
    this.tvMenuTitle = tvMenuTitle;
    this.tvPrizeDb = tvPrizeDb;
    this.tvPrizeDbAmount = tvPrizeDbAmount;
    this.tvPrizeGuest = tvPrizeGuest;
    this.tvPrizeGuestAmount = tvPrizeGuestAmount;
    this.tvWeightPrize = tvWeightPrize;
  }

  /**
   * Returns the same RelativeLayout that is stored in rlLiMenu, typed narrowly so callers need no
   * cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching; the caller places getRoot() into a
    // container later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the parent while passing false lets the root's layout parameters be built for that
    // parent, while the attach step stays under this method's own control below.
    View root = inflater.inflate(R.layout.menu_list_item, parent, false);
    // When attachToParent is true, parent has to be non-null because addView is invoked on it;
    // when false, parent may be null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuListItemBinding bind(@NonNull View rootView) {
    // Bei der ersten fehlenden View wird mit deren ID abgebrochen.
    int id;
    // A break anywhere in this block jumps straight to the throw below, and id then holds the id
    // of the lookup that failed. The order of the lookups decides what is reported: with both
    // first_row and rl_prizes absent, the message names first_row, because it is tried first.
    missingId: {
      id = R.id.first_row;
      // findChildViewById looks only below the root and yields null when the id is absent; a view
      // of a different class under this id makes the assignment throw ClassCastException instead.
      RelativeLayout firstRow = ViewBindings.findChildViewById(rootView, id);
      if (firstRow == null) {
        break missingId;
      }

      id = R.id.iv_energy;
      ImageView ivEnergy = ViewBindings.findChildViewById(rootView, id);
      if (ivEnergy == null) {
        break missingId;
      }

      id = R.id.iv_feedback;
      ImageView ivFeedback = ViewBindings.findChildViewById(rootView, id);
      if (ivFeedback == null) {
        break missingId;
      }

      id = R.id.iv_sustainability;
      ImageView ivSustainability = ViewBindings.findChildViewById(rootView, id);
      if (ivSustainability == null) {
        break missingId;
      }

      id = R.id.ll_menu_attributes;
      LinearLayout llMenuAttributes = ViewBindings.findChildViewById(rootView, id);
      if (llMenuAttributes == null) {
        break missingId;
      }

      id = R.id.rl_allergens_additives;
      RelativeLayout rlAllergensAdditives = ViewBindings.findChildViewById(rootView, id);
      if (rlAllergensAdditives == null) {
        break missingId;
      }

      // This cast neither searches nor changes id; a root that is not a RelativeLayout ends bind
      // with ClassCastException instead of the missing-view message.
      RelativeLayout rlLiMenu = (RelativeLayout) rootView;

      id = R.id.rl_menu_text;
      RelativeLayout rlMenuText = ViewBindings.findChildViewById(rootView, id);
      if (rlMenuText == null) {
        break missingId;
      }

      id = R.id.rl_prizes;
      RelativeLayout rlPrizes = ViewBindings.findChildViewById(rootView, id);
      if (rlPrizes == null) {
        break missingId;
      }

      id = R.id.tv_additives;
      TextView tvAdditives = ViewBindings.findChildViewById(rootView, id);
      if (tvAdditives == null) {
        break missingId;
      }

      id = R.id.tv_additives_list;
      TextView tvAdditivesList = ViewBindings.findChildViewById(rootView, id);
      if (tvAdditivesList == null) {
        break missingId;
      }

      id = R.id.tv_allergens;
      TextView tvAllergens = ViewBindings.findChildViewById(rootView, id);
      if (tvAllergens == null) {
        break missingId;
      }

      id = R.id.tv_allergens_list;
      TextView tvAllergensList = ViewBindings.findChildViewById(rootView, id);
      if (tvAllergensList == null) {
        break missingId;
      }

      id = R.id.tv_menu_headline;
      TextView tvMenuHeadline = ViewBindings.findChildViewById(rootView, id);
      if (tvMenuHeadline == null) {
        break missingId;
      }

      id = R.id.tv_menu_no;
      TextView tvMenuNo = ViewBindings.findChildViewById(rootView, id);
      if (tvMenuNo == null) {
        break missingId;
      }

      id = R.id.tv_menu_plu;
      TextView tvMenuPlu = ViewBindings.findChildViewById(rootView, id);
      if (tvMenuPlu == null) {
        break missingId;
      }

      id = R.id.tv_menu_text;
      TextView tvMenuText = ViewBindings.findChildViewById(rootView, id);
      if (tvMenuText == null) {
        break missingId;
      }

      id = R.id.tv_menu_title;
      TextView tvMenuTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMenuTitle == null) {
        break missingId;
      }

      id = R.id.tv_prize_db;
      TextView tvPrizeDb = ViewBindings.findChildViewById(rootView, id);
      if (tvPrizeDb == null) {
        break missingId;
      }

      id = R.id.tv_prize_db_amount;
      TextView tvPrizeDbAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvPrizeDbAmount == null) {
        break missingId;
      }

      id = R.id.tv_prize_guest;
      TextView tvPrizeGuest = ViewBindings.findChildViewById(rootView, id);
      if (tvPrizeGuest == null) {
        break missingId;
      }

      id = R.id.tv_prize_guest_amount;
      TextView tvPrizeGuestAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvPrizeGuestAmount == null) {
        break missingId;
      }

      id = R.id.tv_weight_prize;
      TextView tvWeightPrize = ViewBindings.findChildViewById(rootView, id);
      if (tvWeightPrize == null) {
        break missingId;
      }

      // Reached only after all 22 lookups above returned non-null; the root is cast once more and
      // is the same instance as rlLiMenu.
      return new MenuListItemBinding((RelativeLayout) rootView, firstRow, ivEnergy, ivFeedback,
          ivSustainability, llMenuAttributes, rlAllergensAdditives, rlLiMenu, rlMenuText, rlPrizes,
          tvAdditives, tvAdditivesList, tvAllergens, tvAllergensList, tvMenuHeadline, tvMenuNo,
          tvMenuPlu, tvMenuText, tvMenuTitle, tvPrizeDb, tvPrizeDbAmount, tvPrizeGuest,
          tvPrizeGuestAmount, tvWeightPrize);
    }
    // Reached only after a break. The message carries the resource name, e.g.
    // "de.melnolin.dbcasino:id/rl_prizes".
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is unchecked, so inflate and bind declare nothing and a missing view only shows
    // up at run time.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
