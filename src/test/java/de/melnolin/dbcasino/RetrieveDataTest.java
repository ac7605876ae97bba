/*
 * Tests of the content update, which reads the server's files into the database. Before each test,
 * the sample files are served from a temporary folder, the app is started, and a DatabaseManager
 * is opened on the application to query the result. The cases cover menus by date with missing
 * prices stored as -1, casino flags, teasers and popups chosen by date, update and question rows,
 * signets and icons, a second start that fetches only files whose modification time is newer, a
 * failing run that keeps the earlier content, and an upgrade from a version 4 schema.
 */
package de.melnolin.dbcasino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.nio.file.attribute.FileTime;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * The rules by which the content update reads the server's files into the database.
 */
@RunWith(RobolectricTestRunner.class)
public class RetrieveDataTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * The folder that serveSampleContent returns; later tests edit and re-time its files before
     * starting the app again.
     */
    private Path content;
    private DatabaseManager db;

    @Before
    public void update() throws Exception {
        content = AppHost.serveSampleContent(folder.getRoot().toPath());
        AppHost.startApp();
        // Opened after startApp, so the queries read what the first update stored.
        db = new DatabaseManager(RuntimeEnvironment.getApplication());
    }

    private static String day(int fromToday) {
        // Formats today plus the given number of days as yyyy-MM-dd in the default locale; for
        // example, -1 gives yesterday's date.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, fromToday);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(day.getTime());
    }

    @Test
    public void menusFromTodayOnWithCleanedTextsAndPrices() {
        // Casino 101 has no menus for yesterday and 4 for today.
        assertEquals(0, db.getMenuCursor("101", day(-1)).getCount());
        Cursor menus = db.getMenuCursor("101", day(0));
        assertEquals(4, menus.getCount());
        assertEquals("Rinderroulade mit Rotkohl", menus.getString(menus.getColumnIndexOrThrow("text")));
        assertEquals("A,A1,C", menus.getString(menus.getColumnIndexOrThrow("allergens")));
        assertEquals(1, menus.getInt(menus.getColumnIndexOrThrow("sustainability")));
        assertEquals(3.5, menus.getDouble(menus.getColumnIndexOrThrow("prize_db")), 0);
        // A price missing from the file is stored as -1, as in this column, in prize_db on the
        // second row and in prize_guest on the last row.
        assertEquals(-1, menus.getDouble(menus.getColumnIndexOrThrow("prize_weight_db")), 0);
        menus.moveToNext();
        assertEquals(-1, menus.getDouble(menus.getColumnIndexOrThrow("prize_db")), 0);
        assertEquals(1.6, menus.getDouble(menus.getColumnIndexOrThrow("prize_weight_guest")), 0);
        menus.moveToLast();
        assertEquals(-1, menus.getDouble(menus.getColumnIndexOrThrow("prize_guest")), 0);
        // A missing food attribute comes back as an empty string.
        assertEquals("", menus.getString(menus.getColumnIndexOrThrow("food_attribute")));
    }

    @Test
    public void casinosFromBarrierFreeFileWithCashPaymentInverted() {
        Cursor silberturm = db.getCasinoCursor("101");
        assertEquals(1, silberturm.getInt(silberturm.getColumnIndexOrThrow("barrier_free")));
        assertEquals(1, silberturm.getInt(silberturm.getColumnIndexOrThrow("cash_payment")));
        assertEquals(50.1106, silberturm.getDouble(silberturm.getColumnIndexOrThrow("geo_lat")), 0);
        Cursor westhafen = db.getCasinoCursor("102");
        assertEquals(0, westhafen.getInt(westhafen.getColumnIndexOrThrow("cash_payment")));
        assertEquals(0, westhafen.getInt(westhafen.getColumnIndexOrThrow("barrier_free")));
        Cursor berlin = db.getCasinoCursor("201");
        // Opening hours that span several lines are joined with a newline.
        assertEquals("Mo-Fr 11:00-14:30\nSa 11:00-13:00", berlin.getString(berlin.getColumnIndexOrThrow("opening_hours")));
    }

    @Test
    public void teasersOfTodayWithImagePopupsWithout() {
        // false selects teasers and true selects popups; only the teaser valid today remains,
        // while past and future teasers are left out.
        Cursor teasers = db.getTeaserImageCursor(false);
        assertEquals(1, teasers.getCount());
        assertEquals("Teaser_Winter.jpg", teasers.getString(teasers.getColumnIndexOrThrow("_id")));
        assertTrue(teasers.getBlob(teasers.getColumnIndexOrThrow("image")).length > 0);
        assertFalse(db.teaserExists("Teaser_Old.jpg"));
        assertFalse(db.teaserExists("Teaser_Future.jpg"));
        Cursor popups = db.getTeaserImageCursor(true);
        assertEquals("Popup_Willkommen", popups.getString(popups.getColumnIndexOrThrow("_id")));
        // A popup has an empty image blob and keeps its text in the link column.
        assertEquals(0, popups.getBlob(popups.getColumnIndexOrThrow("image")).length);
        assertEquals("Willkommen in der neuen Casino-App!", popups.getString(popups.getColumnIndexOrThrow("link")));
    }

    @Test
    public void androidUpdatesQuestionsSignetsAndIcons() {
        Cursor update = db.getToUpdateCursor();
        // Exactly one row is due for update, with the id checked next.
        assertEquals(1, update.getCount());
        assertEquals(1431, update.getInt(update.getColumnIndexOrThrow("_id")));
        assertEquals(2, db.getFeedbackQuestions("casino").getCount());
        assertEquals(2, db.getFeedbackQuestions("menu").getCount());
        // the signet without logo file is left out
        assertEquals(6, db.getAllSignetsCursor().getCount());
        assertEquals("Nachhaltig erzeugt", db.getPopUpTextSignet("5E1B5C6A-0F8C-4C1F-9D76-7A0C3B2D9E11"));
        Cursor icons = db.getAllIconsCursor();
        // All 7 icons carry image data and are reached by key, as in wifi.
        assertEquals(7, icons.getCount());
        assertTrue(icons.getBlob(icons.getColumnIndexOrThrow("image")).length > 0);
        assertEquals("WLAN für Gäste", db.getPopUpTextIcons("wifi"));
    }

    @Test
    public void laterStartFetchesOnlyFilesWithNewerTime() throws Exception {
        Path menus = content.resolve("menus.csv");
        FileTime menusTime = Files.getLastModifiedTime(menus);
        // menus.csv is emptied, but its old modification time is restored, so the next start must
        // not fetch it again; its 4 menus remain.
        Files.writeString(menus, "\n", StandardOpenOption.TRUNCATE_EXISTING);
        Files.setLastModifiedTime(menus, menusTime);
        Path allergens = content.resolve("allergens.csv");
        Files.write(allergens, "N;Schalenfrüchte\n".getBytes(StandardCharsets.ISO_8859_1), StandardOpenOption.APPEND);
        // allergens.csv gains a row and a modification time 10 s later, so it is fetched again and
        // allergen N appears.
        Files.setLastModifiedTime(allergens, FileTime.fromMillis(Files.getLastModifiedTime(allergens).toMillis() + 10000));
        Path questions = content.resolve("questions.json");
        // The questions file is newer, but its date is older, so the 2 earlier casino questions
        // stay in place.
        Files.writeString(questions, "{\"date\": \"2026-01-01\", \"casino\": [\"Alt?\"], \"menu\": []}\n");
        Files.setLastModifiedTime(questions, FileTime.fromMillis(menusTime.toMillis() + 10000));
        // Silberturm and Westhafen close, a new casino has no coordinates yet
        db.addFavourite("101");
        db.addFavourite("102");
        db.addFavourite("201");
        Path addresses = content.resolve("addresses_barrierefrei.csv");
        List<String> rows = Files.readAllLines(addresses, StandardCharsets.ISO_8859_1);
        // Keeps the header line and the fourth line, and adds casino 301 with empty coordinates.
        // Afterwards 301 is not stored, favourites 101 and 102 are dropped, and 201 stays at
        // position 0.
        Files.write(addresses, List.of(rows.get(0), rows.get(3), "301;Casino Neubau;Am Hafen 1;20457;Hamburg;DE;;;Mo-Fr 11:00-14:00"), StandardCharsets.ISO_8859_1);
        Files.setLastModifiedTime(content.resolve("addresses.csv"), FileTime.fromMillis(menusTime.toMillis() + 10000));

        // A second start, running the update against the changed files.
        AppHost.startApp();

        assertEquals(4, db.getMenuCursor("101", day(0)).getCount());
        assertEquals(1, db.getAllergensCursor(new String[]{"N"}).getCount());
        // older questions are not taken
        assertEquals(2, db.getFeedbackQuestions("casino").getCount());
        assertEquals(0, db.getCasinoCursor("301").getCount());
        Cursor favourites = db.getFavouriteCursor();
        assertEquals(1, favourites.getCount());
        assertEquals("201", favourites.getString(favourites.getColumnIndexOrThrow("_id")));
        assertEquals(0, favourites.getInt(favourites.getColumnIndexOrThrow("position")));
    }

    @Test
    public void failedUpdateKeepsEarlierContent() throws Exception {
        // Both files get a modification time 10 s ahead of now, so the next start fetches them.
        FileTime later = FileTime.fromMillis(System.currentTimeMillis() + 10000);
        Path additives = content.resolve("additives.csv");
        Files.write(additives, "1;geändert\n".getBytes(StandardCharsets.ISO_8859_1));
        Files.setLastModifiedTime(additives, later);
        // a teaser row without booster
        Path teasers = content.resolve("teaser_and_popups.csv");
        Files.write(teasers, "booster;von;bis;bild;text\n;{-1};{+7};Popup_Neu;Neu\n".getBytes(StandardCharsets.ISO_8859_1));
        Files.setLastModifiedTime(teasers, later);

        AppHost.startApp();

        // The bad teaser row makes the update fail with the download error toast, and additive 1
        // keeps its earlier text instead of "geändert".
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.error_download), ShadowToast.getTextOfLatestToast());
        Cursor additive = db.getAdditivesCursor(new String[]{"1"});
        assertEquals("mit Farbstoff", additive.getString(additive.getColumnIndexOrThrow("text")));
    }

    @Test
    public void databaseOfVersionFourIsUpgraded() {
        // Closes the manager and replaces the database file with tables of the version 4 schema at
        // version 4.
        db.close();
        Context app = RuntimeEnvironment.getApplication();
        app.deleteDatabase("db_casino");
        SQLiteDatabase old = app.openOrCreateDatabase("db_casino", Context.MODE_PRIVATE, null);
        old.execSQL("CREATE TABLE restaurant(_id TEXT PRIMARY KEY, zip TEXT, city TEXT, street TEXT, title TEXT, geo_lat REAL, geo_lng REAL, opening_hours TEXT, guests INTEGER, terminal INTEGER, wifi INTEGER, cash_payment INTEGER)");
        old.execSQL("CREATE TABLE menue(date TEXT, menu_no INTEGER, casino TEXT, title TEXT, text TEXT)");
        old.execSQL("CREATE TABLE additive(_id TEXT, text TEXT)");
        old.execSQL("CREATE TABLE header_image(_id TEXT PRIMARY KEY, image BLOB)");
        old.execSQL("CREATE TABLE favourite(_id TEXT PRIMARY KEY, position INTEGER)");
        old.execSQL("CREATE VIEW favouriteView AS SELECT * FROM favourite");
        old.setVersion(4);
        old.close();

        // Opening a new manager upgrades the old database, after which a teaser can be inserted
        // and found.
        db = new DatabaseManager(app);
        db.insertOrUpdateTeasersAndPopups("Teaser_Neu.jpg", 2, day(0), day(7), new byte[]{1}, "");
        assertTrue(db.teaserExists("Teaser_Neu.jpg"));
    }
}
