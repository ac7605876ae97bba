/*
 * Refreshes the local database from CSV, JSON and image files on a server, as an AsyncTask that
 * shows a blocking progress dialog on the UI thread and then opens the main screen. doInBackground
 * first checks for a network with internet capability. Inside one database transaction it then
 * reads the JSON list of content files and stores it. For each file the DatabaseManager reports
 * back, it downloads the file and parses it by file-name suffix into records handed to
 * DatabaseManager. A HEAD request through exists gates every download, and any IO, JSON, date or
 * number error rolls back all writes and makes the Boolean result false, which onPostExecute turns
 * into an error toast.
 */
package de.melnolin.dbcasino;

import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.Charset;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Objects;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Aufgabe:
 * lokale Datenbank durch Daten auf dem Server aktualisieren
 */

class RetrieveData extends AsyncTask<Void, Void, Boolean> {
    /**
     * Activity that supplies the system services and context for the dialog and toast, and whose
     * startMainActivity is called once the update ends.
     */
    private final StartActivity mStartActivity;
    /**
     * Owner of the writable database: this task opens and ends the transaction on it, and every
     * parsed record is handed to it.
     */
    private final DatabaseManager mDatabaseManager;
    private AlertDialog mProgressDialog; // der anzuzeigende Progressdialog


    /**
     * Only stores both references; nothing runs until the task is executed.
     */
    public RetrieveData(StartActivity startActivity, DatabaseManager dbManager) {
        mDatabaseManager = dbManager;
        mStartActivity = startActivity;
    }


    /**
     * Lädt die geänderten Inhaltsdateien vom Server und übernimmt sie in die lokale Datenbank:
     * + ${version}/contentFiles.php             => Liste der Inhaltsdateien (json)
     * + ${version}/menus.csv                    => Speiseplan
     * + ${version}/addresses.csv                => Casinoliste (barrierefreie Variante, falls vorhanden)
     * + ${version}/additives.csv                => Zusatzstoffe
     * + ${version}/allergens.csv                => Allergene
     * + ${version}/symbols.csv                  => Symbolinfos
     * + ${version}/update.csv                   => Updatemeldungen
     * + ${version}/teaser_and_popups.csv        => Teaser, Popups, Announcements
     * + ${version}/teaser/*                     => Bilder für Teaser als jpegs
     * + ${version}/questions.json               => Feedback-Fragen
     * + ${version}/signets.csv, signets/*.png   => Signets
     * + ${version}/icons.csv, icons/*.png       => Icons
     *
     * @return false, wenn keine Internetverbindung besteht oder das Laden fehlgeschlagen ist
     */
    @Override
    protected Boolean doInBackground(Void... arg0) {
        // Runs before any network check, so the casinos are marked unrated on every run, even when
        // the device is offline and false is returned.
        mDatabaseManager.setCasinosAsUnRated();
        boolean result = true;
        ConnectivityManager cm = (ConnectivityManager) mStartActivity.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Both early returns happen before the transaction is opened, so they need no
        // endTransaction.
        Network activeNetwork = cm.getActiveNetwork();
        if (activeNetwork == null) {
            return false;
        }

        NetworkCapabilities networkCapabilities = cm.getNetworkCapabilities(activeNetwork);
        if (networkCapabilities == null || !networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
            return false;
        }

        // A non-exclusive transaction lets other connections keep reading while this update
        // writes.
        mDatabaseManager.getWritableDatabase().beginTransactionNonExclusive();

        BufferedReader reader = null;
        try {
            String line, fileName;
            // Ordner/Verz. der Inhaltsdateien auf dem Server
            String version = "v1400";
            URL url = new URL("https://files.example/dbcasinocsv/" + version + "/contentFiles.php");

            if (exists(url)) {
                // The server files are read as ISO-8859-1, so umlauts in the CSV files decode as
                // single bytes.
                reader = new BufferedReader(new InputStreamReader(url.openStream(), Charset.forName("ISO_8859_1")));

                // The list must be a JSON array on the first line; any further lines are ignored.
                line = reader.readLine();
                JSONArray ja = new JSONArray(line);

                // Liste der Inhaltsdateien speichern
                mDatabaseManager.insertOrUpdateContentFiles(ja);

                // The loop below reads the current row before moveToNext, so it relies on this
                // cursor already being on its first row when it has any rows.
                Cursor c = mDatabaseManager.updatedContentFilesCursor();
                if (c.getCount() > 0) {
                    // Kalenderdatum für Prüfung späteres Menu Eintrag nicht uninteressant
                    Date today = mDatabaseManager.getTodayCalendar().getTime();
                    // One pattern serves menu, teaser and feedback-question dates, because each of
                    // them is first rebuilt into year-month-day form.
                    SimpleDateFormat dateSDF = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                    // Each row names one content file; a file with no matching suffix branch below
                    // is opened but its lines are not read.
                    do {
                        fileName = c.getString(c.getColumnIndexOrThrow("name"));
                        url = new URL("https://files.example/dbcasinocsv/" + version + "/" + fileName);
                        // A file the server does not confirm is skipped silently, and the previous
                        // reader stays open until the next one replaces it.
                        if (exists(url)) {
                            // Closes the reader of the previous file before it is replaced by the
                            // reader of the next file.
                            reader.close();
                            reader = new BufferedReader(new InputStreamReader(url.openStream(), Charset.forName("ISO_8859_1")));
                            // The branch is chosen by suffix, so a name such as a path ending in
                            // menus.csv also matches.
                            if (fileName.endsWith("menus.csv")) {
                                //Date-Format: 06.01.2018
                                reader.readLine(); // Titelzeile überspringen

                                HashMap<String, HashMap<String, String>> menuSource = new HashMap<>();

                                // Rows are keyed in menuSource by date, menu number and casino, so
                                // a later row with the same three values replaces an earlier one.
                                while ((line = reader.readLine()) != null) {
                                    // The limit -1 keeps blank trailing columns.
                                    String[] columns = line.split(";", -1);
                                    // Rows with fewer than 13 columns are dropped; thanks to the
                                    // -1 limit, blank trailing cells still count toward that
                                    // length.
                                    if (columns.length >= 13) {
                                        String[] dateInPieces = columns[2].split("\\.");
                                        // Turns day.month.year into year-month-day, for example
                                        // 6.1 of a four-digit year becomes year-1-6 with the
                                        // pieces trimmed, so dateSDF can parse it and it sorts as
                                        // text.
                                        columns[2] = dateInPieces[2].trim() + "-" + dateInPieces[1].trim() + "-" + dateInPieces[0].trim();
                                        // nur Menüs ab heute übernehmen
                                        if (Objects.requireNonNull(dateSDF.parse(columns[2])).compareTo(today) >= 0) {
                                            HashMap<String, String> datensatz = new HashMap<>();
                                            datensatz.put("date", columns[2]);
                                            datensatz.put("menu_no", columns[3].trim());
                                            datensatz.put("casino", columns[4].trim());
                                            // Runs of whitespace, including line breaks, collapse
                                            // to one space; a trailing " |" separator is then cut,
                                            // so "A | B |" becomes "A | B".
                                            String title = columns[5].replaceAll("\\s+", " ").trim();
                                            if (title.endsWith(" |")) {
                                                title = title.substring(0, title.length() - 2);
                                            }
                                            datensatz.put("title", title);
                                            String text = columns[6].replaceAll("\\s+", " ").trim();
                                            if (text.endsWith(" |")) {
                                                text = text.substring(0, text.length() - 2);
                                            }
                                            datensatz.put("text", text);
                                            datensatz.put("additives", columns[7].trim());
                                            // Allergen codes separated by spaces become a comma
                                            // list, so "A C G" is stored as "A,C,G".
                                            datensatz.put("allergens", columns[8].trim().replace(" ", ","));
                                            // Any non-blank cell counts as the sustainability flag
                                            // "1"; a blank cell gives "0".
                                            datensatz.put("sustainability", columns[9].trim().isEmpty() ? "0" : "1");
                                            datensatz.put("energy", columns[10].trim());
                                            // A blank price is stored as "-1"; otherwise the
                                            // decimal comma becomes a point, so "3,50" is stored
                                            // as "3.50".
                                            datensatz.put("prize_db", columns[12].isEmpty() ? "-1" : columns[12].trim().replace(",", "."));
                                            // A row may end before the last columns. The checks
                                            // here turn missing or blank columns into the
                                            // defaults "-1", "111" or "".
                                            datensatz.put("prize_guest", (columns.length <= 13 || columns[13].isEmpty()) ? "-1" : columns[13].trim().replace(",", "."));
                                            datensatz.put("prize_weight_db", (columns.length <= 14 || columns[14].isEmpty()) ? "-1" : columns[14].trim().replace(",", "."));
                                            datensatz.put("prize_weight_guest", (columns.length > 15 && !columns[15].isEmpty()) ? columns[15].trim().replace(",", ".") : "-1");
                                            datensatz.put("plu", (columns.length <= 16 || columns[16].trim().isEmpty()) ? "111" : columns[16].trim());
                                            datensatz.put("food_attribute", columns.length <= 17 ? "" : columns[17].trim());

                                            menuSource.put(datensatz.get("date") + "#" + datensatz.get("menu_no") + "#" + datensatz.get("casino"), datensatz);
                                        }
                                    }
                                }
                                // Daten für die Aktualisierung bereitstellen
                                mDatabaseManager.updateMenus(menuSource);
                            } else if (fileName.endsWith("addresses.csv")) {
                                // barrierefreie Variante der Casinoliste verwenden, falls vorhanden
                                url = new URL("https://files.example/dbcasinocsv/" + version + "/" + fileName.replace("addresses", "addresses_barrierefrei"));
                                if (exists(url)) {
                                    reader.close();
                                    reader = new BufferedReader(new InputStreamReader(url.openStream(), Charset.forName("ISO_8859_1")));
                                }
                                reader.readLine(); // Titelzeile überspringen

                                HashMap<String, HashMap<String, String>> casinoSource = new HashMap<>();

                                while ((line = reader.readLine()) != null) {
                                    // Without a limit, split drops trailing empty cells, so the
                                    // length of the row depends on the last filled column.
                                    String[] columns = line.split(";");

                                    // Column 13 holds "lat,lng", e.g. "50.11,8.68" gives geo_lat
                                    // "50.11" and geo_lng "8.68". A row without both can't be
                                    // placed and is skipped.
                                    String[] geo2latlon = columns.length > 13 ? columns[13].split(",") : new String[0];
                                    if (geo2latlon.length < 2) continue;

                                    HashMap<String, String> datensatz = new HashMap<>();
                                    // Every row reaching this point has at least 14 columns, so
                                    // indices 0 to 13 always exist here.
                                    datensatz.put("title", columns[1].trim());
                                    datensatz.put("street", columns[2].trim());
                                    datensatz.put("zip", columns[3].trim());
                                    datensatz.put("city", columns[4].trim());
                                    // The second opening-hours cell, if filled, is added on its
                                    // own line.
                                    datensatz.put("opening_hours", columns[8] + (columns[9].isEmpty() ? "" : ("\n" + columns[9])));
                                    datensatz.put("guests", (columns[10].isEmpty() ? "0" : "1"));
                                    datensatz.put("terminal", (columns[11].isEmpty() ? "0" : "1"));
                                    datensatz.put("wifi", (columns[12].isEmpty() ? "0" : "1"));
                                    datensatz.put("geo_lat", geo2latlon[0].trim());
                                    datensatz.put("geo_lng", geo2latlon[1].trim());
                                    // The flag is inverted: a filled column 14 gives "0" and a
                                    // blank or missing one gives "1".
                                    datensatz.put("cash_payment", (columns.length >= 15 && !columns[14].isEmpty()) ? "0" : "1");
                                    datensatz.put("barrier_free", (columns.length >= 16 && !columns[15].isEmpty()) ? "1" : "0");

                                    // The trimmed first column is the casino key; a repeated key
                                    // keeps only the last row.
                                    casinoSource.put(columns[0].trim(), datensatz);

                                }
                                // Daten für die Aktualisierung bereitstellen
                                mDatabaseManager.updateCasinos(casinoSource);
                                // Casinos, die als Favorit markiert sind, Daten in Massenabfrage anfügen
                                mDatabaseManager.updateFavourites();
                            } else if (fileName.endsWith("additives.csv")) {
                                // The table is emptied and rebuilt from scratch; there is no
                                // header skip, and only lines with exactly two non-empty-ended
                                // fields are stored.
                                mDatabaseManager.truncateAdditives();

                                while ((line = reader.readLine()) != null) {
                                    String[] additive_content = line.split(";");

                                    if (additive_content.length == 2) {
                                        mDatabaseManager.addAdditives(additive_content[0].trim(), additive_content[1].trim());
                                    }
                                }

                            } else if (fileName.endsWith("allergens.csv")) {
                                mDatabaseManager.truncateAllergens();

                                while ((line = reader.readLine()) != null) {
                                    String[] allergen_content = line.split(";");

                                    if (allergen_content.length == 2) {
                                        mDatabaseManager.addAllergens(allergen_content[0].trim(), allergen_content[1].trim());
                                    }
                                }

                            } else if (fileName.endsWith("symbols.csv")) {
                                // Same rebuild as for additives, but each symbol line needs
                                // exactly three fields.
                                mDatabaseManager.truncateInfo();

                                while ((line = reader.readLine()) != null) {
                                    String[] info_content = line.split(";");

                                    if (info_content.length == 3) {
                                        mDatabaseManager.addInfo(info_content[0].trim(), info_content[1].trim(), info_content[2].trim());
                                    }
                                }
                            } else if (fileName.endsWith("update.csv")) {  // und Updateinfos
                                // Only rows whose first field is "android", in any case, are
                                // stored; other platforms and rows without exactly three fields
                                // are ignored.
                                while ((line = reader.readLine()) != null) {
                                    String[] zeile = line.split(";");
                                    if (zeile.length == 3) {
                                        if (zeile[0].equalsIgnoreCase("android")) {
                                            // A non-numeric second field throws
                                            // NumberFormatException, which fails the update below.
                                            mDatabaseManager.addToUpdateAndDeleteShown(Integer.parseInt(zeile[1].trim()), zeile[2].trim());
                                        }
                                    }
                                }
                            } else if (fileName.endsWith("teaser_and_popups.csv")) {
                                // neue Teaserbilder laden, nicht mehr gelistete Teaser und Popups danach löschen
                                reader.readLine(); // Titelzeile überspringen
                                // Collects the quoted names of all teasers and popups kept in this
                                // run, as "'a','b'," for the delete below.
                                StringBuilder teaserExists = new StringBuilder();
                                boolean success;
                                while ((line = reader.readLine()) != null) {
                                    String[] teaserCsv = line.split(";");
                                    // Rows without exactly five fields are ignored, and they also
                                    // don't enter the keep list, so their stored entries are
                                    // deleted below.
                                    if (teaserCsv.length == 5) {
                                        // A non-numeric booster throws NumberFormatException,
                                        // which fails the update below.
                                        int booster = Integer.parseInt(teaserCsv[0]);
                                        String[] date1InPieces = teaserCsv[1].split("\\.");
                                        String date1 = date1InPieces[2].trim() + "-" + date1InPieces[1].trim() + "-" + date1InPieces[0].trim();
                                        String[] date2InPieces = teaserCsv[2].split("\\.");
                                        String date2 = date2InPieces[2].trim() + "-" + date2InPieces[1].trim() + "-" + date2InPieces[0].trim();
                                        String picture = teaserCsv[3].trim();
                                        // The prefix before the first underscore, in lower case,
                                        // picks the server folder, so a picture named
                                        // "Teaser_x.jpg" lives in "teaser"; only that folder has
                                        // images to load.
                                        String folder = picture.split("_")[0].toLowerCase();
                                        String announcementText = teaserCsv[4].trim();
                                        String content_path = "https://files.example/dbcasinocsv/" + version + "/";
                                        // Stays empty for popups, for teasers already stored and
                                        // for teasers outside their date window, and is stored
                                        // empty in those cases.
                                        byte[] teaser = new byte[]{};
                                        success = true;

                                        if (folder.equals("teaser")) {
                                            // Bild nur laden, wenn der Teaser noch nicht vorhanden und heute gültig ist
                                            if (!mDatabaseManager.teaserExists(picture) && (!Objects.requireNonNull(dateSDF.parse(date1)).after(today) && !Objects.requireNonNull(dateSDF.parse(date2)).before(today))) {

                                                url = new URL(content_path + folder + "/" + picture);
                                                if (exists(url)) {
                                                    Bitmap bitmap;
                                                    try (InputStream image = (InputStream) url.getContent()) {
                                                        bitmap = BitmapFactory.decodeStream(image);
                                                    }
                                                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                                                    // The decoded bitmap is re-encoded as JPEG at full
                                                    // quality before it is stored as bytes.
                                                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                                                    teaser = stream.toByteArray();
                                                } else {
                                                    // A teaser whose image is missing on the server is
                                                    // neither stored nor put on the keep list, so any
                                                    // stored copy of it is deleted below.
                                                    success = false;
                                                }
                                            }
                                        }

                                        if (success) {
                                            teaserExists.append("'").append(picture).append("',");
                                            mDatabaseManager.insertOrUpdateTeasersAndPopups(picture, booster, date1, date2, teaser, announcementText);
                                        }
                                    }
                                }
                                // nicht mehr gelistete Teaser und Popups löschen
                                if (teaserExists.length() > 0) {
                                    // Cuts the trailing comma; when no row was kept, nothing is
                                    // deleted at all.
                                    mDatabaseManager.deleteTeaserNotInList(teaserExists.substring(0, teaserExists.length() - 1));
                                }
                            } else if (fileName.endsWith("questions.json")) {
                                // The whole file is joined back into one string, since the JSON
                                // object may span many lines.
                                StringBuilder questionsText = new StringBuilder();
                                while ((line = reader.readLine()) != null) {
                                    questionsText.append(line).append("\n");
                                }
                                JSONObject rootObject = new JSONObject(questionsText.toString());
                                // getString throws JSONException if "date" is missing, which rolls
                                // back the whole update.
                                String json_date = rootObject.getString("date");
                                String oldDate = mDatabaseManager.getFeedbackQuestionsDate();
                                // nur übernehmen, wenn noch keine oder ältere Fragen gespeichert sind
                                if (oldDate.isEmpty() || Objects.requireNonNull(dateSDF.parse(oldDate)).before(dateSDF.parse(json_date))) {
                                    mDatabaseManager.insertOrUpdateFeedbackQuestions(rootObject);
                                }
                            } else if (fileName.endsWith("signets.csv")) {

                                reader.readLine(); // Titelzeile überspringen
                                while ((line = reader.readLine()) != null) {
                                    String[] columns = line.split(";");
                                    // Rows need at least four columns; the detail text and
                                    // priority are optional and default to "" and 0.
                                    if (columns.length > 3) {
                                        String title = columns[0].trim();
                                        String logo_url = columns[1].trim();
                                        String legend = columns[3].trim();

                                        String legend_detail;
                                        if (columns.length > 4) {
                                            legend_detail = columns[4].trim();
                                        } else {
                                            legend_detail = "";
                                        }

                                        int priority;
                                        if (columns.length > 5) {
                                            // The priority is parsed without trim, so any
                                            // non-numeric text, even a padded number, throws
                                            // NumberFormatException and fails the update.
                                            priority = Integer.parseInt(columns[5]);
                                        } else {
                                            priority = 0;
                                        }

                                        byte[] logo;
                                        // The logo is fetched from the signets folder by the
                                        // second column's name; a signet whose image is missing is
                                        // not stored.
                                        url = new URL("https://files.example/dbcasinocsv/" + version + "/signets/" + logo_url + ".png");
                                        if (exists(url)) {
                                            Bitmap bitmap;
                                            try (InputStream image = (InputStream) url.getContent()) {
                                                bitmap = BitmapFactory.decodeStream(image);
                                            }
                                            ByteArrayOutputStream stream = new ByteArrayOutputStream();
                                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                                            logo = stream.toByteArray();
                                            mDatabaseManager.insertOrUpdateSignets(title, logo, legend, legend_detail, priority);
                                        }
                                    }
                                }
                            } else if (fileName.endsWith("icons.csv")) {

                                reader.readLine(); // Titelzeile überspringen
                                while ((line = reader.readLine()) != null) {
                                    String[] columns = line.split(";");
                                    // Only rows with exactly two columns are read; the image is
                                    // fetched by title, and the second column is stored as given.
                                    if (columns.length == 2) {
                                        String title = columns[0].trim();
                                        String icon_url = columns[1].trim();

                                        byte[] logo;
                                        url = new URL("https://files.example/dbcasinocsv/" + version + "/icons/" + title + ".png");
                                        if (exists(url)) {
                                            Bitmap bitmap;
                                            try (InputStream image = (InputStream) url.getContent()) {
                                                bitmap = BitmapFactory.decodeStream(image);
                                            }
                                            ByteArrayOutputStream stream = new ByteArrayOutputStream();
                                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                                            logo = stream.toByteArray();
                                            mDatabaseManager.insertOrUpdateIcons(title, logo, icon_url);
                                        }
                                    }
                                }
                            }
                        }
                    } while (c.moveToNext());
                }
                c.close();
            } else {
                // no list of content files: the server could not be reached
                result = false;
            }
            // Reached only when no file failed, so that only a complete update is committed.
            mDatabaseManager.getWritableDatabase().setTransactionSuccessful();

        } catch (IOException | JSONException | ParseException | NumberFormatException e) {
            e.printStackTrace();
            result = false;
        } finally {
            // This runs on every path. Without the mark above, after a failure, every row written
            // before it is rolled back.
            mDatabaseManager.getWritableDatabase().endTransaction();
            // Also closes the reader of the last file opened in the loop.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // True only if the content-file list was found and no caught exception occurred.
        return result;
    }


    /**
     * Pr&uuml;ft, ob die Datei auf dem Server existiert, ohne das Fileobjekt als solches zu laden.
     *
     * @param url Vollst&auml;ndig encoded URL
     * @return true, wenn die Datei auf dem Server existiert; false sonst.
     */
    private static boolean exists(URL url) {
        try {
            // This static setting applies to every HttpURLConnection created later in the process,
            // and it makes a redirect answer count as missing.
            HttpsURLConnection.setFollowRedirects(false);
            HttpsURLConnection con = (HttpsURLConnection) url.openConnection();
            // HEAD asks only for the status line and headers, so the file body is not transferred.
            con.setRequestMethod("HEAD");
            // Only status 200 counts; any other code, such as 404 or a 3xx, gives false.
            return (con.getResponseCode() == HttpsURLConnection.HTTP_OK);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including a malformed URL or no connection, is treated like a missing
            // file.
            return false;
        }
    }

    /**
     * Runs on the UI thread before doInBackground; the dialog can't be cancelled by the user, so
     * it stays until onPostExecute dismisses it.
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        AlertDialog.Builder progDialog = new AlertDialog.Builder(mStartActivity);
        progDialog.setCancelable(false);
        progDialog.setView(R.layout.progress_dialog);
        // Kept in the field so that onPostExecute can dismiss it.
        mProgressDialog = progDialog.create();
        mProgressDialog.show();
    }


    /**
     * Handles the result of the execute()-statement. Here the
     * data may be checked and a corresponding message to the
     * user can be displayed.
     *
     * @param result false if the data could not be loaded
     */
    @Override
    protected void onPostExecute(Boolean result) {
        // Runs on the UI thread with the value returned by doInBackground.
        try {
            // start the MainActivity
            mStartActivity.startMainActivity();
            if (!result) {
                Toast toast = Toast.makeText(mStartActivity.getApplicationContext(), R.string.error_download, Toast.LENGTH_SHORT);
                // The custom colors and padding are applied only when the toast returns a view;
                // otherwise the default toast is shown.
                View view = toast.getView();
                if (view != null) {
                    view.setBackgroundColor(ContextCompat.getColor(mStartActivity, R.color.colorGray));
                    view.setPadding(40, 20, 40, 20);
                    TextView text = view.findViewById(android.R.id.message);
                    text.setTextColor(ContextCompat.getColor(mStartActivity, R.color.colorPrimary));
                }
                toast.show();
            }

            // dismiss the progress Dialog
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        } catch (IllegalArgumentException e) {
            // Exceptions are only logged under separate tags, so a failure here never reaches the
            // caller.
            Log.d("!splash1", String.valueOf(e));
        } catch (Exception e) {
            Log.d("!splash2", String.valueOf(e));
        } finally {
            // Always cleared, so a later run builds a fresh dialog in onPreExecute.
            mProgressDialog = null;
        }
    }


}
