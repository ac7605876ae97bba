/*
 * Shows one reusable PopupWindow as a tooltip for views of MainActivity. The three-argument
 * showToolTip places a view built by the caller near the bottom-right of the window. The
 * one-argument form inflates the tooltip layout and fills it according to the anchor's id, using
 * database texts, icon bitmaps or cursor lists, then tints the arrow and shows the tip below the
 * anchor. Once layout shows the tip would run off the screen, it flips it above the anchor. Both
 * forms share the single window, so each show replaces its content. dismissTooltip closes the
 * window, which also closes any merged cursor registered on dismiss.
 */
package de.melnolin.dbcasino;

import android.app.Activity;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RotateDrawable;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

class TooltipWindow {

   private final PopupWindow mTipWindow;
   /**
    * Host activity, cast once in the constructor; the tooltip reads its resources, database
    * manager, icon bitmaps and signet texts.
    */
   private final MainActivity mMainActivity;

   TooltipWindow(Activity anchor) {
      // Requires a MainActivity; any other Activity throws ClassCastException here.
      mMainActivity = (MainActivity) anchor;
      mTipWindow = new PopupWindow(mMainActivity);
      mTipWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
      mTipWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
      // With the transparent background set below, touches outside the window dismiss it. Not
      // being focusable leaves key input, including Back, with the activity.
      mTipWindow.setOutsideTouchable(true);
      mTipWindow.setTouchable(true);
      mTipWindow.setFocusable(false);
      mTipWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
   }

   // The method that displays the popup.
   void showToolTip (View anchor, View vg, int verticalOffset) {
      int maxWidth = 480;
      // Converts 480dp to pixels for the current density, e.g. 960 px at density 2.0.
      int dpPopupWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, maxWidth, mMainActivity.getResources().getDisplayMetrics());
      int width = Math.min(dpPopupWidth, anchor.getWidth()); // höchstens 480dp, sonst die Breite des Anchors
      int navbarHeight = MainActivity.getNavigationBarSize(mMainActivity.getBaseContext()).y; // Höhe der Navigationsleiste
      // Splits the leftover width evenly so the tip is centred: a 1200 px anchor with a 960 px tip
      // gives offsetX 120.
      int offsetX = (anchor.getWidth() - width)/2;
      // With BOTTOM gravity this is the distance from the bottom edge: half the anchor height plus
      // the caller's offset, raised further by the navigation bar height.
      int offsetY = anchor.getHeight()/2 + verticalOffset + navbarHeight ;
      mTipWindow.setWidth(width);
      mTipWindow.setContentView(vg);
      mTipWindow.setAnimationStyle(android.R.style.Animation_Toast);
      // BOTTOM|END measures both offsets from the bottom-right corner of the window the anchor
      // belongs to.
      mTipWindow.showAtLocation(anchor, Gravity.BOTTOM | Gravity.END, offsetX, offsetY);
   }

   // The method that displays the popup.
   void showToolTip (View anchor) {
      View vg = View.inflate(anchor.getContext(), R.layout.tooltip, null);
      mTipWindow.setContentView(vg);
      // The close icon dismisses the window, which also runs any dismiss listener set below.
      vg.findViewById(R.id.iv_close).setOnClickListener(view -> dismissTooltip());
      View ivArrow = vg.findViewById(R.id.iv_tooltip_arrow);
      LayoutParams arrowParams = (LayoutParams) ivArrow.getLayoutParams();
      View rlContent = vg.findViewById(R.id.rl_content);
      LayoutParams contentParams = (LayoutParams) rlContent.getLayoutParams();
      LayerDrawable arrowLayers = (LayerDrawable) ivArrow.getBackground();
      // Reaches the arrow's GradientDrawable inside the rotate layer so its fill can later be
      // tinted to the tip's color.
      GradientDrawable arrowShape = (GradientDrawable) ((RotateDrawable) arrowLayers.findDrawableByLayerId(R.id.drawable_arrow)).getDrawable();
      Display display = mMainActivity.getWindowManager().getDefaultDisplay();
      Point displaySize = new Point();
      // Display height in pixels, used after layout to decide whether the tip must flip above the
      // anchor.
      display.getSize(displaySize);

      // Arrow height in pixels; half of it lets the arrow overlap the anchor edge.
      int height = (int) (mMainActivity.getResources().getDimension(R.dimen.tooltip_arrow));
      // 0 removes the ALIGN_PARENT_RIGHT rule below; the two info cases set it to 1 to push the
      // arrow to the right.
      int alignRule = 0;
      int color;
      TextView tvTitle = vg.findViewById(R.id.tv_title);
      TextView tvDetails = vg.findViewById(R.id.tv_details);
      TextView tvTitle2 = vg.findViewById(R.id.tv_title2);
      ListView lvDetails = vg.findViewById(R.id.lv_details);
      ListView lvDetails2 = vg.findViewById(R.id.lv_details2);

      // The title starts visible; a case may hide it, and a hidden title later stops the window
      // from being shown at all.
      tvTitle.setVisibility(View.VISIBLE);
      anchor.getLocationOnScreen(new int[2]);

      switch (anchor.getId()) {
         case R.id.iv_sustainability:
         case R.id.iv_energy:
            color = ContextCompat.getColor(mMainActivity, R.color.sustainability);
            String types = "s";
            // The energy icon's tag doubles as the info type: "r" and "y" pick red and yellow, and
            // anything else keeps green. The sustainability icon always uses type "s".
            if (anchor.getId() == R.id.iv_energy) {
               types = (String) anchor.getTag();
               color = ContextCompat.getColor(mMainActivity, R.color.energy_g);
               if (types.equals("r")) {
                  color = ContextCompat.getColor(mMainActivity, R.color.energy_r);
               }
               if (types.equals("y")) {
                  color = ContextCompat.getColor(mMainActivity, R.color.energy_y);
               }
            }
            // Title and details come from the cursor's current row; the cursor is closed right
            // after reading.
            Cursor c = mMainActivity.getDatabaseManager().getInfoCursor(types);
            tvTitle.setText(c.getString(c.getColumnIndexOrThrow("title")));
            tvTitle2.setVisibility(View.GONE);
            lvDetails.setVisibility(View.GONE);
            lvDetails2.setVisibility(View.GONE);
            tvDetails.setVisibility(View.VISIBLE);
            tvDetails.setText(c.getString(c.getColumnIndexOrThrow("details")));
            c.close();
            alignRule = 1;
            break;
         case R.id.ll_infos:
            tvDetails.setVisibility(View.GONE);
            tvTitle2.setVisibility(View.GONE);
            lvDetails.setVisibility(View.GONE);
            lvDetails2.setVisibility(View.GONE);
            tvTitle.setText(R.string.metainfo_title);
            color = ContextCompat.getColor(mMainActivity, R.color.colorGray);
            View rl_content;
            Bitmap bitmap;
            rl_content = vg.findViewById(R.id.metainfo);
            // Reuses the metainfo block of rows; each row mirrors whether the matching indicator
            // is shown on the anchor.
            rl_content.setVisibility(View.VISIBLE);
            {
            View terminal = anchor.findViewById(R.id.terminal);
            View wifi = anchor.findViewById(R.id.wifi);
            View guests = anchor.findViewById(R.id.guests);
            View cash_payment = anchor.findViewById(R.id.cash_payment);
            View barrier_free = anchor.findViewById(R.id.barrier_free);
            View rl_terminal = rl_content.findViewById(R.id.rl_terminal);
            // Visibility is copied as is, so VISIBLE, INVISIBLE or GONE on the anchor carries over
            // to the tip.
            rl_terminal.setVisibility(terminal.getVisibility());
            ImageView icon_terminal = rl_terminal.findViewById(R.id.icon_terminal);
            bitmap = mMainActivity.mIconBitmaps.get("terminal");
            icon_terminal.setImageBitmap(bitmap);
            TextView tv_terminal = rl_content.findViewById(R.id.txt_terminal);
            tv_terminal.setText(mMainActivity.getDatabaseManager().getPopUpTextIcons("terminal"));
            View rl_wifi = rl_content.findViewById(R.id.rl_wifi);
            rl_wifi.setVisibility(wifi.getVisibility());
            ImageView icon_wifi = rl_wifi.findViewById(R.id.icon_wifi);
            bitmap = mMainActivity.mIconBitmaps.get("wifi");
            icon_wifi.setImageBitmap(bitmap);
            TextView tv_wifi = rl_content.findViewById(R.id.txt_wifi);
            tv_wifi.setText(mMainActivity.getDatabaseManager().getPopUpTextIcons("wifi"));
            View rl_guests = rl_content.findViewById(R.id.rl_guests);
            rl_guests.setVisibility(guests.getVisibility());
            ImageView icon_guests = rl_guests.findViewById(R.id.icon_guests);
            bitmap = mMainActivity.mIconBitmaps.get("guests");
            icon_guests.setImageBitmap(bitmap);
            TextView tv_guests = rl_content.findViewById(R.id.txt_guests);
            tv_guests.setText(mMainActivity.getDatabaseManager().getPopUpTextIcons("guests"));
            View rl_barrier_free = rl_content.findViewById(R.id.rl_barrier_free);
            rl_barrier_free.setVisibility(barrier_free.getVisibility());
            ImageView icon_barrier_free = rl_barrier_free.findViewById(R.id.icon_barrier_free);
            bitmap = mMainActivity.mIconBitmaps.get("barrier_free");
            icon_barrier_free.setImageBitmap(bitmap);
            TextView tv_barrier_free = rl_content.findViewById(R.id.txt_barrier_free);
            tv_barrier_free.setText(mMainActivity.getDatabaseManager().getPopUpTextIcons("barrier_free"));
            View rl_cash_payment = rl_content.findViewById(R.id.rl_cash_payment);
            // Cash payment uses its tag rather than visibility: "on" shows this row, "off" shows
            // the no-cash row, and any other tag hides both.
            rl_cash_payment.setVisibility(cash_payment.getTag().equals("on") ? View.VISIBLE : View.GONE);
            ImageView icon_cash_payment = rl_cash_payment.findViewById(R.id.icon_cash_payment);
            bitmap = mMainActivity.mIconBitmaps.get("cash_payment");
            icon_cash_payment.setImageBitmap(bitmap);
            TextView tv_cash_payment = rl_content.findViewById(R.id.txt_cash_payment);
            tv_cash_payment.setText(mMainActivity.getDatabaseManager().getPopUpTextIcons("cash_payment"));
            View rl_cash_payment_no = rl_content.findViewById(R.id.rl_cash_payment_no);
            rl_cash_payment_no.setVisibility(cash_payment.getTag().equals("off") ? View.VISIBLE : View.GONE);
            ImageView icon_cash_payment_no = rl_cash_payment_no.findViewById(R.id.icon_cash_payment_no);
            bitmap = mMainActivity.mIconBitmaps.get("cash_payment_no");
            icon_cash_payment_no.setImageBitmap(bitmap);
            TextView tv_no_cash_payment = rl_content.findViewById(R.id.txt_no_cash_payment);
            tv_no_cash_payment.setText(mMainActivity.getDatabaseManager().getPopUpTextIcons("cash_payment_no"));
            }
            break;
         case R.id.ll_menu_attributes:
            tvDetails.setVisibility(View.GONE);
            tvTitle2.setVisibility(View.GONE);
            lvDetails.setVisibility(View.GONE);
            lvDetails2.setVisibility(View.GONE);
            tvTitle.setText(R.string.menu_attributes_title);
            color = ContextCompat.getColor(mMainActivity, R.color.colorGray);
            // The same metainfo rows are borrowed: the terminal, wifi and guests slots hold the
            // food attribute, sustainability and energy icons.
            rl_content = vg.findViewById(R.id.metainfo);
            rl_content.setVisibility(View.VISIBLE);
            ImageView iv_food_attribute = anchor.findViewById(R.id.iv_food_attribute);
            ImageView iv_sustainability = anchor.findViewById(R.id.iv_sustainability);
            ImageView iv_energy = anchor.findViewById(R.id.iv_energy);

            // Only visible icons are copied. The bitmap comes from the anchor's drawable, which
            // must be a BitmapDrawable, and the text is looked up by the icon's tag.
            if (iv_food_attribute.getVisibility() == View.VISIBLE) {
               ImageView icon_terminal = rl_content.findViewById(R.id.icon_terminal);
               icon_terminal.setImageBitmap(((BitmapDrawable) iv_food_attribute.getDrawable()).getBitmap());
               TextView tv_terminal = rl_content.findViewById(R.id.txt_terminal);
               tv_terminal.setText(mMainActivity.mSignetsTooltipTexts.get((String) iv_food_attribute.getTag()));
            }
            if (iv_sustainability.getVisibility() == View.VISIBLE) {
               ImageView icon_wifi = rl_content.findViewById(R.id.icon_wifi);
               icon_wifi.setImageBitmap(((BitmapDrawable) iv_sustainability.getDrawable()).getBitmap());
               TextView tv_wifi = rl_content.findViewById(R.id.txt_wifi);
               tv_wifi.setText(mMainActivity.mSignetsTooltipTexts.get((String) iv_sustainability.getTag()));
            }
            if (iv_energy.getVisibility() == View.VISIBLE) {
               ImageView icon_guests = rl_content.findViewById(R.id.icon_guests);
               icon_guests.setImageBitmap(((BitmapDrawable) iv_energy.getDrawable()).getBitmap());
               TextView tv_guests = rl_content.findViewById(R.id.txt_guests);
               tv_guests.setText(mMainActivity.mSignetsTooltipTexts.get((String) iv_energy.getTag()));
            }
            // Slot rows follow the icons' visibility; the three unused rows are hidden.
            rl_content.findViewById(R.id.rl_terminal).setVisibility(iv_food_attribute.getVisibility());
            rl_content.findViewById(R.id.rl_wifi).setVisibility(iv_sustainability.getVisibility());
            rl_content.findViewById(R.id.rl_guests).setVisibility(iv_energy.getVisibility());
            rl_content.findViewById(R.id.rl_cash_payment).setVisibility(View.GONE);
            rl_content.findViewById(R.id.rl_cash_payment_no).setVisibility(View.GONE);
            rl_content.findViewById(R.id.rl_barrier_free).setVisibility(View.GONE);
            break;
         case R.id.rl_allergens_additives:
            lvDetails.setVisibility(View.GONE);
            tvDetails.setVisibility(View.GONE);
            tvTitle2.setVisibility(View.GONE);
            lvDetails2.setVisibility(View.GONE);
            TextView tvAllergens = anchor.findViewById(R.id.tv_allergens_list);
            TextView tvAdditives = anchor.findViewById(R.id.tv_additives_list);
            color = ContextCompat.getColor(mMainActivity, R.color.colorGray);
            // Splitting an empty string yields one empty element, so an empty element at index 0
            // means the list is empty.
            String[] allergens = tvAllergens.getText().toString().split(",");
            String[] additives = tvAdditives.getText().toString().split(",");
            if (!allergens[0].isEmpty() || !additives[0].isEmpty()) {
               lvDetails.setVisibility(View.VISIBLE);
               tvTitle.setText(R.string.txt_allergens_additves_title);
               // SimpleCursorAdapter needs an _id column; _id fills tv_shortcut and text fills
               // tv_details.
               String[] cols = {"_id", "text"};
               // Holds up to two pairs of a heading row plus a data cursor; unused slots stay
               // null, which MergeCursor skips.
               Cursor[] cursors = {null, null, null, null};
               int j = 0;
               if (!allergens[0].isEmpty()) {
                  // The heading cursors stay open in the merged cursor below, which closes them.
                  MatrixCursor matrixCursor = new MatrixCursor(cols);
                  // The id "007" marks this row as a heading for getView below.
                  matrixCursor.addRow(new Object[]{"007", mMainActivity.getString(R.string.txt_allergens)});
                  cursors[0] = matrixCursor;
                  cursors[1] = mMainActivity.getDatabaseManager().getAllergensCursor(allergens);
                  // Next free slot: additives land in slots 0 and 1 when there are no allergens,
                  // and in slots 2 and 3 otherwise.
                  j = 2;
               }
               if (!additives[0].isEmpty()) {
                  MatrixCursor matrixCursor = new MatrixCursor(cols);
                  matrixCursor.addRow(new Object[]{"007", mMainActivity.getString(R.string.txt_additives)});
                  cursors[j] = matrixCursor;
                  cursors[j + 1] = mMainActivity.getDatabaseManager().getAdditivesCursor(additives);
               }
               MergeCursor cursor = new MergeCursor(cursors);
               // Closed with all cursors in it when the tip goes away.
               mTipWindow.setOnDismissListener(cursor::close);
               int[] cols2 = {R.id.tv_shortcut, R.id.tv_details};
               lvDetails.setAdapter(new SimpleCursorAdapter(mMainActivity, R.layout.tooltip_item, cursor, cols, cols2, 0) {
                  @Override
                  public View getView(int position, View convertView, ViewGroup parent) {
                     View view = super.getView(position, convertView, parent);
                     TextView tv_shortcut = view.findViewById(R.id.tv_shortcut);
                     TextView tv_details = view.findViewById(R.id.tv_details);
                     FrameLayout frameLayout = view.findViewById(R.id.frameLayout);

                     // This branch compares the shortcut text with the heading marker. Headings
                     // hide the shortcut frame and use 15sp text; data rows show the frame with
                     // 11sp text.
                     if(tv_shortcut.getText() == "007"){
                        frameLayout.setVisibility(View.GONE);
                        tv_details.setTextSize(15);
                     } else {
                        frameLayout.setVisibility(View.VISIBLE);
                        tv_details.setTextSize(11);
                     }

                     return view;
                  }
               });
            }
            else {
               // With both lists empty the title is hidden, so the window is not shown.
               tvTitle.setVisibility(View.GONE);
            }
         default:
            color = ContextCompat.getColor(mMainActivity, R.color.colorGray);
            break;
      }

      // A rule value of 1 aligns the arrow to the parent's right and 0 removes the rule; the
      // margin is in raw pixels, not dp.
      arrowParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, alignRule);
      arrowParams.setMargins(24,0,0,0);

      if (arrowShape != null) {
         arrowShape.setColor(color);
      }

      // go up the hierarchy while the tag is set and is not li_menu
      View scrollListView = (View) anchor.getParent();
      while (scrollListView.getTag() != null && !scrollListView.getTag().equals("li_menu")) {
         scrollListView = (View) scrollListView.getParent();
      }
      View parentView = (View) scrollListView.getParent();

      parentView.getLocationOnScreen(new int[2]);
      int[] anchorLocation = new int[2];
      anchor.getLocationOnScreen(anchorLocation);

      // Default layout puts the arrow on top, pointing up at the anchor, with the content below
      // it; the global layout listener may flip this.
      ivArrow.setRotation(0);
      arrowParams.addRule(RelativeLayout.BELOW,0);
      contentParams.addRule(RelativeLayout.BELOW,R.id.iv_tooltip_arrow);

      ivArrow.setLayoutParams(arrowParams);
      rlContent.setLayoutParams(contentParams);

      // don't show the popuptip when the title is not displayed
      if (tvTitle.getVisibility() != View.GONE) {
         // The tip's top sits half an arrow above the anchor's bottom edge: an anchor at y 800
         // with height 100 and a 40 px arrow gives y 880.
         mTipWindow.showAtLocation(anchor, Gravity.TOP | Gravity.START, anchorLocation[0], anchorLocation[1] + anchor.getHeight() - height / 2);
      }

      ViewTreeObserver vto =  vg.getViewTreeObserver();
      if (vto.isAlive()) {
         // Runs once the tip has been measured; the listener removes itself at the end.
         vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
               // Checks the tip's bottom against the display height. An anchor at y 1700, height
               // 100, a 40 px arrow and a 400 px tip give 2180, past a 1920 px display, so the tip
               // flips.
               if ((anchorLocation[1] + anchor.getHeight() - height / 2 + vg.getMeasuredHeight()) > displaySize.y) {
                  // Popup wird nicht vollständig angezeigt
                  vg.setVisibility(View.GONE);
                  // Flipping turns the arrow to point down and places it below the content.
                  ivArrow.setRotation(180);
                  arrowParams.addRule(RelativeLayout.BELOW, R.id.rl_content);
                  contentParams.addRule(RelativeLayout.BELOW,0);
                  // Moves the window so its bottom meets the anchor's top plus half an arrow: with
                  // the numbers above, y = 1700 + 20 - 400 = 1320. The -1 sizes keep the current
                  // width and height.
                  mTipWindow.update(anchorLocation[0], anchorLocation[1] + height / 2 - vg.getMeasuredHeight(), -1, -1);
                  vg.setVisibility(View.VISIBLE);
               }
               vg.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }

         });
      }
   }

   // dismiss tooltip
   void dismissTooltip () {
      // Does nothing when no tip is showing.
      if(mTipWindow.isShowing()) {
         mTipWindow.dismiss();
      }
   }
}
