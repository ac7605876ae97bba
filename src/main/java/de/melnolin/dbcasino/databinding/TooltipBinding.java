/*
 * Binds the tooltip layout, a RelativeLayout root holding icons, labels, containers, two lists,
 * header and content areas. inflate builds the tree and passes it to bind. bind looks up 34
 * children one by one in declaration order, takes the root itself as rlTooltip, and only then
 * calls the private constructor. If any lookup returns null, bind stops there and throws a
 * NullPointerException naming that id. A binding that exists therefore has every public field
 * filled.
 */
package de.melnolin.dbcasino.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melnolin.dbcasino.R;

public final class TooltipBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Like every public field here, each icon is non-null once bind returns, because bind throws
   * before construction when any lookup fails.
   */
  @NonNull
  public final ImageView iconBarrierFree;

  @NonNull
  public final ImageView iconCashPayment;

  @NonNull
  public final ImageView iconCashPaymentNo;

  @NonNull
  public final ImageView iconGuests;

  @NonNull
  public final ImageView iconTerminal;

  @NonNull
  public final ImageView iconWifi;

  /**
   * Six LinearLayouts bound to ids imageContainer01 to imageContainer06. In this class the numeric
   * suffix is the only thing that tells them apart.
   */
  @NonNull
  public final LinearLayout imageContainer01;

  @NonNull
  public final LinearLayout imageContainer02;

  @NonNull
  public final LinearLayout imageContainer03;

  @NonNull
  public final LinearLayout imageContainer04;

  @NonNull
  public final LinearLayout imageContainer05;

  @NonNull
  public final LinearLayout imageContainer06;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivTooltipArrow;

  /**
   * This class only holds the two ListViews and sets no adapter on them, so their content is up to
   * the caller.
   */
  @NonNull
  public final ListView lvDetails;

  @NonNull
  public final ListView lvDetails2;

  @NonNull
  public final LinearLayout metainfo;

  @NonNull
  public final RelativeLayout rlBarrierFree;

  @NonNull
  public final RelativeLayout rlCashPayment;

  @NonNull
  public final RelativeLayout rlCashPaymentNo;

  @NonNull
  public final RelativeLayout rlContent;

  @NonNull
  public final RelativeLayout rlGuests;

  @NonNull
  public final RelativeLayout rlHeader;

  @NonNull
  public final RelativeLayout rlTerminal;

  /**
   * rlTooltip is the same object as the root returned by getRoot, not a separate child view.
   */
  @NonNull
  public final RelativeLayout rlTooltip;

  @NonNull
  public final RelativeLayout rlWifi;

  @NonNull
  public final TextView tvDetails;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTitle2;

  @NonNull
  public final TextView txtBarrierFree;

  @NonNull
  public final TextView txtCashPayment;

  @NonNull
  public final TextView txtGuests;

  @NonNull
  public final TextView txtNoCashPayment;

  @NonNull
  public final TextView txtTerminal;

  @NonNull
  public final TextView txtWifi;

  /**
   * Private, so bind is the only way to build an instance. It takes the root plus 35 views, in
   * field declaration order.
   */
  private TooltipBinding(@NonNull RelativeLayout rootView, @NonNull ImageView iconBarrierFree,
      @NonNull ImageView iconCashPayment, @NonNull ImageView iconCashPaymentNo,
      @NonNull ImageView iconGuests, @NonNull ImageView iconTerminal, @NonNull ImageView iconWifi,
      @NonNull LinearLayout imageContainer01, @NonNull LinearLayout imageContainer02,
      @NonNull LinearLayout imageContainer03, @NonNull LinearLayout imageContainer04,
      @NonNull LinearLayout imageContainer05, @NonNull LinearLayout imageContainer06,
      @NonNull ImageView ivClose, @NonNull ImageView ivTooltipArrow, @NonNull ListView lvDetails,
      @NonNull ListView lvDetails2, @NonNull LinearLayout metainfo,
      @NonNull RelativeLayout rlBarrierFree, @NonNull RelativeLayout rlCashPayment,
      @NonNull RelativeLayout rlCashPaymentNo, @NonNull RelativeLayout rlContent,
      @NonNull RelativeLayout rlGuests, @NonNull RelativeLayout rlHeader,
      @NonNull RelativeLayout rlTerminal, @NonNull RelativeLayout rlTooltip,
      @NonNull RelativeLayout rlWifi, @NonNull TextView tvDetails, @NonNull TextView tvTitle,
      @NonNull TextView tvTitle2, @NonNull TextView txtBarrierFree,
      @NonNull TextView txtCashPayment, @NonNull TextView txtGuests,
      @NonNull TextView txtNoCashPayment, @NonNull TextView txtTerminal, @NonNull TextView txtWifi) {
    this.rootView = rootView;
    this.iconBarrierFree = iconBarrierFree;
    this.iconCashPayment = iconCashPayment;
    this.iconCashPaymentNo = iconCashPaymentNo;
    this.iconGuests = iconGuests;
    this.iconTerminal = iconTerminal;
    this.iconWifi = iconWifi;
    this.imageContainer01 = imageContainer01;
    this.imageContainer02 = imageContainer02;
    this.imageContainer03 = imageContainer03;
    this.imageContainer04 = imageContainer04;
    this.imageContainer05 = imageContainer05;
    this.imageContainer06 = imageContainer06;
    this.ivClose = ivClose;
    this.ivTooltipArrow = ivTooltipArrow;
    this.lvDetails = lvDetails;
    this.lvDetails2 = lvDetails2;
    this.metainfo = metainfo;
    this.rlBarrierFree = rlBarrierFree;
    this.rlCashPayment = rlCashPayment;
    this.rlCashPaymentNo = rlCashPaymentNo;
    this.rlContent = rlContent;
    this.rlGuests = rlGuests;
    this.rlHeader = rlHeader;
    this.rlTerminal = rlTerminal;
    this.rlTooltip = rlTooltip;
    this.rlWifi = rlWifi;
    this.tvDetails = tvDetails;
    this.tvTitle = tvTitle;
    this.tvTitle2 = tvTitle2;
    this.txtBarrierFree = txtBarrierFree;
    this.txtCashPayment = txtCashPayment;
    this.txtGuests = txtGuests;
    this.txtNoCashPayment = txtNoCashPayment;
    this.txtTerminal = txtTerminal;
    this.txtWifi = txtWifi;
  }

  /**
   * Returns the same RelativeLayout that is stored as rlTooltip.
   */
  @NonNull
  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TooltipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TooltipBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is used only for layout params. Attaching happens through addView when
    // attachToParent is true, and it then needs a non-null parent.
    View root = inflater.inflate(R.layout.tooltip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TooltipBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id, which is reported below.
    int id;
    missingId: {
      // Lookups run in field order, so the reported id is the first absent one in this sequence.
      // For example, if both icon_wifi and txt_wifi are missing, icon_wifi is named and txt_wifi
      // is never checked.
      id = R.id.icon_barrier_free;
      ImageView iconBarrierFree = ViewBindings.findChildViewById(rootView, id);
      if (iconBarrierFree == null) {
        break missingId;
      }

      id = R.id.icon_cash_payment;
      ImageView iconCashPayment = ViewBindings.findChildViewById(rootView, id);
      if (iconCashPayment == null) {
        break missingId;
      }

      id = R.id.icon_cash_payment_no;
      ImageView iconCashPaymentNo = ViewBindings.findChildViewById(rootView, id);
      if (iconCashPaymentNo == null) {
        break missingId;
      }

      id = R.id.icon_guests;
      ImageView iconGuests = ViewBindings.findChildViewById(rootView, id);
      if (iconGuests == null) {
        break missingId;
      }

      id = R.id.icon_terminal;
      ImageView iconTerminal = ViewBindings.findChildViewById(rootView, id);
      if (iconTerminal == null) {
        break missingId;
      }

      id = R.id.icon_wifi;
      ImageView iconWifi = ViewBindings.findChildViewById(rootView, id);
      if (iconWifi == null) {
        break missingId;
      }

      // Each lookup assigns id before searching. On a null result, the error below then names
      // exactly this view rather than an earlier one.
      id = R.id.imageContainer01;
      LinearLayout imageContainer01 = ViewBindings.findChildViewById(rootView, id);
      if (imageContainer01 == null) {
        break missingId;
      }

      id = R.id.imageContainer02;
      LinearLayout imageContainer02 = ViewBindings.findChildViewById(rootView, id);
      if (imageContainer02 == null) {
        break missingId;
      }

      id = R.id.imageContainer03;
      LinearLayout imageContainer03 = ViewBindings.findChildViewById(rootView, id);
      if (imageContainer03 == null) {
        break missingId;
      }

      id = R.id.imageContainer04;
      LinearLayout imageContainer04 = ViewBindings.findChildViewById(rootView, id);
      if (imageContainer04 == null) {
        break missingId;
      }

      id = R.id.imageContainer05;
      LinearLayout imageContainer05 = ViewBindings.findChildViewById(rootView, id);
      if (imageContainer05 == null) {
        break missingId;
      }

      id = R.id.imageContainer06;
      LinearLayout imageContainer06 = ViewBindings.findChildViewById(rootView, id);
      if (imageContainer06 == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_tooltip_arrow;
      ImageView ivTooltipArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivTooltipArrow == null) {
        break missingId;
      }

      // The declared type must match the view's class in the layout. A view with this id but a
      // different class fails the assignment with ClassCastException, not the missing-view error.
      id = R.id.lv_details;
      ListView lvDetails = ViewBindings.findChildViewById(rootView, id);
      if (lvDetails == null) {
        break missingId;
      }

      id = R.id.lv_details2;
      ListView lvDetails2 = ViewBindings.findChildViewById(rootView, id);
      if (lvDetails2 == null) {
        break missingId;
      }

      id = R.id.metainfo;
      LinearLayout metainfo = ViewBindings.findChildViewById(rootView, id);
      if (metainfo == null) {
        break missingId;
      }

      id = R.id.rl_barrier_free;
      RelativeLayout rlBarrierFree = ViewBindings.findChildViewById(rootView, id);
      if (rlBarrierFree == null) {
        break missingId;
      }

      id = R.id.rl_cash_payment;
      RelativeLayout rlCashPayment = ViewBindings.findChildViewById(rootView, id);
      if (rlCashPayment == null) {
        break missingId;
      }

      id = R.id.rl_cash_payment_no;
      RelativeLayout rlCashPaymentNo = ViewBindings.findChildViewById(rootView, id);
      if (rlCashPaymentNo == null) {
        break missingId;
      }

      id = R.id.rl_content;
      RelativeLayout rlContent = ViewBindings.findChildViewById(rootView, id);
      if (rlContent == null) {
        break missingId;
      }

      id = R.id.rl_guests;
      RelativeLayout rlGuests = ViewBindings.findChildViewById(rootView, id);
      if (rlGuests == null) {
        break missingId;
      }

      id = R.id.rl_header;
      RelativeLayout rlHeader = ViewBindings.findChildViewById(rootView, id);
      if (rlHeader == null) {
        break missingId;
      }

      id = R.id.rl_terminal;
      RelativeLayout rlTerminal = ViewBindings.findChildViewById(rootView, id);
      if (rlTerminal == null) {
        break missingId;
      }

      // The root is cast rather than looked up, because the child lookup searches beneath the
      // root. id keeps R.id.rl_terminal until the next assignment, which does no harm because
      // nothing can break in between.
      RelativeLayout rlTooltip = (RelativeLayout) rootView;

      id = R.id.rl_wifi;
      RelativeLayout rlWifi = ViewBindings.findChildViewById(rootView, id);
      if (rlWifi == null) {
        break missingId;
      }

      id = R.id.tv_details;
      TextView tvDetails = ViewBindings.findChildViewById(rootView, id);
      if (tvDetails == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_title2;
      TextView tvTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle2 == null) {
        break missingId;
      }

      id = R.id.txt_barrier_free;
      TextView txtBarrierFree = ViewBindings.findChildViewById(rootView, id);
      if (txtBarrierFree == null) {
        break missingId;
      }

      id = R.id.txt_cash_payment;
      TextView txtCashPayment = ViewBindings.findChildViewById(rootView, id);
      if (txtCashPayment == null) {
        break missingId;
      }

      id = R.id.txt_guests;
      TextView txtGuests = ViewBindings.findChildViewById(rootView, id);
      if (txtGuests == null) {
        break missingId;
      }

      id = R.id.txt_no_cash_payment;
      TextView txtNoCashPayment = ViewBindings.findChildViewById(rootView, id);
      if (txtNoCashPayment == null) {
        break missingId;
      }

      id = R.id.txt_terminal;
      TextView txtTerminal = ViewBindings.findChildViewById(rootView, id);
      if (txtTerminal == null) {
        break missingId;
      }

      id = R.id.txt_wifi;
      TextView txtWifi = ViewBindings.findChildViewById(rootView, id);
      if (txtWifi == null) {
        break missingId;
      }

      // Arguments are positional, and many share a type, such as the nine RelativeLayouts and nine
      // TextViews. A swapped pair still compiles but binds the wrong view, so this order must stay
      // identical to the constructor's.
      return new TooltipBinding((RelativeLayout) rootView, iconBarrierFree, iconCashPayment,
          iconCashPaymentNo, iconGuests, iconTerminal, iconWifi, imageContainer01, imageContainer02,
          imageContainer03, imageContainer04, imageContainer05, imageContainer06, ivClose,
          ivTooltipArrow, lvDetails, lvDetails2, metainfo, rlBarrierFree, rlCashPayment,
          rlCashPaymentNo, rlContent, rlGuests, rlHeader, rlTerminal, rlTooltip, rlWifi, tvDetails,
          tvTitle, tvTitle2, txtBarrierFree, txtCashPayment, txtGuests, txtNoCashPayment,
          txtTerminal, txtWifi);
    }
    // Here id holds the last value assigned before the break, for example R.id.lv_details2 when
    // only that list is absent. getResourceName turns it into a package:type/entry string for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
