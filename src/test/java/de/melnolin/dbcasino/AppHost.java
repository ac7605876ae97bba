package de.melnolin.dbcasino;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import de.melnolin.dbcasino.stubs.ContentServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.nio.file.Files;
import java.time.Duration;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

/**
 * The host's part for tests and the start: what the device and the user do around the app.
 */
final class AppHost {

    private AppHost() {
    }

    /**
     * Copies the sample content (stubs/content) into folder, times kept, and serves it there.
     */
    static Path serveSampleContent(Path folder) throws Exception {
        Path sample = Paths.get("stubs/content");
        try (Stream<Path> files = Files.walk(sample)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Path copy = folder.resolve(sample.relativize(file).toString());
                if (Files.isDirectory(file)) {
                    Files.createDirectories(copy);
                } else {
                    Files.copy(file, copy, StandardCopyOption.COPY_ATTRIBUTES, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        ContentServer.serve(folder);
        return folder;
    }

    /**
     * Gives the device's active network internet access, as a device online has.
     */
    static void goOnline() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);
    }

    /**
     * Sets the device's wall clock to the real time, as on a device in use.
     */
    static void setClockToNow() {
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
    }

    /**
     * The device knows where it is: location permission granted and a last known position.
     */
    static void setOwnPosition(double latitude, double longitude) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    static void installPlayServices() {
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(gms);
    }

    /**
     * Lets the main thread run what is due within the next frames (layout included).
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Opens the day menus of a casino on the main screen; returns the view of today's page.
     */
    static View openMenu(MainActivity main, String casinoId) {
        MenuFragment menu = new MenuFragment();
        Bundle args = new Bundle();
        args.putString("id", casinoId);
        args.putString("title", casinoId);
        menu.setArguments(args);
        main.getSupportFragmentManager().beginTransaction().replace(R.id.main_container, menu, main.getString(R.string.fragtag_menu)).commitNow();
        idle();
        return menu.getChildFragmentManager().findFragmentByTag("f0").requireView();
    }

    /**
     * Runs the main thread until the activity starts another one (background work goes on
     * meanwhile) and returns that intent; null after the given seconds.
     */
    static Intent nextStartedActivity(Activity activity, int seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(50);
        }
        return null;
    }

    /**
     * One start of the app on an online device with Play services: the content update runs to its
     * end; returns the intent of the activity it opens.
     */
    static Intent startApp() throws InterruptedException {
        setClockToNow();
        goOnline();
        installPlayServices();
        return nextStartedActivity(Robolectric.buildActivity(StartActivity.class).setup().get(), 20);
    }

    /**
     * Fills the database from the sample content and opens MainActivity, signed in.
     */
    static MainActivity openMain(Path folder) throws Exception {
        serveSampleContent(folder);
        startApp();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        signIn("DB", "exklusiv");
        return main;
    }

    /**
     * Types name and password into the access dialog and confirms, as the user does.
     */
    static AlertDialog signIn(String user, String password) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.username)).setText(user);
        ((EditText) dialog.findViewById(R.id.password)).setText(password);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    /**
     * Starts the activity an intent names, as the system would.
     */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T launch(Intent intent) throws ClassNotFoundException {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
