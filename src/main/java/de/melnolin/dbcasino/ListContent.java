/*
 * Turns a database cursor into the ITEMS list for one of two lists, each item carrying a viewType
 * for the adapter. For "main" it first adds fixed header and navigation rows, then one row per
 * casino with its feature flags; for "city" it adds one row per city. The constructor reads the
 * cursor from its first row to the end and always closes it, so the caller cannot reuse it.
 */
package de.melnolin.dbcasino;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * Provides the view items (ListItems)
 */
class ListContent {

    /**
     * The items/entries of the list
     */
    final List<ListItem> ITEMS = new ArrayList<>();

    /**
     * Constructor
     * @param context: the context of the calling activity (or fragment)
     * @param cursor: the cursor with data for the items
     * @param type: either "main" or "city" depending which list to create
     * @param nearby: true to add the entry for the map view
     */
    ListContent(Context context, Cursor cursor, String type, boolean nearby) {

        // Fixed top rows of the main list: the header image (viewType 0), the "all" entry and the
        // optional map entry (2), and the favourites title (1); the casino rows after them use
        // viewType 3.
        if (type.equals("main")) {
            ITEMS.add(new ListItem("HeaderImage", null, 0, R.drawable.emptyfavs));
            ITEMS.add(new ListItem("Alle", context.getString(R.string.all_casinos), 2, R.drawable.alle_casinos));
            if (nearby)
                ITEMS.add(new ListItem("Umkreis", context.getString(R.string.to_mapview), 2, R.drawable.pin_dark));
            ITEMS.add(new ListItem("HeaderTitle", context.getString(R.string.favourites), 1, R.drawable.favourite_on));
        }

        // The finally block closes the cursor even when getColumnIndexOrThrow throws
        // IllegalArgumentException for a missing column.
        try {
            // On an empty cursor this leaves it after the last row, so isAfterLast is true at once
            // and no rows are added.
            cursor.moveToFirst();
            // A type other than "main" or "city" gets no headers and no rows, leaving ITEMS empty.
            if (type.equals("main")) {
                while (!cursor.isAfterLast()) {
                    String id = cursor.getString(cursor.getColumnIndexOrThrow("_id"));
                    String title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
                    String street = cursor.getString(cursor.getColumnIndexOrThrow("street"));
                    String textOpeningHours = cursor.getString(cursor.getColumnIndexOrThrow("opening_hours"));
                    int isTerminal = cursor.getInt(cursor.getColumnIndexOrThrow("terminal"));
                    int isWifi = cursor.getInt(cursor.getColumnIndexOrThrow("wifi"));
                    int isGuests = cursor.getInt(cursor.getColumnIndexOrThrow("guests"));
                    int isCash = cursor.getInt(cursor.getColumnIndexOrThrow("cash_payment"));
                    int isBarrierFree = cursor.getInt(cursor.getColumnIndexOrThrow("barrier_free"));
                    // Feature flags are kept as the stored ints, not converted to booleans.
                    int isRated = cursor.getInt(cursor.getColumnIndexOrThrow("rated"));
                    ITEMS.add(new ListItem(id, title, street, textOpeningHours, isTerminal, isWifi, isGuests,
                            isCash, isBarrierFree, isRated, 3));
                    cursor.moveToNext();
                }
            }
            else if (type.equals("city")) {
                while (!cursor.isAfterLast()) {
                    String id = cursor.getString(cursor.getColumnIndexOrThrow("_id"));
                    String city = cursor.getString(cursor.getColumnIndexOrThrow("city"));
                    // City rows reuse the header constructor with viewType 0 and no image, so they
                    // carry empty street and opening hours and zero flags.
                    ITEMS.add(new ListItem(id, city, 0, 0));
                    cursor.moveToNext();
                }
            }
        } finally {
            cursor.close();
        }
    }

    /**
     * Represents an item of the list
     */
    static class ListItem {
        public final String id;
        public final String title;
        final String street;
        final String openingHours;
        public final int terminal;
        public final int wifi;
        public final int guests;
        final int cashPayment;
        final int barrierFree;
        final int rated;
        final int viewType;
        final int imageResource;

        // Constructor for header items
        ListItem(String id, String title, int viewType, int image) {
            // Header rows get empty strings rather than null for the text fields, and zero for
            // every flag.
            this.id = id;
            this.title = title;
            this.street = "";
            this.openingHours = "";
            this.terminal = 0;
            this.wifi = 0;
            this.guests = 0;
            this.cashPayment = 0;
            this.barrierFree = 0;
            this.rated = 0;
            this.viewType = viewType;
            this.imageResource = image;
        }

        // Constructor for content items
        ListItem(String id, String title, String street, String openingHours, int terminal, int wifi, int guests, int cashPayment, int barrierFree, int rated, int viewType) {
            this.id = id;
            this.title = title;
            this.street = street;
            this.openingHours = openingHours;
            this.terminal = terminal;
            this.wifi = wifi;
            this.guests = guests;
            this.cashPayment = cashPayment;
            this.barrierFree = barrierFree;
            this.rated = rated;
            this.viewType = viewType;
            // Content rows carry no image resource.
            this.imageResource = 0;
        }

        @Override
        public String toString() {
            // Returns the title, which is null for the header image row.
            return title;
        }
    }
}
