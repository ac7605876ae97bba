/*
 * Copies the "question" column of a feedback cursor into a list of ListItem objects, keeping the
 * cursor's row order.
 */
package de.melnolin.dbcasino;

import android.database.Cursor;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * Helper class to handle all cursor data for feedback item lists
 */
public class FeedbackListContent {

    final List<ListItem> ITEMS = new ArrayList<>();

    /**
     * An empty cursor leaves ITEMS empty; a missing column makes getColumnIndexOrThrow throw. The
     * cursor is not closed here, so the caller must close it.
     */
    FeedbackListContent(Cursor cursor) {
        if (cursor.moveToFirst()) {
            do {
                ITEMS.add(new ListItem(
                        cursor.getString(cursor.getColumnIndexOrThrow("question"))));
            } while (cursor.moveToNext());
        }
    }

    static class ListItem {
        public final String question;

        ListItem(String question) {
            this.question = question;
        }

        @NonNull
        @Override
        public String toString() {
            return question;
        }
    }

}
