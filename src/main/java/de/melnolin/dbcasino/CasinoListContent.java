/*
 * Turns the rows of a casino cursor into a list of ListItem values held in ITEMS. Columns are
 * looked up by name, text columns are copied as strings and flag columns are turned into booleans.
 * The constructor consumes the cursor and closes it when done, even if reading fails.
 */
package de.melnolin.dbcasino;

import android.database.Cursor;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

class CasinoListContent {

    /**
     * Filled once by the constructor; callers read it directly.
     */
    final List<ListItem> ITEMS = new ArrayList<>();

    CasinoListContent(Cursor cursor) {
        cursor.moveToFirst();

        try {
            // Reading starts at the first row and ends after the last; an empty cursor gives no item.
            while (!cursor.isAfterLast()) {
                // Feature flags are true only for the value 1, while rated is true for any
                // positive value: a wifi value of 2 gives false, a rated value of 2 gives true. A
                // missing column makes getColumnIndexOrThrow throw, and the finally block still
                // closes the cursor.
                ITEMS.add(new ListItem(
                        cursor.getString(cursor.getColumnIndexOrThrow("_id")),
                        cursor.getString(cursor.getColumnIndexOrThrow("title")),
                        cursor.getString(cursor.getColumnIndexOrThrow("street")),
                        cursor.getString(cursor.getColumnIndexOrThrow("opening_hours")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("terminal")) == 1,
                        cursor.getInt(cursor.getColumnIndexOrThrow("wifi")) == 1,
                        cursor.getInt(cursor.getColumnIndexOrThrow("guests")) == 1,
                        cursor.getInt(cursor.getColumnIndexOrThrow("cash_payment")) == 1,
                        cursor.getInt(cursor.getColumnIndexOrThrow("barrier_free")) == 1,
                        cursor.getInt(cursor.getColumnIndexOrThrow("rated")) > 0
                ));
                cursor.moveToNext();
            }
        } finally {
            cursor.close();
        }
    }

    /**
     * One casino row; each boolean matches the flag column of the same name read above.
     */
    static class ListItem {
        public final String id;
        public final String title;
        final String street;
        final String opening_hours;
        public final boolean terminal;
        public final boolean wifi;
        public final boolean guests;
        final boolean cashPayment;
        final boolean barrierFree;
        final boolean rated;

        ListItem(String c_id, String c_title, String c_street, String c_opening_hours, boolean c_terminal, boolean c_wifi, boolean c_guests, boolean c_cashPayment, boolean c_barrierFree, boolean c_rated) {
            id = c_id;
            title = c_title;
            street = c_street;
            opening_hours = c_opening_hours;
            terminal = c_terminal;
            wifi = c_wifi;
            guests = c_guests;
            cashPayment = c_cashPayment;
            barrierFree = c_barrierFree;
            rated = c_rated;
        }

        @NonNull
        @Override
        public String toString() {
            return title;
        }
    }
}
