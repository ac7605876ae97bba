/*
 * Wraps the views of the menu_list_item2 layout in one object whose final fields hold each named
 * child, so callers reach them without repeated lookups. The inflate overloads build the view tree
 * from the layout and hand its root to bind. bind looks up every required child by id in a fixed
 * order and only then calls the private constructor. A binding therefore exists only when every
 * lookup succeeded, and the first failed lookup ends bind with a NullPointerException that names
 * that id. The root is a LinearLayout and is exposed twice, through getRoot and through rlLiMenu.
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
 * Alternative Binding für Menu-List-Item
 * bindet res/layout/menu_list_item2.xml
 */
public final class MenuListItem2Binding implements ViewBinding {
  /**
   * Same object as rlLiMenu: bind passes the root view into both constructor slots, so getRoot()
   * and rlLiMenu return one instance.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivEnergy;

  @NonNull
  public final ImageView ivFeedback;

  @NonNull
  public final ImageView ivFoodAttribute;

  @NonNull
  public final ImageView ivJAndF;

  @NonNull
  public final ImageView ivSustainability;

  @NonNull
  public final LinearLayout llBottomLine;

  @NonNull
  public final LinearLayout llMenuAttributes;

  @NonNull
  public final LinearLayout llTitleRow;

  @NonNull
  public final RelativeLayout rlAllergensAdditives;

  /**
   * Not looked up by id; bind fills it with the root view cast to LinearLayout, so it can never be
   * the cause of a missing-view exception.
   */
  @NonNull
  public final LinearLayout rlLiMenu;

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
   * Private, so bind is the only way to create an instance; it stores the references as given and
   * checks none of them, because bind has already rejected every null lookup.
   */
  private MenuListItem2Binding(@NonNull LinearLayout rootView, @NonNull ImageView ivEnergy,
      @NonNull ImageView ivFeedback, @NonNull ImageView ivFoodAttribute,
      @NonNull ImageView ivJAndF, @NonNull ImageView ivSustainability,
      @NonNull LinearLayout llBottomLine, @NonNull LinearLayout llMenuAttributes,
      @NonNull LinearLayout llTitleRow, @NonNull RelativeLayout rlAllergensAdditives,
      @NonNull LinearLayout rlLiMenu, @NonNull TextView tvAdditives,
      @NonNull TextView tvAdditivesList, @NonNull TextView tvAllergens,
      @NonNull TextView tvAllergensList, @NonNull TextView tvMenuHeadline,
      @NonNull TextView tvMenuNo, @NonNull TextView tvMenuPlu, @NonNull TextView tvMenuText,
      @NonNull TextView tvMenuTitle, @NonNull TextView tvPrizeDb, @NonNull TextView tvPrizeDbAmount,
      @NonNull TextView tvPrizeGuest, @NonNull TextView tvPrizeGuestAmount,
      @NonNull TextView tvWeightPrize) {
    this.rootView = rootView;
    this.ivEnergy = ivEnergy;
    this.ivFeedback = ivFeedback;
    this.ivFoodAttribute = ivFoodAttribute;
    this.ivJAndF = ivJAndF;
    this.ivSustainability = ivSustainability;
    this.llBottomLine = llBottomLine;
    this.llMenuAttributes = llMenuAttributes;
    this.llTitleRow = llTitleRow;
    this.rlAllergensAdditives = rlAllergensAdditives;
    this.rlLiMenu = rlLiMenu;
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
   * Part of the ViewBinding contract; narrowing the return type to LinearLayout spares callers a
   * cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuListItem2Binding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to resolve the root's layout parameters against,
    // and the result is attached nowhere; the caller has to add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuListItem2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build the root's layout parameters from that
    // parent while leaving attachment to the step below, so bind sees the same tree whether or not
    // the root gets attached.
    View root = inflater.inflate(R.layout.menu_list_item2, parent, false);
    // attachToParent true needs a non-null parent, since addView is called on it directly; with
    // false, parent may be null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuListItem2Binding bind(@NonNull View rootView) {
    // Bei der ersten fehlenden View wird mit deren ID abgebrochen.
    int id;
    // Each break skips the return at the end of this block and lands at the throw, with id still
    // holding the resource id of the lookup that failed. Because the lookups run in this fixed
    // order, only the first missing view is reported: if both iv_energy and tv_menu_no are absent,
    // the message names iv_energy.
    missingId: {
      id = R.id.iv_energy;
      // findChildViewById searches below the root, not the root itself, and yields null when no
      // view there has the id; if a view is found but is not an ImageView, the assignment throws
      // ClassCastException instead of breaking out.
      ImageView ivEnergy = ViewBindings.findChildViewById(rootView, id);
      if (ivEnergy == null) {
        break missingId;
      }

      id = R.id.iv_feedback;
      ImageView ivFeedback = ViewBindings.findChildViewById(rootView, id);
      if (ivFeedback == null) {
        break missingId;
      }

      id = R.id.iv_food_attribute;
      ImageView ivFoodAttribute = ViewBindings.findChildViewById(rootView, id);
      if (ivFoodAttribute == null) {
        break missingId;
      }

      id = R.id.iv_j_and_f;
      ImageView ivJAndF = ViewBindings.findChildViewById(rootView, id);
      if (ivJAndF == null) {
        break missingId;
      }

      id = R.id.iv_sustainability;
      ImageView ivSustainability = ViewBindings.findChildViewById(rootView, id);
      if (ivSustainability == null) {
        break missingId;
      }

      id = R.id.ll_bottom_line;
      LinearLayout llBottomLine = ViewBindings.findChildViewById(rootView, id);
      if (llBottomLine == null) {
        break missingId;
      }

      id = R.id.ll_menu_attributes;
      LinearLayout llMenuAttributes = ViewBindings.findChildViewById(rootView, id);
      if (llMenuAttributes == null) {
        break missingId;
      }

      id = R.id.ll_title_row;
      LinearLayout llTitleRow = ViewBindings.findChildViewById(rootView, id);
      if (llTitleRow == null) {
        break missingId;
      }

      id = R.id.rl_allergens_additives;
      RelativeLayout rlAllergensAdditives = ViewBindings.findChildViewById(rootView, id);
      if (rlAllergensAdditives == null) {
        break missingId;
      }

      // No lookup and no update of id here; if the root is not a LinearLayout, for example a view
      // from another layout handed to bind, this cast throws ClassCastException rather than the
      // missing-view exception.
      LinearLayout rlLiMenu = (LinearLayout) rootView;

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

      // Reached only when all 23 lookups above returned non-null, so every field of the new
      // binding is set; rootView is cast again here and is the same object already stored in
      // rlLiMenu.
      return new MenuListItem2Binding((LinearLayout) rootView, ivEnergy, ivFeedback, ivFoodAttribute,
          ivJAndF, ivSustainability, llBottomLine, llMenuAttributes, llTitleRow, rlAllergensAdditives,
          rlLiMenu, tvAdditives, tvAdditivesList, tvAllergens, tvAllergensList, tvMenuHeadline,
          tvMenuNo, tvMenuPlu, tvMenuText, tvMenuTitle, tvPrizeDb, tvPrizeDbAmount, tvPrizeGuest,
          tvPrizeGuestAmount, tvWeightPrize);
    }
    // Reached only through a break. The message shows the resource name rather than the raw int,
    // e.g. "de.melnolin.dbcasino:id/tv_menu_no".
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is an unchecked exception, so neither inflate nor bind declares anything and
    // callers only see a missing view at run time.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
