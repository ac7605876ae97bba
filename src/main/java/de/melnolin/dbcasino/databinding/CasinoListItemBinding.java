/*
 * Holds typed references to the views of a casino list row, found by ID inside the
 * casino_list_item layout, whose root is a RelativeLayout. Callers get an instance through
 * inflate, which creates the row and passes it to bind, or through bind alone on a row view that
 * already exists. bind looks the views up one at a time in a fixed order and builds the object
 * only when all are found, so each public field is set once and is non-null. If a lookup fails, no
 * instance is made and a NullPointerException names the first missing ID.
 */
package de.melnolin.dbcasino.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melnolin.dbcasino.R;

public final class CasinoListItemBinding implements ViewBinding {
    /**
     * The row's top view, returned by getRoot; bind passes the same object as rlCasinoListItem.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final LinearLayout anchor;

    @NonNull
    public final ImageView arrow;

    @NonNull
    public final ImageView barrierFree;

    @NonNull
    public final ImageView cashPayment;

    @NonNull
    public final TextView casinoId;

    @NonNull
    public final ImageView favourite;

    @NonNull
    public final ImageView favouriteMapPin;

    @NonNull
    public final RelativeLayout fixedBackground;

    @NonNull
    public final ImageView guests;

    @NonNull
    public final ImageView ivFeedback;

    @NonNull
    public final ImageView ivNavigation;

    /**
     * Typed as plain View, so bind accepts a view of any type with this ID.
     */
    @NonNull
    public final View listDivider;

    @NonNull
    public final LinearLayout llButtonsLayout;

    @NonNull
    public final LinearLayout llInfos;

    @NonNull
    public final TextView openingHours;

    /**
     * Not looked up by ID: bind casts the root to fill it, so it is the same object as rootView.
     */
    @NonNull
    public final RelativeLayout rlCasinoListItem;

    @NonNull
    public final RelativeLayout rlTextLayout;

    @NonNull
    public final TextView street;

    @NonNull
    public final ImageView terminal;

    @NonNull
    public final TextView title;

    @NonNull
    public final TableLayout tlInfosText;

    @NonNull
    public final TableRow trBarrierFree;

    @NonNull
    public final TableRow trCashPayment;

    /**
     * Looked up separately from trCashPayment, so the layout must contain both rows for bind to
     * succeed.
     */
    @NonNull
    public final TableRow trCashPaymentNo;

    @NonNull
    public final TableRow trGuests;

    @NonNull
    public final TableRow trTerminal;

    @NonNull
    public final TableRow trWifi;

    @NonNull
    public final ImageView wifi;

    /**
     * Private, so instances come only from bind, after every argument has been found; the
     * constructor stores each reference without further checks.
     */
    private CasinoListItemBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout anchor,
            @NonNull ImageView arrow, @NonNull ImageView barrierFree,
            @NonNull ImageView cashPayment, @NonNull TextView casinoId,
            @NonNull ImageView favourite, @NonNull ImageView favouriteMapPin,
            @NonNull RelativeLayout fixedBackground, @NonNull ImageView guests,
            @NonNull ImageView ivFeedback, @NonNull ImageView ivNavigation, @NonNull View listDivider,
            @NonNull LinearLayout llButtonsLayout, @NonNull LinearLayout llInfos,
            @NonNull TextView openingHours, @NonNull RelativeLayout rlCasinoListItem,
            @NonNull RelativeLayout rlTextLayout, @NonNull TextView street,
            @NonNull ImageView terminal, @NonNull TextView title, @NonNull TableLayout tlInfosText,
            @NonNull TableRow trBarrierFree, @NonNull TableRow trCashPayment,
            @NonNull TableRow trCashPaymentNo, @NonNull TableRow trGuests,
            @NonNull TableRow trTerminal, @NonNull TableRow trWifi, @NonNull ImageView wifi) {
        this.rootView = rootView;
        this.anchor = anchor;
        this.arrow = arrow;
        this.barrierFree = barrierFree;
        this.cashPayment = cashPayment;
        this.casinoId = casinoId;
        this.favourite = favourite;
        this.favouriteMapPin = favouriteMapPin;
        this.fixedBackground = fixedBackground;
        this.guests = guests;
        this.ivFeedback = ivFeedback;
        this.ivNavigation = ivNavigation;
        this.listDivider = listDivider;
        this.llButtonsLayout = llButtonsLayout;
        this.llInfos = llInfos;
        this.openingHours = openingHours;
        this.rlCasinoListItem = rlCasinoListItem;
        this.rlTextLayout = rlTextLayout;
        this.street = street;
        this.terminal = terminal;
        this.title = title;
        this.tlInfosText = tlInfosText;
        this.trBarrierFree = trBarrierFree;
        this.trCashPayment = trCashPayment;
        this.trCashPaymentNo = trCashPaymentNo;
        this.trGuests = trGuests;
        this.trTerminal = trTerminal;
        this.trWifi = trWifi;
        this.wifi = wifi;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CasinoListItemBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent: the row is inflated without container layout params and left detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CasinoListItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is given so the inflater can build layout params for the root, while false
        // keeps it from attaching; attaching, if asked, happens on the next lines.
        View root = inflater.inflate(R.layout.casino_list_item, parent, false);
        if (attachToParent) {
            // Requires a non-null parent; with null this throws NullPointerException.
            parent.addView(root);
        }
        // A layout missing a required ID fails in bind, after the view may already have been added
        // to parent.
        return bind(root);
    }

    @NonNull
    public static CasinoListItemBinding bind(@NonNull View rootView) {
        // Leaves the block at the first missing view; its ID is reported below.
        int id;
        // Each lookup sets id just before it runs, so after a break id holds exactly the ID that
        // was not found.
        missingId: {
            id = R.id.anchor;
            // findChildViewById searches the views under rootView; its result is cast by the
            // assignment, so a view of another type with this ID throws ClassCastException instead
            // of the missing-view error.
            LinearLayout anchor = ViewBindings.findChildViewById(rootView, id);
            if (anchor == null) {
                break missingId;
            }

            id = R.id.arrow;
            ImageView arrow = ViewBindings.findChildViewById(rootView, id);
            if (arrow == null) {
                break missingId;
            }

            // Example: if the layout lacks barrier_free, anchor and arrow are found, id is left at
            // R.id.barrier_free, and the break skips every later lookup.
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

            id = R.id.favourite;
            ImageView favourite = ViewBindings.findChildViewById(rootView, id);
            if (favourite == null) {
                break missingId;
            }

            id = R.id.favourite_map_pin;
            ImageView favouriteMapPin = ViewBindings.findChildViewById(rootView, id);
            if (favouriteMapPin == null) {
                break missingId;
            }

            id = R.id.fixed_background;
            RelativeLayout fixedBackground = ViewBindings.findChildViewById(rootView, id);
            if (fixedBackground == null) {
                break missingId;
            }

            id = R.id.guests;
            ImageView guests = ViewBindings.findChildViewById(rootView, id);
            if (guests == null) {
                break missingId;
            }

            id = R.id.iv_feedback;
            ImageView ivFeedback = ViewBindings.findChildViewById(rootView, id);
            if (ivFeedback == null) {
                break missingId;
            }

            id = R.id.iv_navigation;
            ImageView ivNavigation = ViewBindings.findChildViewById(rootView, id);
            if (ivNavigation == null) {
                break missingId;
            }

            id = R.id.list_divider;
            View listDivider = ViewBindings.findChildViewById(rootView, id);
            if (listDivider == null) {
                break missingId;
            }

            id = R.id.ll_buttons_layout;
            LinearLayout llButtonsLayout = ViewBindings.findChildViewById(rootView, id);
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

            // The root itself serves as rlCasinoListItem, so there is no lookup and no ID to
            // report; a root that is not a RelativeLayout throws ClassCastException here, after
            // fifteen lookups have already succeeded.
            RelativeLayout rlCasinoListItem = (RelativeLayout) rootView;
            id = R.id.rl_text_layout;
            RelativeLayout rlTextLayout = ViewBindings.findChildViewById(rootView, id);
            if (rlTextLayout == null) {
                break missingId;
            }

            id = R.id.street;
            TextView street = ViewBindings.findChildViewById(rootView, id);
            if (street == null) {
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

            id = R.id.tl_infos_text;
            TableLayout tlInfosText = ViewBindings.findChildViewById(rootView, id);
            if (tlInfosText == null) {
                break missingId;
            }

            id = R.id.tr_barrier_free;
            TableRow trBarrierFree = ViewBindings.findChildViewById(rootView, id);
            if (trBarrierFree == null) {
                break missingId;
            }

            id = R.id.tr_cash_payment;
            TableRow trCashPayment = ViewBindings.findChildViewById(rootView, id);
            if (trCashPayment == null) {
                break missingId;
            }

            id = R.id.tr_cash_payment_no;
            TableRow trCashPaymentNo = ViewBindings.findChildViewById(rootView, id);
            if (trCashPaymentNo == null) {
                break missingId;
            }

            id = R.id.tr_guests;
            TableRow trGuests = ViewBindings.findChildViewById(rootView, id);
            if (trGuests == null) {
                break missingId;
            }

            id = R.id.tr_terminal;
            TableRow trTerminal = ViewBindings.findChildViewById(rootView, id);
            if (trTerminal == null) {
                break missingId;
            }

            id = R.id.tr_wifi;
            TableRow trWifi = ViewBindings.findChildViewById(rootView, id);
            if (trWifi == null) {
                break missingId;
            }

            id = R.id.wifi;
            ImageView wifi = ViewBindings.findChildViewById(rootView, id);
            if (wifi == null) {
                break missingId;
            }

            // Reached only when all 27 lookups succeeded; rootView is cast again for the root
            // field, so rootView and rlCasinoListItem hold the same object.
            return new CasinoListItemBinding((RelativeLayout) rootView, anchor, arrow, barrierFree,
                    cashPayment, casinoId, favourite, favouriteMapPin, fixedBackground, guests,
                    ivFeedback, ivNavigation, listDivider, llButtonsLayout, llInfos, openingHours,
                    rlCasinoListItem, rlTextLayout, street, terminal, title, tlInfosText,
                    trBarrierFree, trCashPayment, trCashPaymentNo, trGuests, trTerminal, trWifi,
                    wifi);
        }
        // Reached only through a break. getResourceName turns the numeric ID into its full name of
        // the form package:id/entry, such as one ending in id/barrier_free; it throws
        // Resources.NotFoundException if the ID is unknown to the resources.
        String missingId = rootView.getResources().getResourceName(id);
        // The message ends with that full name, so the failure points to the one view the layout
        // is missing.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
