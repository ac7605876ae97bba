/*
 * Keeps the app's local SQLite store: casinos with address and amenity flags, dated menus per
 * casino, allergen, additive and symbol legends, favourites in a numbered order, an access flag,
 * teaser and popup images, filter selections, content-file timestamps, feedback questions, signets
 * and icons. The constructor opens one writable handle in mDB, and every method works through it;
 * most reads go through getCursor, which returns a cursor already placed on its first row. The
 * bulk sync methods write each incoming row with REPLACE, carrying the stored rated value across,
 * and then delete rows whose key is not in the batch. insertOrUpdateContentFiles compares server
 * file times with the stored ones to flag files for reloading, and addFilter and removeFilter keep
 * group and member filter entries consistent. onCreate builds the current schema, and onUpgrade
 * walks a fall-through switch from the stored version up to the latest.
 */
package de.melnolin.dbcasino;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * As a SQLiteOpenHelper subclass, onCreate runs when no database exists yet and onUpgrade runs
 * when the stored version is below DB_VERSION.
 */
public class DatabaseManager extends SQLiteOpenHelper {

    /**
     * Schema version handed to SQLiteOpenHelper; raising it makes onUpgrade run with the old
     * number as oldVersion, so each raise needs a matching case there.
     */
    public static final int DB_VERSION = 11;

    private static final String DB_NAME = "db_casino";

    private static final String TBL_TOUPDATE = "to_update";
    private static final String TBL_FAVOURITE = "favourite";
    /**
     * Name of a view, not a table, so it cannot be written to; it is dropped and rebuilt whenever
     * the casino columns it lists change.
     */
    private static final String TBL_FAVOURITE_VIEW = "favouriteView";
    private static final String TBL_ACCESS = "access";
    private static final String TBL_CASINO = "casino";
    private static final String TBL_MENU = "menu";
    private static final String TBL_ALLERGENE = "allergene";
    private static final String TBL_ADDITIVE = "additive";
    private static final String TBL_SIGNETS = "signets";
    private static final String TBL_INFO = "info";
    /**
     * The physical table is named header_image but holds teaser and popup rows alike, which are
     * told apart by the prefix of their _id.
     */
    private static final String TBL_TEASERIMAGE = "header_image";
    private static final String TBL_FILTER = "filter";
    private static final String TBL_CONTENTFILES = "content_files";
    private static final String TBL_FEEDBACK_QUESTIONS = "feedback_questions";
    private static final String TBL_ICONS = "icons";

    /**
     * The single writable handle every method uses; it is assigned only in the constructor.
     */
    private SQLiteDatabase mDB;

    public DatabaseManager(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        if (mDB != null && mDB.isDbLockedByCurrentThread()) {
            mDB.close();
        }
        // getWritableDatabase runs onCreate or onUpgrade on first open, so the schema is complete
        // before any other method here touches mDB.
        mDB = getWritableDatabase();
    }

    /*
     * CASINO
     *
     */
    public Cursor getCasinoCursor(String casinoId) {
        String[] fields = new String[]{"*"};
        String[] wheresArgs = new String[]{casinoId};
        String whereClause = "_id=?";
        // An empty id drops the filter and returns every casino; a null id throws at isEmpty.
        if (casinoId.isEmpty()) {
            wheresArgs = null;
            whereClause = null;
        }

        return this.getCursor(TBL_CASINO, fields, whereClause, wheresArgs, null, null, null);
    }

    public Cursor getCityCasinoCursor(String city) {
        String[] fields = new String[]{"*"};
        String[] wheresArgs = new String[]{city};

        // Only casinos of the given city, ordered by title.
        return this.getCursor(TBL_CASINO, fields, "city=?", wheresArgs, null, "title", null);
    }

    public Cursor getCityCursor() {
        String[] fields = new String[]{"_id", "city"};
        // Grouping by city yields one row per city, sorted by city; SQLite fills _id from one of
        // the grouped rows, so the cursor still has an _id column.
        return this.getCursor(TBL_CASINO, fields, null, null, "city", "city", null);
    }

    /**
     * Each map key must equal date#menu_no#casino of its row, because getMenuRatedValue and
     * removeMenusNotInArray match rows by exactly that concatenation. Every value is put as a
     * string and SQLite's column affinity converts it to the column type.
     */
    public void updateMenus(HashMap<String, HashMap<String, String>> menuValues) {
        ContentValues contentValues;
        for (Map.Entry<String, HashMap<String, String>> entry : menuValues.entrySet()) {
            HashMap<String, String> value = entry.getValue();

            contentValues = new ContentValues();
            contentValues.put("date", value.get("date"));
            contentValues.put("menu_no", value.get("menu_no"));
            contentValues.put("casino", value.get("casino"));
            contentValues.put("title", value.get("title"));
            contentValues.put("text", value.get("text"));
            contentValues.put("additives", value.get("additives"));
            contentValues.put("allergens", value.get("allergens"));
            contentValues.put("sustainability", value.get("sustainability"));
            contentValues.put("energy", value.get("energy"));
            contentValues.put("prize_db", value.get("prize_db"));
            contentValues.put("prize_guest", value.get("prize_guest"));
            contentValues.put("prize_weight_db", value.get("prize_weight_db"));
            contentValues.put("prize_weight_guest", value.get("prize_weight_guest"));
            contentValues.put("plu", value.get("plu"));
            // The rated flag is read before the write because REPLACE deletes the old row and
            // inserts a new one, so a column not put here would fall back to its default of 0.
            contentValues.put("rated", this.getMenuRatedValue(entry.getKey()));
            contentValues.put("food_attribute", value.get("food_attribute"));
            // REPLACE keys on (date, menu_no, casino), so an incoming menu overwrites the stored
            // one for the same slot.
            this.mDB.insertWithOnConflict(TBL_MENU, null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
        }
        // Runs after the loop so every menu not in this batch is deleted; an empty map leaves only
        // the literal '' in the list, and since menu keys always contain '#', every menu is
        // removed.
        this.removeMenusNotInArray(menuValues.keySet().toArray(new String[0]));
    }

    public void setMenuAsRated(String casino, int menuNo, String day) {
        // Marks one menu slot as rated with the value 1, unlike casinos, which store a day
        // timestamp.
        String sql = "UPDATE " + TBL_MENU + " SET `rated` = 1 WHERE `casino`=? AND `menu_no`=? AND `date`=?";
        this.mDB.execSQL(sql, new Object[]{casino, menuNo, day});
    }

    public int getMenuRatedValue(String key) {
        // The whole expression is passed as one select item; the alias conKey rebuilds the key
        // updateMenus uses, so a key 'D#2#C' matches the row with date D, menu_no 2 and casino C.
        String[] fields = new String[]{"`rated`, (`date` || '#' || `menu_no` || '#' || `casino`) AS `conKey`"};
        String[] where = new String[]{key};

        int ratedValue = 0;

        // SQLite accepts the alias conKey in WHERE; when no row matches, ratedValue stays 0.
        Cursor ratedC = this.getCursor(TBL_MENU, fields, "`conKey`=?", where, null, null, null);
        if (ratedC != null && ratedC.moveToFirst()) {
            ratedValue = ratedC.getInt(ratedC.getColumnIndexOrThrow("rated"));
        }
        ratedC.close();

        return ratedValue;
    }

    private void removeMenusNotInArray(String[] input) {
        String concatField = "(`date` || '#' || `menu_no` || '#' || `casino`)";
        // The key list is pasted in as escaped literals built by quotedList rather than as bound
        // arguments.
        this.mDB.execSQL("DELETE FROM " + TBL_MENU + " WHERE " + concatField + " NOT IN (" + this.quotedList(input) + ")");
    }

    /**
     * Turns keys into a comma-separated list of SQL string literals via
     * DatabaseUtils.sqlEscapeString, which wraps each in quotes and doubles inner quotes, so {a,
     * b'c} becomes 'a','b''c'.
     */
    private String quotedList(String[] input) {
        // An empty array yields the single literal '' so the IN list is never empty.
        if (input.length == 0) {
            return "''";
        }
        List<String> quoted = new ArrayList<>();
        for (String value : input) {
            quoted.add(DatabaseUtils.sqlEscapeString(value));
        }
        return TextUtils.join(",", quoted);
    }

    /**
     * Mirrors updateMenus, with the map key used as _id. The numeric fields are parsed in Java, so
     * a non-numeric value throws NumberFormatException and a missing coordinate throws
     * NullPointerException; the loop stops there with earlier rows already written and no removal
     * run.
     */
    public void updateCasinos(HashMap<String, HashMap<String, String>> casinoValues) {
        ContentValues contentValues;
        for (Map.Entry<String, HashMap<String, String>> entry : casinoValues.entrySet()) {
            HashMap<String, String> value = entry.getValue();
            contentValues = new ContentValues();
            contentValues.put("_id", entry.getKey());
            contentValues.put("title", value.get("title"));
            contentValues.put("street", value.get("street"));
            contentValues.put("zip", value.get("zip"));
            contentValues.put("city", value.get("city"));
            contentValues.put("opening_hours", value.get("opening_hours"));
            contentValues.put("guests", Integer.parseInt(value.get("guests")));
            contentValues.put("terminal", Integer.parseInt(value.get("terminal")));
            contentValues.put("wifi", Integer.parseInt(value.get("wifi")));
            contentValues.put("geo_lat", Double.parseDouble(value.get("geo_lat")));
            contentValues.put("geo_lng", Double.parseDouble(value.get("geo_lng")));
            contentValues.put("cash_payment", Integer.parseInt(value.get("cash_payment")));
            contentValues.put("barrier_free", Integer.parseInt(value.get("barrier_free")));
            // Keeps the day timestamp of an existing rating across the REPLACE, which would
            // otherwise reset rated to 0.
            contentValues.put("rated", this.getCasinoRatedValue(entry.getKey()));
            this.mDB.insertWithOnConflict(TBL_CASINO, null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
        }
        // Casinos missing from the batch are deleted; favourites pointing at them drop out of the
        // favourite view but stay in the favourite table until updateFavourites runs.
        this.removeCasinosNotInArray(casinoValues.keySet().toArray(new String[0]));
    }

    public void setCasinosAsUnRated() {
        // A rating stores the midnight timestamp of its day, so a rating from any earlier day is
        // below today's midnight and is reset to 0, while ratings made today stay.
        String sql = "UPDATE " + TBL_CASINO + " SET `rated` = 0 WHERE `rated` > 0 AND `rated` < " + this.getTodayTimestamp();
        this.mDB.execSQL(sql);
    }

    /**
     * Relies on getCursor having moved to the first row already; an unknown _id leaves 0.
     */
    private int getCasinoRatedValue(String key) {
        String[] fields = new String[]{"`rated`"};
        String[] where = new String[]{key};

        int ratedValue = 0;
        Cursor ratedC = this.getCursor(TBL_CASINO, fields, "`_id`=?", where, null, null, null);
        if (ratedC.getCount() != 0) {
            ratedValue = ratedC.getInt(ratedC.getColumnIndexOrThrow("rated"));
        }
        ratedC.close();

        return ratedValue;
    }

    public boolean isCasinoRated(String key) {
        // Any positive stored timestamp counts as rated; setCasinosAsUnRated is what turns ratings
        // from earlier days back to 0.
        return this.getCasinoRatedValue(key) > 0;
    }

    public void setCasinoAsRated(String key) {
        // Stores today's local midnight in seconds rather than the current time, so every rating
        // made on one day holds the same value.
        String sql = "UPDATE " + TBL_CASINO + " SET `rated` = " + this.getTodayTimestamp() + " WHERE `_id` = ?";
        this.mDB.execSQL(sql, new Object[]{key});
    }

    private void removeCasinosNotInArray(String[] input) {
        // Same removal pattern as for menus, matched on _id; an empty input removes every casino
        // whose _id is not the empty string.
        this.mDB.execSQL("DELETE FROM " + TBL_CASINO + " WHERE `_id` NOT IN (" + this.quotedList(input) + ")");
    }

    /**
     * Writes one casino by REPLACE without setting rated or favourite_position, so an existing
     * casino's rating falls back to the default of 0.
     */
    public void addCasino(
            String id,
            String zip,
            String city,
            String street,
            String title,
            double geo_lat,
            double geo_lng,
            String opening_hours,
            int guests,
            int terminal,
            int wifi,
            int cashPayment,
            int barrierFree
    ) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("_id", id);
        contentValues.put("zip", zip);
        contentValues.put("city", city);
        contentValues.put("street", street);
        contentValues.put("title", title);
        contentValues.put("geo_lat", geo_lat);
        contentValues.put("geo_lng", geo_lng);
        contentValues.put("opening_hours", opening_hours);
        contentValues.put("guests", guests);
        contentValues.put("terminal", terminal);
        contentValues.put("wifi", wifi);
        contentValues.put("cash_payment", cashPayment);
        contentValues.put("barrier_free", barrierFree);
        this.mDB.insertWithOnConflict(TBL_CASINO, null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /*
     * FAVOURITEN
     *
     */

    public Cursor getFavouriteCursor() {
        String[] fields = new String[]{"*"};
        // Reads the view, so only favourites whose casino still exists appear, ordered by
        // position.
        return this.getCursor(TBL_FAVOURITE_VIEW, fields, null, null, null, null, null);
    }

    /**
     * Collects every casino _id, then deletes each favourite whose _id is not among them through
     * removeFavourite, which also closes the gap in positions.
     */
    public void updateFavourites() {
        // From the last position down, so that a removal renumbers none of the positions still to come.
        Cursor fav = this.getCursor(TBL_FAVOURITE, null, null, null, null, "position DESC", null);
        Cursor casinoCursor = this.getCursor(TBL_CASINO, null, null, null, null, null, null);
        List<String> casinos = new ArrayList<>();
        // Both loops rely on getCursor's moveToFirst; on an empty cursor that leaves the position
        // after the last row, so the loop body is skipped.
        while (!casinoCursor.isAfterLast()) {
            casinos.add(casinoCursor.getString(casinoCursor.getColumnIndexOrThrow("_id")));
            casinoCursor.moveToNext();
        }
        casinoCursor.close();
        while (!fav.isAfterLast()) {
            // List.indexOf is a linear scan, so each favourite costs one pass over the casino ids.
            if (casinos.indexOf(fav.getString(fav.getColumnIndexOrThrow("_id"))) < 0) {
                this.removeFavourite(fav.getInt(fav.getColumnIndexOrThrow("position")));
            }
            fav.moveToNext();
        }
        fav.close();
    }

    /**
     * Appends at the end: the new position equals the number of rows in the favourite view, so
     * with favourites at 0, 1 and 2 the new one gets 3. REPLACE on _id means adding an existing
     * favourite again gives it that new position.
     */
    public void addFavourite(String id) {
        Cursor favourites = this.getFavouriteCursor();

        ContentValues contentValues = new ContentValues();
        contentValues.put("_id", id);
        contentValues.put("position", favourites.getCount());
        favourites.close();

        this.mDB.insertWithOnConflict(TBL_FAVOURITE, null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Deletes the favourite at pos and shifts each later one down by one, so positions stay
     * numbered from 0 without gaps.
     */
    public void removeFavourite(int pos) {
        this.mDB.delete(TBL_FAVOURITE, "position=?", new String[]{String.valueOf(pos)});

        // Every favourite after pos moves up, also one whose casino is gone from the view.
        Cursor favourites = this.getCursor(TBL_FAVOURITE, null, null, null, null, null, null);
        ContentValues contentValues;
        int newPos;

        newPos = pos;
        // After the delete the table holds one row fewer, so i runs up to count - 1 and moves
        // position i + 1 to i; with positions 0 to 3 and pos 1, count is 3 and the loop moves 2 to
        // 1, then 3 to 2. Going upward means each target position is already free.
        for (int i = pos; i < favourites.getCount(); i++) {
            contentValues = new ContentValues();
            contentValues.put("position", newPos++);

            this.mDB.update(TBL_FAVOURITE, contentValues, "position=?", new String[]{String.valueOf(i + 1)});
        }
        favourites.close();
    }

    /**
     * Swaps the favourites at from and to, parking the first at size + to so that no two rows
     * share a position between the updates; with size 4, from 0 and to 2 the steps are 0 to 6, 2
     * to 0, then 6 to 2.
     */
    public void moveFavourite(int from, int to) {
        int size;
        ContentValues contentValues;

        Cursor favourites = this.getFavouriteCursor();

        // size only serves to push the parking position past the positions in use.
        size = favourites.getCount();
        contentValues = new ContentValues();
        contentValues.put("position", size + to);
        this.mDB.update(TBL_FAVOURITE, contentValues, "position=?", new String[]{String.valueOf(from)});

        contentValues = new ContentValues();
        contentValues.put("position", from);
        this.mDB.update(TBL_FAVOURITE, contentValues, "position=?", new String[]{String.valueOf(to)});

        contentValues = new ContentValues();
        contentValues.put("position", to);
        this.mDB.update(TBL_FAVOURITE, contentValues, "position=?", new String[]{String.valueOf(size + to)});

        favourites.close();
    }

    /*
     * PASSWORT
     *
     */

    public boolean verifyAccess(String user, String password) {
        String[] fields = new String[]{"*"};
        // Name and password are both compared case-insensitively.
        String where = "LOWER(name)=LOWER(?) AND LOWER(pw)=LOWER(?)";
        String[] args = new String[]{user, password};

        Cursor userAndPassword = this.getCursor(TBL_ACCESS, fields, where, args, null, null, null);
        boolean success;
        // On a match every matching row gets verified = 1, which isVerified reads later, so a
        // successful check is kept in the database across restarts.
        if (userAndPassword.getCount() > 0) {
            ContentValues cv = new ContentValues();
            cv.put("verified", 1);
            this.mDB.update(TBL_ACCESS, cv, where, args);
            success = true;
        } else {
            success = false;
        }
        userAndPassword.close();
        return success;
    }

    /**
     * True when any access row has verified = 1; nothing in this class sets the flag back to 0.
     */
    public Boolean isVerified() {
        String[] fields = new String[]{"*"};
        String where = "verified=1";
        Cursor verified = this.getCursor(TBL_ACCESS, fields, where, null, null, null, null);
        boolean isVerified = verified.getCount() > 0;
        verified.close();
        return isVerified;
    }

    /*
     * SPEISEPLAN
     *
     */

    public Date latestMenuDate() throws ParseException {
        String[] fields = new String[]{"date"};

        // Sorts by SQLite's date() of the stored text and takes one row, so stored dates must be
        // in a form date() understands, such as yyyy-MM-dd.
        Cursor menu = this.getCursor(TBL_MENU, fields, null, null, null, "date(`date`) DESC", "1");
        menu.moveToFirst();

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Date date = null;
        // An empty menu table returns null; a stored date that does not start in yyyy-MM-dd form
        // makes parse throw ParseException.
        if (menu.getCount() > 0) {
            date = sdf.parse(menu.getString(menu.getColumnIndexOrThrow("date")));
        }
        menu.close();
        return date;
    }

    public Cursor getMenuCursor(String casino, String day) {
        // The menu table has no _id column, so the constant 0 is added under that name and every
        // row carries the same _id of 0.
        String[] fields = new String[]{"0 _id", "*"};
        String[] menuArgs = new String[]{casino, day};
        String menuWhere = "casino=? AND date=?";
        String sort = "menu_no";
        // If either casino or day is empty, both filters are dropped and every menu is returned,
        // still sorted by menu_no.
        if (casino.isEmpty() || day.isEmpty()) {
            menuArgs = null;
            menuWhere = null;
        }
        return this.getCursor(TBL_MENU, fields, menuWhere, menuArgs, null, sort, null);
    }

    /*
     * ALLERGENE
     *
     */

    public void truncateAllergens() {
        // A null where clause makes delete remove every row of the table.
        this.mDB.delete(TBL_ALLERGENE, null, null);
    }

    public void addAllergens(String id, String text) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("_id", id);
        contentValues.put("text", text);

        // REPLACE keys on _id, so a repeated id keeps only its latest text.
        this.mDB.insertWithOnConflict(TBL_ALLERGENE, null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public Cursor getAllergensCursor(String[] ids) {
        // Builds one placeholder per id, so {a, b} gives _id IN (?,?) and the ids are bound rather
        // than pasted into the SQL.
        String where = "_id IN (" + TextUtils.join(",", Collections.nCopies(ids.length, "?")) + ")";
        return this.getCursor(TBL_ALLERGENE, new String[]{"*"}, where, ids, null, "_id", null);
    }

    public Cursor getAllAllergensCursor() {
        return this.getCursor(TBL_ALLERGENE, new String[]{"*"}, null, null, null, "_id", null);
    }

    /**
     * The trailing % makes a prefix match; SQLite's LIKE ignores ASCII case, so a prefix a also
     * matches ids starting with A.
     */
    private Cursor getAllergensStartWith(String allergen) {
        String where = "_id LIKE ?";
        return this.getCursor(TBL_ALLERGENE, new String[]{"*"}, where, new String[]{allergen + "%"}, null, "_id", null);
    }

    /*
     * INFO/SYMBOLE
     *
     */

    public void truncateInfo() {
        this.mDB.delete(TBL_INFO, null, null);
    }

    public void addInfo(String name, String title, String details) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("name", name);
        contentValues.put("title", title);
        contentValues.put("details", details);
        // REPLACE keys on name, so a repeated name keeps only its latest title and details.
        this.mDB.insertWithOnConflict(TBL_INFO, null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public Cursor getInfoCursor(String name) {
        // The info table has no _id column either, so each row gets a constant _id of 0.
        return this.getCursor(TBL_INFO, new String[]{"0 _id", "*"}, "name=?", new String[]{name}, null, null, null);
    }

    /*
     * ZUSATZSTOFFE
     *
     */

    public void truncateAdditives() {
        this.mDB.delete(TBL_ADDITIVE, null, null);
    }

    public void addAdditives(String id, String text) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("_id", id);
        contentValues.put("text", text);

        this.mDB.insertWithOnConflict(TBL_ADDITIVE, null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public Cursor getAdditivesCursor(String[] ids) {
        String where = "_id IN (" + TextUtils.join(",", Collections.nCopies(ids.length, "?")) + ")";

        // Sorting by CAST(_id AS DOUBLE) orders ids numerically, so 2 comes before 10 and 3.1
        // after 3, where a text sort would put 10 before 2.
        return this.getCursor(TBL_ADDITIVE, new String[]{"*"}, where, ids, null, "CAST(_id AS DOUBLE)", null);
    }

    public Cursor getAllAdditivesCursor() {
        return this.getCursor(TBL_ADDITIVE, new String[]{"*"}, null, null, null, "CAST(_id AS DOUBLE)", null);
    }

    /**
     * Matches the group id itself and its dotted sub-ids: for 3 the patterns are '3.%' and '3',
     * which find 3, 3.1 and 3.2 but not 30 or 31.
     */
    private Cursor getAdditivesStartsWith(String additiv) {
        String where = "_id LIKE ? OR _id = ?";
        return this.getCursor(TBL_ADDITIVE, new String[]{"*"}, where, new String[]{additiv + ".%", additiv}, null, "CAST(_id AS DOUBLE)", null);
    }

    /*
     * UPDATE
     *
     */
    public void addToUpdateAndDeleteShown(int id, String text) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("_id", id);
        contentValues.put("text", text);

        // Only an id not yet stored is written; a known id keeps its old text and shown flag.
        if (!toUpdateExists(id)) {
            this.mDB.insertWithOnConflict(TBL_TOUPDATE, null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
            // Runs after the insert and removes every entry already shown; the new row starts with
            // shown = 0, so it survives.
            this.mDB.delete(TBL_TOUPDATE, "shown=?", new String[]{"1"});
        }
    }

    private boolean toUpdateExists(int id) {
        Cursor toUpdate = this.getCursor(TBL_TOUPDATE, new String[]{"*"}, "_id=?", new String[]{String.valueOf(id)}, null, null, null);
        boolean exists = toUpdate.getCount() > 0;
        toUpdate.close();
        return exists;
    }

    public void setToUpdateAsShown(int id) {
        // The flagged entry is deleted by the next addToUpdateAndDeleteShown call that brings a
        // new id.
        this.mDB.execSQL("UPDATE " + TBL_TOUPDATE + " SET `shown` = 1 WHERE `_id` = ?", new Object[]{id});
    }

    public Cursor getToUpdateCursor() {
        // Returns only the entry with the highest _id.
        return this.getCursor(TBL_TOUPDATE, new String[]{"*"}, null, null, null, "_id DESC", "1");
    }

    /*
     * TEASERIMAGE / POPUP
     *
     */
    public void deleteTeaserNotInList(String ids) {
        // ids is pasted into the SQL as is, so it has to be a comma-separated list of quoted
        // literals, such as the output of quotedList. Rows whose till lies before today go too;
        // date('now') is SQLite's UTC date as yyyy-MM-dd and the comparison is textual, so till
        // needs that same format.
        this.mDB.delete(TBL_TEASERIMAGE, "`till` < date('now') OR `_id` NOT IN (" + ids + ")", null);
    }

    public boolean teaserExists(String id) {
        boolean retVal;

        Cursor c = this.getCursor(TBL_TEASERIMAGE, new String[]{"*"}, "`_id`=?", new String[]{id}, null, null, null);
        retVal = c.getCount() > 0;
        c.close();

        return retVal;
    }

    /**
     * Shared by onCreate and onUpgrade so a fresh install and an upgraded one get the same layout;
     * from and till are text dates compared against date('now').
     */
    private void createTeaserImageTable(SQLiteDatabase db) {
        String createTableQuery = "CREATE TABLE " +
                TBL_TEASERIMAGE +
                "(" +
                "`_id` TEXT NOT NULL PRIMARY KEY, " +
                "`pos` INTEGER NOT NULL DEFAULT 0, " +
                "`image` BLOB NOT NULL, " +
                "`from` TEXT NOT NULL, " +
                "`till` TEXT NOT NULL, " +
                "`link` TEXT NOT NULL, " +
                "`shown` INTEGER NOT NULL DEFAULT 0" +
                ")";

        db.execSQL(createTableQuery);
    }

    public void insertOrUpdateTeasersAndPopups(String id, int pos, String from, String till, byte[] image, String link) {
        ContentValues contentValues = new ContentValues();
        // Column names carry backticks because from is an SQL keyword; ContentValues passes them
        // into the statement as written.
        contentValues.put("`pos`", pos);
        contentValues.put("`from`", from);
        contentValues.put("`till`", till);
        contentValues.put("`link`", link);
        // A full REPLACE, which also stores the image and resets shown to 0, happens only for a
        // popup not yet stored or a teaser that arrives with image bytes. Every other case updates
        // just pos, the dates and link, so an existing popup keeps its image and shown flag and a
        // teaser sent with an empty image keeps its stored one.
        if ((id.startsWith("Popup_") && !teaserExists(id)) || (id.startsWith("Teaser_") && image.length > 0)) {
            contentValues.put("`_id`", id);
            contentValues.put("`image`", image);
            contentValues.put("`shown`", 0);
            this.mDB.insertWithOnConflict(TBL_TEASERIMAGE, null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
        } else {
            // An id with neither prefix also lands here, and it changes a row only if one with
            // that id already exists.
            this.mDB.update(TBL_TEASERIMAGE, contentValues, "`_id` = ?", new String[]{id});
        }
    }

    public Cursor getTeaserImageCursor(boolean forPopup) {
        String[] fields = new String[]{"*"};
        // Both variants return only rows whose from to till range includes today, compared as
        // yyyy-MM-dd text; in LIKE the _ matches any single character, not only an underscore.
        String where = "`from` <= date('now') AND `till` >= date('now') AND `_id` LIKE 'Teaser_%'";
        String[] whereValues = null;
        String groupBy = null;
        String sort = "`pos` ASC";
        String limit = null;

        // Popups that were already shown are left out, while teasers come back whether shown or
        // not; both are sorted by pos.
        if (forPopup) {
            where = "`from` <= date('now') AND `till` >= date('now') AND `_id` LIKE 'Popup%' AND `shown` = '0'";
        }

        return this.getCursor(TBL_TEASERIMAGE, fields, where, whereValues, groupBy, sort, limit);
    }

    public void setTeaserImageAsShown(String id) {
        String where = "_id=?";
        String[] whereArgs = new String[]{id};
        ContentValues contentValues = new ContentValues();
        contentValues.put("shown", 1);

        this.mDB.update(TBL_TEASERIMAGE, contentValues, where, whereArgs);
    }

    /*
     * COMMON
     *
     */

    private Cursor getCursor(String from, String[] select, String where, String[] whereArgs, String group, String order, String limit) {
        // Central query helper: a null select returns all columns, a null where returns all rows,
        // limit is a row count given as text such as "1", and HAVING is never used.
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        queryBuilder.setTables(from);
        Cursor retVal = queryBuilder.query(this.mDB, select, where, whereArgs, group, null, order, limit);
        try {
            // Every cursor returned is already on its first row, which is why callers read values
            // without moving first; on an empty result it sits after the last row, so isAfterLast
            // loops end at once. An exception here is only printed and the cursor is still
            // returned.
            retVal.moveToFirst();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retVal;
    }


    /**
     * The compound key (type, value) keeps each selection unique within its type, so repeated adds
     * collapse into one row.
     */
    private void createFilterTable(SQLiteDatabase db) {
        String createTableQuery = "CREATE TABLE `" + TBL_FILTER + "`(" +
                "`type` TEXT NOT NULL, " +
                "`value` TEXT NOT NULL, " +
                "PRIMARY KEY(`type`,`value`))";
        db.execSQL(createTableQuery);
    }

    /**
     * Stores one filter entry, then keeps a group entry and its members in step. For allergens a
     * group is a one-letter id and its members are the ids starting with that letter; for
     * additives a group is an id without a dot and its members are that id plus its dotted
     * sub-ids. Any other type, such as signets, only inserts the row.
     */
    protected void addFilter(String type, String value) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("`type`", type);
        contentValues.put("`value`", value);

        this.mDB.insertWithOnConflict(TBL_FILTER, null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);

        if (type.equalsIgnoreCase("allergens")) {
            // substring(0, 1) throws StringIndexOutOfBoundsException for an empty value, so
            // allergen values need at least one character.
            Cursor allergens = this.getAllergensStartWith(value.substring(0, 1));

            // Selecting a group letter inserts every allergen whose id begins with it, the letter
            // itself included when it is an id; the reused ContentValues only has its value
            // replaced each time.
            if (value.length() == 1) {
                while (!allergens.isAfterLast()) {
                    contentValues.put("`value`", allergens.getString(allergens.getColumnIndexOrThrow("_id")));
                    this.mDB.insertWithOnConflict(TBL_FILTER, null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
                    allergens.moveToNext();
                }
            } else {
                Cursor allergensInFilter = this.getFilterOfTypeStartsWithCursor(type, value.substring(0, 1));
                // The group letter joins once every allergen of that letter except the letter
                // itself is selected: for ids a, a1 and a2 with a1 already in the filter, adding
                // a2 gives 3 allergens against 2 filtered entries, and 3 == 2 + 1 adds a.
                if (allergens.getCount() == (allergensInFilter.getCount() + 1)) {
                    contentValues.put("`value`", value.substring(0, 1));
                    this.mDB.insertWithOnConflict(TBL_FILTER, null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
                }
                allergensInFilter.close();
            }

            allergens.close();
        } else if (type.equalsIgnoreCase("additives")) {
            String additiv = value;
            // For a dotted value such as 3.2 the group is the part before the first dot, here 3;
            // an undotted value is its own group.
            if (value.contains(".")) {
                additiv = value.split("\\.")[0];
            }

            Cursor additives = this.getAdditivesStartsWith(additiv);
            if (!value.contains(".")) {
                // Selecting a group inserts the group id and all its dotted sub-ids.
                while (!additives.isAfterLast()) {
                    contentValues.put("`value`", additives.getString(additives.getColumnIndexOrThrow("_id")));
                    this.mDB.insertWithOnConflict(TBL_FILTER, null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
                    additives.moveToNext();
                }
            } else {
                Cursor additivesInFilter = this.getFilterOfTypeStartsWithCursor(type, additiv);
                // Mirrors the allergen rule: with additives 3, 3.1 and 3.2 and 3.1 already
                // filtered, adding 3.2 leaves 2 filtered entries against 3 - 1 = 2, so 3 is added.
                if ((additives.getCount() - 1) == additivesInFilter.getCount()) {
                    contentValues.put("`value`", additiv);
                    this.mDB.insertWithOnConflict(TBL_FILTER, null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
                }
                additivesInFilter.close();
            }

            additives.close();
        }
    }

    /**
     * Undoes addFilter: removing a group also removes its members, and removing a member drops the
     * group entry because the group is no longer complete. whereArgs is reused, with only its
     * value slot overwritten before each further delete.
     */
    protected void removeFilter(String type, String value) {
        String where = "`type`=? AND `value`=?";
        String[] whereArgs = new String[]{type, value};
        this.mDB.delete(TBL_FILTER, where, whereArgs);

        if (type.equalsIgnoreCase("allergens")) {
            // A one-letter value removes every filter entry for an allergen whose id begins with
            // it.
            if (value.length() == 1) {
                Cursor allergens = this.getAllergensStartWith(value);
                while (!allergens.isAfterLast()) {
                    whereArgs[1] = allergens.getString(allergens.getColumnIndexOrThrow("_id"));
                    this.mDB.delete(TBL_FILTER, where, whereArgs);
                    allergens.moveToNext();
                }
                allergens.close();
            } else {
                Cursor allergensInFilter = this.getFilterOfTypeByIdCursor(type, value.substring(0, 1));
                // A count of 1 means the group letter is in the filter, so it is removed too; a
                // first letter without a group entry deletes nothing more.
                if (allergensInFilter.getCount() == 1) {
                    whereArgs[1] = value.substring(0, 1);
                    this.mDB.delete(TBL_FILTER, where, whereArgs);
                }
                allergensInFilter.close();
            }
        }

        if (type.equalsIgnoreCase("additives")) {
            // An undotted additive has already removed itself above; this loop removes it again
            // harmlessly along with each dotted sub-id.
            if (!value.contains(".")) {
                Cursor additives = this.getAdditivesStartsWith(value);
                while (!additives.isAfterLast()) {
                    whereArgs[1] = additives.getString(additives.getColumnIndexOrThrow("_id"));
                    this.mDB.delete(TBL_FILTER, where, whereArgs);
                    additives.moveToNext();
                }
                additives.close();
            } else {
                String additiv = value.split("\\.")[0];
                Cursor additivesInFilter = this.getFilterOfTypeByIdCursor(type, additiv);
                // For a dotted value the group before the first dot is dropped from the filter
                // when present.
                if (additivesInFilter.getCount() == 1) {
                    whereArgs[1] = additiv;
                    this.mDB.delete(TBL_FILTER, where, whereArgs);
                }
                additivesInFilter.close();
            }
        }
    }

    protected Cursor getFilterOfTypeByIdCursor(String type, String value) {
        // Matches an exact type and value, so given the table's key the count is 0 or 1.
        return this.getCursor(TBL_FILTER, new String[]{"`value`"}, "`type`=? AND `value`=?", new String[]{type, value}, null, "`value`", null);
    }

    protected Cursor getFilterOfTypeCursor(String type) {
        return this.getCursor(TBL_FILTER, new String[]{"`value`"}, "`type`=?", new String[]{type}, null, "`value`", null);
    }

    /**
     * Additives use the group-aware pattern, so a prefix 3 counts 3 and 3.x but not 30; other
     * types use a plain prefix match.
     */
    protected Cursor getFilterOfTypeStartsWithCursor(String type, String value) {
        String[] fields = new String[]{"`value`"};
        String[] whereArgs = new String[]{type, value + "%"};
        String where = "`type`=? AND `value` LIKE ?";

        if (type.equalsIgnoreCase("additives")) {
            whereArgs = new String[]{type, value + ".%", value};
            where = "`type`=? AND (`value` LIKE ? OR `value` = ?)";
        }

        return this.getCursor(TBL_FILTER, fields, where, whereArgs, null, "`value`", null);
    }

    /**
     * One row per content file name, with the last known server time and a flag telling whether
     * the file is to be loaded.
     */
    private void createContentFilesTable(SQLiteDatabase db) {
        String createTableQuery = "CREATE TABLE " + TBL_CONTENTFILES + " (" +
                "`name` TEXT NOT NULL, " +
                "`time` INTEGER NOT NULL, " +
                "`updated` INTEGER NOT NULL, " +
                "PRIMARY KEY(`name`)" +
                ")";
        db.execSQL(createTableQuery);
    }

    /**
     * Returns 0 for an unknown file, so a file seen for the first time counts as newer whenever
     * its time is positive.
     */
    private int getTimeOfContentFile(String fileName) {
        String[] fields = new String[]{"`time`"};
        String where = "`name`=?";
        String[] whereValues = new String[]{fileName};

        int time = 0;

        Cursor contentFiles = this.getCursor(TBL_CONTENTFILES, fields, where, whereValues, null, null, null);
        if (contentFiles.getCount() > 0) {
            time = contentFiles.getInt(0);
        }
        contentFiles.close();

        return time;
    }

    /**
     * Each JSON entry needs a name and an int time; a missing field throws JSONException after
     * earlier entries were already written. The row is replaced on every call, so updated reflects
     * only this call's comparison.
     */
    public void insertOrUpdateContentFiles(JSONArray contentFilesJson) throws JSONException {
        JSONObject obj;
        String fileName;
        String menusFileName = "";
        String iconsFileName = "";
        int menusTime = 0;
        int iconsTime = 0;
        int time;
        int loadedTime;
        boolean signetsUpdated = false;

        for (int a = 0; a < contentFilesJson.length(); a++) {
            obj = (JSONObject) contentFilesJson.get(a);
            fileName = obj.getString("name");
            time = obj.getInt("time");

            boolean contentFileUpdated = false;
            loadedTime = this.getTimeOfContentFile(fileName);
            // A newer server time marks the file for loading; an older one leaves updated at 0 but
            // still stores that older time below.
            if (time > loadedTime) {
                contentFileUpdated = true;
            }
            // With an unchanged time the file is still reloaded when its table is empty, found by
            // the end of the file name; a name matching no suffix is not reloaded at an unchanged
            // time.
            if (time == loadedTime) {
                String tbl = "";
                if (fileName.endsWith("menus.csv")) {
                    tbl = TBL_MENU;
                    // Menu and icon file names are kept only in this equal-time branch, for the
                    // signets follow-up after the loop.
                    menusFileName = fileName;
                    menusTime = time;
                } else if (fileName.endsWith("addresses.csv")) {
                    tbl = TBL_CASINO;
                } else if (fileName.endsWith("additives.csv")) {
                    tbl = TBL_ADDITIVE;
                } else if (fileName.endsWith("allergens.csv")) {
                    tbl = TBL_ALLERGENE;
                } else if (fileName.endsWith("symbols.csv")) {
                    tbl = TBL_INFO;
                } else if (fileName.endsWith("update.csv")) {
                    tbl = TBL_TOUPDATE;
                } else if (fileName.endsWith("teaser_and_popups.csv")) {
                    tbl = TBL_TEASERIMAGE;
                } else if (fileName.endsWith("signets.csv")) {
                    tbl = TBL_SIGNETS;
                } else if (fileName.endsWith("icons.csv")) {
                    tbl = TBL_ICONS;
                    iconsFileName = fileName;
                    iconsTime = time;
                }
                if (!tbl.isEmpty()) {
                    Cursor tblResult = this.getCursor(tbl, new String[]{"*"}, null, null, null, null, null);
                    if (tblResult.getCount() == 0) {
                        contentFileUpdated = true;
                        // An empty signets table at an unchanged time also forces the menus and
                        // icons files to reload.
                        if (tbl.equals(TBL_SIGNETS)) {
                            signetsUpdated = true;
                        }
                    }
                    tblResult.close();
                }
            }

            ContentValues contentValues = new ContentValues();
            contentValues.put("`name`", fileName);
            contentValues.put("`time`", time);
            contentValues.put("`updated`", contentFileUpdated ? 1 : 0);
            this.mDB.insertWithOnConflict(TBL_CONTENTFILES, null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
        }

        // Update menus and icons for new signets; a file whose time is newer is marked updated already.
        if (signetsUpdated && !menusFileName.isEmpty()) {
            ContentValues signetUpdateValues = new ContentValues();
            signetUpdateValues.put("`name`", menusFileName);
            signetUpdateValues.put("`time`", menusTime);
            signetUpdateValues.put("`updated`", 1);
            // Written with the same name and time, this replaces the row the loop stored for that
            // file, now with updated = 1.
            this.mDB.insertWithOnConflict(TBL_CONTENTFILES, null, signetUpdateValues, SQLiteDatabase.CONFLICT_REPLACE);
        }
        if (signetsUpdated && !iconsFileName.isEmpty()) {
            ContentValues iconsUpdateValues = new ContentValues();
            iconsUpdateValues.put("`name`", iconsFileName);
            iconsUpdateValues.put("`time`", iconsTime);
            iconsUpdateValues.put("`updated`", 1);
            this.mDB.insertWithOnConflict(TBL_CONTENTFILES, null, iconsUpdateValues, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    public Cursor updatedContentFilesCursor() {
        // Lists every file flagged for loading in the latest insertOrUpdateContentFiles call.
        return this.getCursor(TBL_CONTENTFILES, new String[]{"*"}, "`updated` = ?", new String[]{"1"}, null, null, null);
    }


    private void createFeedbackQuestionsTable(SQLiteDatabase db) {
        // The key (target, order) keeps one question per position within each target.
        String createTableQuery = "CREATE TABLE " + TBL_FEEDBACK_QUESTIONS + "(" +
                "`date` TEXT NOT NULL, " +
                "`target` TEXT NOT NULL, " +
                "`question` TEXT NOT NULL DEFAULT '', " +
                "`order` INTEGER NOT NULL, " +
                "PRIMARY KEY(`target`, `order`)" +
                ")";
        db.execSQL(createTableQuery);
    }

    protected String getFeedbackQuestionsDate() {
        String returnValue = "";

        // Takes the date of whichever row SQLite returns first; rows written by one
        // insertOrUpdateFeedbackQuestions call share one date, and an empty table gives an empty
        // string.
        String rawQuery = "SELECT `date` FROM " + TBL_FEEDBACK_QUESTIONS + " LIMIT 1";
        Cursor dateResult = this.mDB.rawQuery(rawQuery, null);
        if (dateResult.getCount() > 0) {
            dateResult.moveToFirst();
            returnValue = dateResult.getString(dateResult.getColumnIndexOrThrow("date"));
        }
        dateResult.close();

        return returnValue;
    }

    /**
     * Every top-level key except date has to map to an array of strings; the key becomes target
     * and the array index becomes order, so {date: D, x: [q0, q1]} gives rows (x, 0, q0) and (x,
     * 1, q1). REPLACE overwrites rows with the same target and order and deletes nothing else.
     */
    public void insertOrUpdateFeedbackQuestions(JSONObject json) throws JSONException {
        ContentValues cv;
        String date = json.getString("date");

        // An object without date has already thrown JSONException at getString above, before
        // names() is reached.
        JSONArray keys = json.names();
        for (int i = 0; i < keys.length(); ++i) {
            String key = keys.getString(i);
            if (key.equals("date")) {
                continue;
            }

            JSONArray questionsJson = json.getJSONArray(key);
            for (int a = 0; a < questionsJson.length(); a++) {
                cv = new ContentValues();
                cv.put("`date`", date);
                cv.put("`target`", key);
                cv.put("`question`", questionsJson.getString(a));
                cv.put("`order`", a);
                this.mDB.insertWithOnConflict(TBL_FEEDBACK_QUESTIONS, null, cv, SQLiteDatabase.CONFLICT_REPLACE);
            }
        }
    }

    protected Cursor getFeedbackQuestions(String target) {
        String[] fields = new String[]{"`question`"};
        String where = "`target`=?";
        String[] whereValues = new String[]{target};
        // Questions come back in their original array order.
        String sort = "`order`";

        return this.getCursor(TBL_FEEDBACK_QUESTIONS, fields, where, whereValues, null, sort, null);
    }

    private void createSignetsTable(SQLiteDatabase db) {
        // uuid is the key, and pos_filter sets the order getAllSignetsCursor uses.
        String createTableQuery = "CREATE TABLE " + TBL_SIGNETS + "(" +
                "`uuid` TEXT NOT NULL, " +
                "`image` BLOB NOT NULL, " +
                "`text_popup` TEXT NOT NULL DEFAULT '', " +
                "`text_filter` TEXT NOT NULL DEFAULT '', " +
                "`pos_filter` INTEGER NOT NULL, " +
                "PRIMARY KEY(`uuid`)" +
                ")";
        db.execSQL(createTableQuery);
    }

    /**
     * Replaces the signet by uuid, then makes sure it is selected in the filter.
     */
    public void insertOrUpdateSignets(String uuid, byte[] image, String textPopup, String textFilter, int position) {
        ContentValues contentValues;
        contentValues = new ContentValues();
        contentValues.put("`uuid`", uuid);
        contentValues.put("`image`", image);
        contentValues.put("`text_popup`", textPopup);
        contentValues.put("`text_filter`", textFilter);
        contentValues.put("`pos_filter`", position);
        this.mDB.insertWithOnConflict(TBL_SIGNETS, null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);

        setSignetsFilterInitial(uuid);
    }

    /**
     * Adds the uuid to the signets filter when it is absent, so each call selects a new signet and
     * also reselects one that was removed from the filter.
     */
    private void setSignetsFilterInitial(String uuid) {
        Cursor uuidInFilter = this.getCursor(
                TBL_FILTER,
                new String[]{"`value`"},
                "`type`=? AND `value`=?",
                new String[]{"signets", uuid},
                null,
                null,
                null
        );

        if (uuidInFilter.getCount() == 0) {
            this.addFilter("signets", uuid);
        }
        uuidInFilter.close();
    }

    public Cursor getAllSignetsCursor() {
        return this.getCursor(TBL_SIGNETS, new String[]{"*"}, null, null, null, "pos_filter", null);
    }

    public String getPopUpTextSignet(String signetUUID) {
        String returnValue = "";

        String rawQuery = "SELECT `text_popup` FROM `" + TBL_SIGNETS + "` WHERE `uuid`=?";
        // Returns an empty string when no signet has this uuid.
        Cursor textResult = this.mDB.rawQuery(rawQuery, new String[]{signetUUID});
        if (textResult.getCount() > 0) {
            textResult.moveToFirst();
            returnValue = textResult.getString(textResult.getColumnIndexOrThrow("text_popup"));
        }
        textResult.close();

        return returnValue;
    }


    private void createIconsTable(SQLiteDatabase db) {
        String createTableQuery = "CREATE TABLE " + TBL_ICONS + "(" +
                "`id` TEXT NOT NULL, " +
                "`image` BLOB NOT NULL, " +
                "`text_popup` TEXT NOT NULL DEFAULT '', " +
                "PRIMARY KEY(`id`)" +
                ")";
        db.execSQL(createTableQuery);
    }

    public void insertOrUpdateIcons(String id, byte[] image, String textPopup) {
        ContentValues contentValues;
        contentValues = new ContentValues();
        contentValues.put("`id`", id);
        contentValues.put("`image`", image);
        contentValues.put("`text_popup`", textPopup);
        // REPLACE keys on id, so a repeated id keeps only its latest image and text.
        this.mDB.insertWithOnConflict(TBL_ICONS, null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public String getPopUpTextIcons(String iconId) {
        String returnValue = "";

        String rawQuery = "SELECT `text_popup` FROM `" + TBL_ICONS + "` WHERE `id`=?";
        // Returns an empty string when no icon has this id.
        Cursor textResult = this.mDB.rawQuery(rawQuery, new String[]{iconId});
        if (textResult.getCount() > 0) {
            textResult.moveToFirst();
            returnValue = textResult.getString(textResult.getColumnIndexOrThrow("text_popup"));
        }
        textResult.close();

        return returnValue;
    }

    public Cursor getAllIconsCursor() {
        return this.getCursor(TBL_ICONS, new String[]{"*"}, null, null, null, null, null);
    }


    protected Calendar getTodayCalendar() {
        // Midnight of the current day in the default time zone.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    protected int getTodayTimestamp() {
        // Seconds since the epoch of today's local midnight, narrowed to int.
        return (int) (this.getTodayCalendar().getTimeInMillis() / 1000);
    }

    protected int getMondayTimestampOfCurrentWeek() {
        Calendar calendar = this.getTodayCalendar();
        // Calendar picks the Monday of the week as the default locale defines it; where weeks
        // begin on Sunday, a Sunday yields the following Monday.
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        return (int) (calendar.getTimeInMillis() / 1000);
    }

    private void createFavouriteView(SQLiteDatabase db) {
        // The LEFT JOIN combined with the WHERE on equal _id keeps only casinos that have a
        // favourite row, so it acts as an inner join and favourites whose casino is gone are left
        // out; the list includes rated.
        db.execSQL("CREATE VIEW " + TBL_FAVOURITE_VIEW + " AS " +
                "SELECT " +
                TBL_CASINO + ".`_id`," +
                TBL_CASINO + ".`title`," +
                TBL_CASINO + ".`street`," +
                TBL_CASINO + ".`opening_hours`," +
                TBL_CASINO + ".`guests`," +
                TBL_CASINO + ".`terminal`," +
                TBL_CASINO + ".`wifi`," +
                TBL_CASINO + ".`cash_payment`," +
                TBL_CASINO + ".`barrier_free`," +
                TBL_CASINO + ".`rated`," +
                TBL_FAVOURITE + ".`position` " +
                "FROM " + TBL_CASINO + " LEFT JOIN " + TBL_FAVOURITE + " USING(_id) WHERE " + TBL_FAVOURITE + "._id = " + TBL_CASINO + "._id ORDER BY " + TBL_FAVOURITE + ".position");
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Full current schema for fresh installs; onUpgrade has to reach the same columns, or
        // upgraded and fresh databases differ.
        db.execSQL("CREATE TABLE " +
                TBL_CASINO +
                "(" +
                "`_id` TEXT NOT NULL, " +
                "`zip` TEXT NOT NULL, " +
                "`city` TEXT NOT NULL, " +
                "`street` TEXT NOT NULL, " +
                "`title` TEXT NOT NULL, " +
                "`geo_lat` REAL NOT NULL, " +
                "`geo_lng` REAL NOT NULL, " +
                "`opening_hours` TEXT NOT NULL DEFAULT '-', " +
                "`guests` INTEGER NOT NULL, " +
                "`terminal` INTEGER NOT NULL, " +
                "`wifi` INTEGER NOT NULL, " +
                "`cash_payment` INTEGER NOT NULL DEFAULT 0, " +
                "`barrier_free` INTEGER NOT NULL DEFAULT 0, " +
                "`favourite_position` INTEGER NOT NULL DEFAULT 0, " +
                "`rated` INTEGER NOT NULL DEFAULT 0, " +
                "PRIMARY KEY(`_id`)" +
                ")"
        );

        // Menus are keyed by date, menu_no and casino, the three parts joined by # in the keys
        // updateMenus and its helpers use.
        db.execSQL("CREATE TABLE " +
                TBL_MENU +
                "(" +
                "`date` TEXT NOT NULL, " +
                "`menu_no` INTEGER NOT NULL, " +
                "`casino` TEXT NOT NULL, " +
                "`title` TEXT NOT NULL DEFAULT '', " +
                "`text` TEXT NOT NULL, " +
                "`additives` TEXT NOT NULL DEFAULT '', " +
                "`allergens` TEXT NOT NULL DEFAULT '', " +
                "`sustainability` INTEGER NOT NULL DEFAULT 0, " +
                "`energy` TEXT NOT NULL DEFAULT '', " +
                "`prize_db` REAL, " +
                "`prize_guest` REAL, " +
                "`prize_weight_db` REAL, " +
                "`prize_weight_guest` REAL, " +
                "`plu` TEXT NOT NULL DEFAULT '', " +
                "`rated` INTEGER NOT NULL DEFAULT 0, " +
                "`food_attribute` TEXT NOT NULL DEFAULT '', " +
                "PRIMARY KEY(date,menu_no,casino), " +
                "FOREIGN KEY(`casino`) " +
                "REFERENCES " +
                TBL_CASINO +
                "(`_id`)" +
                ")"
        );

        // Access table with one seeded row inserted right after; verifyAccess matches against it
        // and verified starts at 0.
        db.execSQL("CREATE TABLE " + TBL_ACCESS + "(" +
                "`_id` INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, " +
                "`name` TEXT NOT NULL, " +
                "`pw` TEXT NOT NULL, " +
                "`verified` INTEGER NOT NULL DEFAULT 0" +
                ")");
        db.execSQL("INSERT INTO " + TBL_ACCESS + " VALUES(0,'DB','exklusiv', 0)");

        db.execSQL("CREATE TABLE " + TBL_FAVOURITE + "(" +
                "`_id` TEXT NOT NULL, " +
                "`position` INTEGER NOT NULL DEFAULT 0, " +
                "PRIMARY KEY(`_id`)" +
                ")");

        // Created after the casino and favourite tables that the view reads.
        this.createFavouriteView(db);

        db.execSQL("CREATE TABLE " + TBL_INFO + "(" +
                "`name` TEXT NOT NULL, " +
                "`title` TEXT NOT NULL DEFAULT '', " +
                "`details` TEXT NOT NULL DEFAULT '', " +
                "PRIMARY KEY(`name`)" +
                ")");

        db.execSQL("CREATE TABLE " + TBL_ADDITIVE + "(" +
                "`_id` TEXT NOT NULL, " +
                "`text` TEXT NOT NULL, " +
                "PRIMARY KEY(`_id`)" +
                ")");

        db.execSQL("CREATE TABLE " + TBL_ALLERGENE + "(" +
                "`_id` TEXT NOT NULL, " +
                "`text` TEXT NOT NULL, " +
                "PRIMARY KEY(`_id`)" +
                ")");

        db.execSQL("CREATE TABLE " + TBL_TOUPDATE + "(" +
                "`_id` INTEGER NOT NULL, " +
                "`text` TEXT NOT NULL, " +
                "`shown` INTEGER NOT NULL DEFAULT 0, " +
                "PRIMARY KEY(`_id`)" +
                ")");

        // Tables also built by onUpgrade use shared helpers so both paths create the same layout.
        this.createTeaserImageTable(db);
        this.createFilterTable(db);
        this.createContentFilesTable(db);
        this.createFeedbackQuestionsTable(db);
        this.createSignetsTable(db);
        this.createIconsTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // No case ends with break until case 10, so execution starts at the stored version and
        // runs every later step in order; from version 8 it adds food_attribute and signets, then
        // icons, then barrier_free and a fresh view. A stored version above 10 hits default and
        // changes nothing.
        switch (oldVersion) {
            case 0:
            case 1:
                // The table is rebuilt by renaming it, creating the new layout, copying rows and
                // dropping the old one; the old cashless column lands in terminal, while
                // cash_payment and barrier_free get their defaults.
                db.execSQL("ALTER TABLE " + TBL_CASINO + " RENAME TO tmp_" + TBL_CASINO);
                db.execSQL("CREATE TABLE " +
                        TBL_CASINO +
                        "(" +
                        "`_id` TEXT NOT NULL, " +
                        "`zip` TEXT NOT NULL, " +
                        "`city` TEXT NOT NULL, " +
                        "`street` TEXT NOT NULL, " +
                        "`title` TEXT NOT NULL, " +
                        "`geo_lat` REAL NOT NULL, " +
                        "`geo_lng` REAL NOT NULL, " +
                        "`opening_hours` TEXT NOT NULL DEFAULT '-', " +
                        "`guests` INTEGER NOT NULL, " +
                        "`terminal` INTEGER NOT NULL, " +
                        "`wifi` INTEGER NOT NULL, " +
                        "`cash_payment` INTEGER NOT NULL DEFAULT 0, " +
                        "`barrier_free` INTEGER NOT NULL DEFAULT 0, " +
                        "PRIMARY KEY(`_id`)" +
                        ")"
                );
                db.execSQL(
                        "INSERT INTO " + TBL_CASINO + "(`_id`,`zip`,`city`,`street`,`title`,`geo_lat`,`geo_lng`,`opening_hours`,`guests`,`terminal`,`wifi`) " +
                                "SELECT `_id`,`zip`,`city`,`street`,`title`,`geo_lat`,`geo_lng`,`opening_hours`,`guests`,`cashless`,`wifi` FROM tmp_" + TBL_CASINO
                );
                db.execSQL("DROP TABLE tmp_" + TBL_CASINO);

            case 2:
                db.execSQL("CREATE TABLE " +
                        TBL_TOUPDATE +
                        "(" +
                        "`_id` INTEGER NOT NULL, " +
                        "`text` TEXT NOT NULL, " +
                        "`shown` INTEGER NOT NULL DEFAULT 0, " +
                        "PRIMARY KEY(`_id`)" +
                        ")"
                );

                // The view is recreated with cash_payment and barrier_free; later steps rebuild it
                // again with rated.
                db.execSQL("DROP VIEW " + TBL_FAVOURITE_VIEW);
                db.execSQL("CREATE VIEW " + TBL_FAVOURITE_VIEW + " AS " +
                        "SELECT " +
                        TBL_CASINO + ".`_id`," +
                        TBL_CASINO + ".`title`," +
                        TBL_CASINO + ".`street`," +
                        TBL_CASINO + ".`opening_hours`," +
                        TBL_CASINO + ".`guests`," +
                        TBL_CASINO + ".`terminal`," +
                        TBL_CASINO + ".`wifi`," +
                        TBL_CASINO + ".`cash_payment`," +
                        TBL_CASINO + ".`barrier_free`," +
                        TBL_FAVOURITE + ".`position`" +
                        " FROM " + TBL_CASINO + " LEFT JOIN " + TBL_FAVOURITE + " USING(_id) WHERE " + TBL_FAVOURITE + "._id = " + TBL_CASINO + "._id ORDER BY " + TBL_FAVOURITE + ".position");
            case 3:
                // From version 3 the teaser table is created, and the next step at once drops and
                // recreates it.
                this.createTeaserImageTable(db);
            case 4:
                // From version 4 an existing teaser table is replaced by the current layout, which
                // discards its rows, and the filter table is added.
                db.execSQL("DROP TABLE " + TBL_TEASERIMAGE);
                this.createTeaserImageTable(db);
                this.createFilterTable(db);
            case 5:
                // Same rebuild pattern as case 1: the additive table gets the current layout and
                // _id and text are copied across.
                db.execSQL("ALTER TABLE " + TBL_ADDITIVE + " RENAME TO tmp_" + TBL_ADDITIVE);
                db.execSQL("CREATE TABLE " + TBL_ADDITIVE + "(" +
                        "`_id` TEXT NOT NULL, " +
                        "`text` TEXT NOT NULL, " +
                        "PRIMARY KEY(`_id`)" +
                        ")");
                db.execSQL("INSERT INTO " + TBL_ADDITIVE + "(`_id`,`text`) SELECT `_id`,`text` FROM tmp_" + TBL_ADDITIVE);
                db.execSQL("DROP TABLE tmp_" + TBL_ADDITIVE);
            case 6:
                // The table made anew in cases 3 and 4 has `pos` already.
                if (oldVersion > 4)
                    db.execSQL("ALTER TABLE " + TBL_TEASERIMAGE + " ADD `pos` INTEGER NOT NULL DEFAULT 0");
            case 7:
                // Renames the tables still stored under the names menue and restaurant to the
                // current ones.
                db.execSQL("ALTER TABLE `menue` RENAME TO " + TBL_MENU);
                db.execSQL("ALTER TABLE `restaurant` RENAME TO " + TBL_CASINO);
                // Adds the rating columns and plu, then creates the content file and feedback
                // tables.
                db.execSQL("ALTER TABLE " + TBL_CASINO + " ADD `rated` INTEGER NOT NULL DEFAULT 0");
                db.execSQL("ALTER TABLE " + TBL_MENU + " ADD `rated` INTEGER NOT NULL DEFAULT 0");
                db.execSQL("ALTER TABLE " + TBL_MENU + " ADD `plu` TEXT");
                this.createContentFilesTable(db);
                this.createFeedbackQuestionsTable(db);

                // Rebuilt so the view lists rated.
                db.execSQL("DROP VIEW " + TBL_FAVOURITE_VIEW);
                this.createFavouriteView(db);
            case 8:
                // NOT NULL with a default lets SQLite add the column to a table that already has
                // rows.
                db.execSQL("ALTER TABLE " + TBL_MENU + " ADD `food_attribute` TEXT NOT NULL DEFAULT ''");
                this.createSignetsTable(db);
            case 9:
                this.createIconsTable(db);
            case 10:
                // The table rebuilt in case 1 has `barrier_free` already.
                if (oldVersion > 1)
                    db.execSQL("ALTER TABLE " + TBL_CASINO + " ADD `barrier_free` INTEGER NOT NULL DEFAULT 0");
                // Recreated last, after every casino column change in the steps above.
                db.execSQL("DROP VIEW " + TBL_FAVOURITE_VIEW);
                this.createFavouriteView(db);
                break;
            default:
                break;
        }
    }

}
